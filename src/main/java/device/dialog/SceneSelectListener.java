/*
 * Callback that passes an EditTextDialog and its CleanableEditText when a scene is selected.
 */
package device.dialog;

import com.oblenor.common.widget.CleanableEditText;

public interface SceneSelectListener {
    void onSceneSelected(EditTextDialog dialog, CleanableEditText editText);
}
