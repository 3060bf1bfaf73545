/*
 * Glide request manager that produces ImageRequestBuilder instances and keeps its default options
 * as ImageOptions. as() is the single place where builders are created. The inherited asBitmap,
 * asDrawable, asGif and load methods build through it, which is why their casts hold. loadUrl and
 * loadResourceId are drawable loads for a string or a resource id.
 */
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
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestManager extends RequestManager {

    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public ImageRequestBuilder asBitmap() {
        return (ImageRequestBuilder) super.asBitmap();
    }

    @Override
    public ImageRequestBuilder asDrawable() {
        return (ImageRequestBuilder) super.asDrawable();
    }

    @Override
    public ImageRequestBuilder asGif() {
        return (ImageRequestBuilder) super.asGif();
    }

    @Override
    public ImageRequestBuilder load(Uri uri) {
        return (ImageRequestBuilder) super.load(uri);
    }

    @Override
    public ImageRequestBuilder load(Object model) {
        return (ImageRequestBuilder) super.load(model);
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        // Every builder this manager hands out is created here, tied to this manager and its
        // context.
        return new ImageRequestBuilder(glide, this, resourceClass, context);
    }

    @Override
    public RequestBuilder load(Drawable drawable) {
        return (ImageRequestBuilder) super.load(drawable);
    }

    public ImageRequestBuilder loadUrl(String url) {
        // Loads a string model through the builder returned by asDrawable().
        return asDrawable().load(url);
    }

    public ImageRequestBuilder loadResourceId(Integer id) {
        // Follows the same drawable path as loadUrl, with an Android resource id as the model.
        return asDrawable().load(id);
    }

    @Override
    public void setRequestOptions(RequestOptions options) {
        // Non-ImageOptions values are copied into a fresh ImageOptions, so the stored options are
        // always of that class. Example: a plain RequestOptions with center crop becomes an
        // ImageOptions with center crop.
        if (options instanceof ImageOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new ImageOptions().apply(options));
        }
    }
}
