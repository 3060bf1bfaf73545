/*
 * Copies the hint text's measured height into the layout after its first global layout pass, then
 * unregisters itself so it runs only once.
 */
package ui.recycler;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.oblenor.feature.device.widget.recyclerView.MessageRelativeLayout;

public final class MessageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    @NonNull
    public final MessageRelativeLayout layout;

    public MessageLayoutListener(@NonNull MessageRelativeLayout messageRelativeLayout) {
        super();
        this.layout = messageRelativeLayout;
    }

    @Override
    public final void onGlobalLayout() {
        // Read here because the view's height is only known after layout has run.
        layout.headerMessageViewHeight = layout.hintText.getHeight();
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
