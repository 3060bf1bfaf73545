/*
 * Glide target that sets every loaded drawable as the view's background without any check;
 * onLoadCleared is empty, so clearing keeps the last background in place.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class SimpleViewBackgroundTarget extends CustomTarget {
    public final View view;

    public SimpleViewBackgroundTarget(View view) {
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
