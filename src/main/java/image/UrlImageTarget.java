/*
 * Binds one ImageView and URL to a Glide request. On success it sets the drawable itself and
 * consumes the event. On failure it lets Glide go on. Subclasses override the three-argument
 * onResourceReady to act on the loaded image with the view and URL it was made for.
 */
package image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Request listener that puts a loaded image into its view and hands the view and URL to
 * onResourceReady, so subclasses can remember which URL the view shows.
 */
public class UrlImageTarget implements RequestListener<Drawable> {
    private final ImageView view;
    private final String url;

    public UrlImageTarget(ImageView view, String url) {
        this.view = view;
        this.url = url;
    }

    /**
     * Hook called with the fields given at construction, not the request's model; overriding it
     * without calling super leaves the view unchanged.
     */
    public void onResourceReady(ImageView view, String url, Drawable drawable) {
        // A null view is skipped, so the drawable is then dropped.
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
        // Lets the request show its error or placeholder drawable.
        return false;
    }

    @Override
    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
        // Returning true tells Glide the listener handled the resource, so the target does not set
        // it again; this call is therefore the only place the image reaches the view.
        onResourceReady(view, url, resource);
        return true;
    }
}
