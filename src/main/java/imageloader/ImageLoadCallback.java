/*
 * Wraps a Glide request for one view and URL. Glide calls the overridden interface methods, which
 * forward the stored view and URL, not Glide's model or target, to two overridable hooks. By
 * default the hooks only log. Because both interface methods return false, Glide's target still
 * sets the image or the error drawable after the hook runs.
 */
package imageloader;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.oblenor.lib.log.LogUtil;

/**
 * Glide request listener for one image (its view, which may be null, and its url): a ready
 * resource goes to onLoadSuccess, a failure to onLoadFailed. Neither consumes the event, so the
 * request's target still gets it.
 */
public class ImageLoadCallback implements RequestListener<Object> {

    public final ImageView view;
    public final String url;

    public ImageLoadCallback(ImageView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Object> target, boolean isFirstResource) {
        // e may be null here and is passed on as it is; the stored url is logged, not the
        // request's model.
        onLoadFailed(view, url, e);
        return false;
    }

    @Override
    public boolean onResourceReady(@NonNull Object resource, @NonNull Object model, Target<Object> target, @NonNull DataSource dataSource, boolean isFirstResource) {
        // The resource is untyped, because the listener is declared for Object.
        onLoadSuccess(view, url, resource);
        return false;
    }

    /**
     * Default success hook; subclasses override it to react to the image, and the view may be
     * null.
     */
    public void onLoadSuccess(ImageView view, String url, Object resource) {
        LogUtil.d("image loaded url:{} resource:{}", url, resource);
    }

    /**
     * Default failure hook; e is whatever Glide supplied, possibly null.
     */
    public void onLoadFailed(ImageView view, String url, Exception e) {
        LogUtil.d("image failed url:{} error:{}", url, e);
    }
}
