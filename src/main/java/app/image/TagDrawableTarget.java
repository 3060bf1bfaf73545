/*
 * Receives center-cropped drawables requested by BitmapLayoutListener. Before setting the
 * background it compares the view's action_container tag string with the listener's tag, so
 * results for a view that has since been given another tag are ignored.
 */
package app.image;

import android.graphics.drawable.Drawable;

import com.oblenor.melvilia.R;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class TagDrawableTarget extends CustomTarget {
    public final BitmapLayoutListener listener;

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    public TagDrawableTarget(BitmapLayoutListener bitmapLayoutListener) {
        this.listener = bitmapLayoutListener;
    }

    // Applies the drawable only while the view still carries the requested tag.
    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        Drawable drawable = (Drawable) resource;
        BitmapLayoutListener bitmapLayoutListener = this.listener;
        // String.equals compares values, so an equal tag string is enough; it need not be the same
        // instance.
        if (((String) bitmapLayoutListener.view.getTag(R.id.action_container)).equals(bitmapLayoutListener.tag)) {
            bitmapLayoutListener.view.setBackground(drawable);
        }
    }
}
