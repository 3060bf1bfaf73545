/*
 * Finishes TagLayoutListener loads by making the drawable the listener's view background. This
 * happens only when the view's action_container tag equals the listener's tag, so a view given
 * another tag during loading keeps its current background. Clearing does nothing.
 */
package app.image;

import android.graphics.drawable.Drawable;

import com.oblenor.melvilia.R;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class TagBackgroundTarget extends CustomTarget {
    public final TagLayoutListener listener;

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    public TagBackgroundTarget(TagLayoutListener tagLayoutListener) {
        this.listener = tagLayoutListener;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        Drawable drawable = (Drawable) resource;
        TagLayoutListener tagLayoutListener = this.listener;
        if (((String) tagLayoutListener.view.getTag(R.id.action_container)).equals(tagLayoutListener.tag)) {
            tagLayoutListener.view.setBackground(drawable);
        }
    }
}
