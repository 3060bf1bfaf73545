/*
 * Extends the raw CustomTarget type, so resources arrive as a plain Object, and the suppressed
 * warnings come from that raw type. Both callbacks are empty, so a subclass overrides
 * onResourceReady to use the result.
 */
package target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target for a view that is not an ImageView itself: subclasses put the loaded resource
 * where it belongs. It keeps no reference to the resource, so clearing has nothing to release.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ImageTarget extends CustomTarget {

    @Override
    public void onResourceReady(Object resource, Transition transition) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
