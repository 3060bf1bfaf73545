/*
 * Image-load target that lets the base class handle the ready resource, then sets it as the
 * drawable on the view holder's avatar view.
 */
package app.settings.listeners;

import android.graphics.drawable.Drawable;

import com.oblenor.feature.settings.view.viewholder.UpgradeItemViewHolder;

import target.ImageTarget;
import com.bumptech.glide.request.transition.Transition;

public final class UpgradeImageTarget extends ImageTarget {
    public final UpgradeItemViewHolder itemHolder;

    public UpgradeImageTarget(UpgradeItemViewHolder itemHolder) {
        this.itemHolder = itemHolder;
    }

    @Override
    public void onResourceReady(Object drawable, Transition transition) {
        super.onResourceReady((Drawable) drawable, transition);
        UpgradeItemViewHolder viewHolder = itemHolder;
        // The drawable is applied only while the avatar view still reports a context. The resource
        // is cast to Drawable, so any other type throws ClassCastException.
        if (viewHolder.getAvatarView().getContext() != null) {
            viewHolder.getAvatarView().setImageDrawable((Drawable) drawable);
        }
    }
}
