/*
 * Glide target that applies each loaded drawable directly as the view's background, with no tag
 * check; onLoadCleared leaves that background untouched.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ViewBackgroundTarget extends CustomTarget {
    public final View view;

    public ViewBackgroundTarget(View view) {
        this.view = view;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        this.view.setBackground((Drawable) resource);
    }
}
