/*
 * Callback given the InputDialog and its edit field when confirm is pressed.
 */
package app.dialog;

import com.oblenor.common.widget.CleanableEditText;

public interface InputConfirmListener {

    void onInputConfirm(final InputDialog dialog, final CleanableEditText editText);
}
