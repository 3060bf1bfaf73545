/*
 * Receives the drawable loaded by RoundedTagLayoutListener and sets it as that listener's view
 * background. It does so only when the view's action_container tag string equals the listener's
 * tag, so a load that finishes after the view got another tag is dropped. Clearing does nothing.
 */
package app.image;

import android.graphics.drawable.Drawable;

import com.oblenor.melvilia.R;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class RoundedTagBackgroundTarget extends CustomTarget {
    public final RoundedTagLayoutListener listener;

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    public RoundedTagBackgroundTarget(RoundedTagLayoutListener roundedTagLayoutListener) {
        this.listener = roundedTagLayoutListener;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        Drawable drawable = (Drawable) resource;
        RoundedTagLayoutListener roundedTagLayoutListener = this.listener;
        if (((String) roundedTagLayoutListener.view.getTag(R.id.action_container)).equals(roundedTagLayoutListener.tag)) {
            roundedTagLayoutListener.view.setBackground(drawable);
        }
    }
}
