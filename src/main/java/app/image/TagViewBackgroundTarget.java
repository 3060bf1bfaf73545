/*
 * Glide target holding a view and the tag it was requested for. On load it sets the drawable as
 * the background only when the view's action_container tag still equals that tag, ignoring results
 * that arrive after the view was retagged.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.oblenor.melvilia.R;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class TagViewBackgroundTarget extends CustomTarget {
    public final View view;
    public final String viewTag;

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    public TagViewBackgroundTarget(View view, String tag) {
        this.view = view;
        this.viewTag = tag;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        Drawable drawable = (Drawable) resource;
        View view = this.view;
        if (((String) view.getTag(R.id.action_container)).equals(this.viewTag)) {
            view.setBackground(drawable);
        }
    }
}
