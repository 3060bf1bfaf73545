/*
 * Completes RoundedLayoutListener loads by setting the rounded drawable as the listener's view
 * background. It does so only if the view's action_container tag still equals the listener's tag,
 * dropping results that arrive after the view got a new tag. onLoadCleared leaves the background
 * unchanged.
 */
package app.image;

import android.graphics.drawable.Drawable;

import com.oblenor.melvilia.R;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class RoundedTagDrawableTarget extends CustomTarget {
    public final RoundedLayoutListener listener;

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    public RoundedTagDrawableTarget(RoundedLayoutListener roundedLayoutListener) {
        this.listener = roundedLayoutListener;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        Drawable drawable = (Drawable) resource;
        RoundedLayoutListener roundedLayoutListener = this.listener;
        if (((String) roundedLayoutListener.view.getTag(R.id.action_container)).equals(roundedLayoutListener.tag)) {
            roundedLayoutListener.view.setBackground(drawable);
        }
    }
}
