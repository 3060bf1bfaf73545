/*
 * Receives an image loaded through Glide and places it in an image view of a ConfirmDialog, but
 * only while that dialog is still showing, so a late load leaves a closed dialog alone.
 */
package app.dialog;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import target.ImageTarget;
import com.bumptech.glide.request.transition.Transition;

public final class DialogImageTarget extends ImageTarget {

    public final ImageView imageView;

    public final ConfirmDialog dialog;

    public DialogImageTarget(ImageView imageView, ConfirmDialog dialog) {
        this.imageView = imageView;
        this.dialog = dialog;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        Drawable drawable = (Drawable) resource;
        super.onResourceReady(drawable, transition);
        final ImageView view = this.imageView;
        // The check comes after the superclass handling, which therefore still runs even when the
        // view is left unchanged.
        if (view.getContext() != null && this.dialog.isShowing()) {
            view.setImageDrawable(drawable);
        }
    }
}
