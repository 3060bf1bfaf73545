/*
 * Base class that moves Glide's bitmap callbacks to the main thread. Glide calls onLoadFailed or
 * onResourceReady on its own thread. Each posts a runnable to a shared main-thread Handler that
 * calls onLoadFailed(Exception) or onLoaded, which in turn call the empty hooks onLoadingFailed
 * and onLoadingComplete. onError lets callers signal a failure without a Glide exception.
 */
package loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener for a bitmap load whose outcome subclasses take on the main thread through
 * onLoadingComplete and onLoadingFailed. It never consumes the event, so the target still gets it.
 */
public abstract class ErrorListener implements RequestListener<Bitmap> {

    /**
     * One handler for all instances, bound to the main looper; posts run in order on the main
     * thread even when the callback already came from it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Glide may pass a null exception, so a substitute carrying the model in its message keeps
        // onLoadingFailed from receiving null.
        Exception cause = e != null ? e : new GlideException("load failed: " + model);
        MAIN.post(() -> onLoadFailed(cause));
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        MAIN.post(() -> onLoaded(resource));
        return false;
    }

    /**
     * Intermediate step that subclasses can override to intercept failures before the hook.
     */
    public void onLoadFailed(Exception e) {
        onLoadingFailed(e);
    }

    public void onLoaded(Object resource) {
        onLoadingComplete(resource);
    }

    /** A load that ended without a cause. */
    public void onError() {
        onLoadingFailed(new GlideException("load failed"));
    }

    /**
     * Empty by default; runs on the main thread.
     */
    public void onLoadingComplete(Object resource) {
    }

    public void onLoadingFailed(Exception e) {
    }
}
