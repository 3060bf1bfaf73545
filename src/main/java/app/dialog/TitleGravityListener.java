/*
 * Global layout listener that sets the alignment of a ConfirmDialog2's content text once its line
 * count is known.
 */
package app.dialog;

import android.view.Gravity;
import android.view.ViewTreeObserver;

import com.oblenor.common.widget.text.JustifyTextView;
import com.oblenor.lib.log.LogUtil;

public final class TitleGravityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ConfirmDialog2 dialog;

    public TitleGravityListener(ConfirmDialog2 dialog) {
        this.dialog = dialog;
    }

    // Centers single-line content, aligns longer content to the start.
    @Override
    public final void onGlobalLayout() {
        final JustifyTextView view = dialog.contentView;
        LogUtil.e("行数:{}", view.getLineCount());
        // A count of zero means the text has not been laid out yet, so the listener stays
        // registered for the next layout pass; once it has decided, it removes itself.
        if (view.getLineCount() > 0) {
            if (view.getLineCount() == 1) {
                view.setGravity(Gravity.CENTER);
            } else {
                view.setGravity(Gravity.START);
            }
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

}
