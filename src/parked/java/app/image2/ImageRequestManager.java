package app.image2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * RequestManager subclass that creates ImageRequestBuilder, so builders from the loaders can be
 * cast.
 */
public final class ImageRequestManager extends RequestManager {

    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public ImageRequestBuilder l() {
        return (ImageRequestBuilder) super.l();
    }

    @Override
    public ImageRequestBuilder m() {
        return (ImageRequestBuilder) super.m();
    }

    @Override
    public ImageRequestBuilder n() {
        return (ImageRequestBuilder) super.n();
    }

    @Override
    public ImageRequestBuilder q(Uri uri) {
        return (ImageRequestBuilder) super.q(uri);
    }

    @Override
    public ImageRequestBuilder r(Object model) {
        return (ImageRequestBuilder) super.r(model);
    }

    @Override
    public RequestBuilder k(Class resourceClass) {
        // Every typed builder is built here; the casts in the other overrides depend on it.
        return new ImageRequestBuilder(a, this, resourceClass, b);
    }

    @Override
    public RequestBuilder p(Drawable drawable) {
        return (ImageRequestBuilder) super.p(drawable);
    }

    public ImageRequestBuilder loadUrl(String url) {
        // Loads a string model through the builder returned by m().
        return m().V(url);
    }

    public ImageRequestBuilder loadResourceId(Integer id) {
        return m().T(id);
    }

    @Override
    public void w(h0.i_2 options) {
        if (options instanceof ImageOptions) {
            super.w(options);
        } else {
            // Foreign options are copied into a new ImageOptions so the stored default is always
            // of the app type.
            super.w(new ImageOptions().a(options));
        }
    }
}
