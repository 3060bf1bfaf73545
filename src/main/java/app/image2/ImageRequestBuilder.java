/*
 * Glide request builder that returns its own type from every chaining call. It adds helpers for a
 * Drawable copy of the request, a cross-fade chosen by the decoded type, rounded corners, one
 * decode format for bitmaps and GIFs, and a cache policy for local files. ImageRequestManager.as()
 * creates these builders, so loads started from that manager arrive here. The transcode class
 * given at construction is kept in a field because crossFade picks its transition from it.
 */
package app.image2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Preconditions;
import com.oblenor.lib.utils.StringUtils;

import com.bumptech.glide.request.RequestListener;

import java.io.File;


public final class ImageRequestBuilder extends RequestBuilder {

    /**
     * Decoded result type, such as Bitmap or Drawable; only crossFade reads it.
     */
    private final Class<?> transcodeClass;

    /**
     * Takes the model and options from other while switching the result type to transcodeClass.
     */
    public ImageRequestBuilder(@NonNull Class<Object> transcodeClass, @NonNull RequestBuilder other) {
        super(transcodeClass, other);
        this.transcodeClass = transcodeClass;
    }

    /**
     * ImageRequestManager.as() uses this constructor for fresh builders tied to that manager and
     * its context.
     */
    public ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<Object> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
        this.transcodeClass = transcodeClass;
    }

    /**
     * The same request (model and options) delivered as a Drawable.
     */
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder asDrawable() {
        // Drawable.class goes through a raw cast to fit the Class<Object> parameter, which is what
        // the unchecked warning covers.
        return new ImageRequestBuilder((Class) Drawable.class, this);
    }

    /**
     * Fades the image in: bitmap requests through a bitmap transition, the others through a
     * drawable one.
     */
    public ImageRequestBuilder crossFade() {
        // True for Bitmap and any subclass. Example: asBitmap() builders get
        // BitmapTransitionOptions, while asDrawable() and asGif() builders get
        // DrawableTransitionOptions.
        if (Bitmap.class.isAssignableFrom(transcodeClass)) {
            return (ImageRequestBuilder) transition(BitmapTransitionOptions.withCrossFade());
        }
        return (ImageRequestBuilder) transition(DrawableTransitionOptions.withCrossFade());
    }

    @Override
    public ImageRequestBuilder transform(Transformation option) {
        return (ImageRequestBuilder) super.transform(option);
    }

    public ImageRequestBuilder roundedCorners(int cornerRadius) {
        // Applies one radius, in pixels, to all four corners; RoundedCornersTransform handles
        // different radii per corner.
        return apply(RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius)));
    }

    public ImageRequestBuilder circleCrop() {
        // Not marked @Override, but it narrows the inherited method the same way as the others.
        return (ImageRequestBuilder) super.circleCrop();
    }

    public ImageRequestBuilder withDecodeFormat(DecodeFormat format) {
        // A null format throws here instead of later, during decoding.
        Preconditions.checkNotNull(format);
        // Both keys get the same value, so bitmaps and GIF frames decode in one format; setting
        // only one would leave the other at Glide's default.
        return set(Downsampler.DECODE_FORMAT, format).set(GifOptions.DECODE_FORMAT, format);
    }

    public ImageRequestBuilder fitCenter() {
        return (ImageRequestBuilder) super.fitCenter();
    }

    @Override
    public ImageRequestBuilder load(Object model) {
        // Accepts any model Glide can load, including a CacheKeyUrl or String returned by
        // ImageSource.resolveSource.
        return (ImageRequestBuilder) super.load(model);
    }

    @Override
    public ImageRequestBuilder load(String model) {
        return (ImageRequestBuilder) super.load(model);
    }

    public ImageRequestBuilder applyFileStrategy(String url) {
        // Memory caching is always switched back on, even on a builder that had turned it off.
        ImageRequestBuilder self = skipMemoryCache(false);
        if (!StringUtils.isEmpty(url) && (url.startsWith("file://") || url.startsWith(File.separator))) {
            self = self.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        return self;
    }

    @Override
    public ImageRequestBuilder signature(Key signature) {
        return (ImageRequestBuilder) super.signature(signature);
    }

    @Override
    public ImageRequestBuilder theme(Resources.Theme theme) {
        return (ImageRequestBuilder) super.theme(theme);
    }

    @Override
    public ImageRequestBuilder transform(Transformation[] transformations) {
        return (ImageRequestBuilder) super.transform(transformations);
    }

    @Override
    public ImageRequestBuilder dontAnimate() {
        return (ImageRequestBuilder) super.dontAnimate();
    }

    @Override
    public ImageRequestBuilder load(Drawable drawable) {
        return (ImageRequestBuilder) super.load(drawable);
    }

    @Override
    public ImageRequestBuilder addListener(RequestListener listener) {
        // Adds to any listeners already set, whereas listener() replaces them.
        return (ImageRequestBuilder) super.addListener(listener);
    }

    @Override
    public ImageRequestBuilder apply(BaseRequestOptions other) {
        return (ImageRequestBuilder) super.apply(other);
    }

    @Override
    public ImageRequestBuilder centerCrop() {
        return (ImageRequestBuilder) super.centerCrop();
    }

    @Override
    public ImageRequestBuilder clone() {
        // Every copy keeps this subclass.
        return (ImageRequestBuilder) super.clone();
    }

    @Override
    public ImageRequestBuilder diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public ImageRequestBuilder decode(Class clazz) {
        return (ImageRequestBuilder) super.decode(clazz);
    }

    @Override
    public ImageRequestBuilder dontTransform() {
        return (ImageRequestBuilder) super.dontTransform();
    }

    @Override
    public ImageRequestBuilder error(int i) {
        return (ImageRequestBuilder) super.error(i);
    }

    @Override
    public ImageRequestBuilder downsample(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder) super.downsample(downsampleStrategy);
    }

    @Override
    public ImageRequestBuilder listener(RequestListener listener) {
        return (ImageRequestBuilder) super.listener(listener);
    }

    @Override
    public ImageRequestBuilder load(Uri uri) {
        return (ImageRequestBuilder) super.load(uri);
    }

    @Override
    public ImageRequestBuilder lock() {
        // Chains still get this same builder.
        return (ImageRequestBuilder) super.lock();
    }

    @Override
    public ImageRequestBuilder load(Integer resourceId) {
        return (ImageRequestBuilder) super.load(resourceId);
    }

    @Override
    public ImageRequestBuilder onlyRetrieveFromCache(boolean isLocked) {
        // True makes the load fail instead of fetching when the resource is not in a cache.
        return (ImageRequestBuilder) super.onlyRetrieveFromCache(isLocked);
    }

    @Override
    public ImageRequestBuilder optionalCenterCrop() {
        return (ImageRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public ImageRequestBuilder optionalCenterInside() {
        return (ImageRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public ImageRequestBuilder override(int width, int height) {
        // Width and height are in pixels.
        return (ImageRequestBuilder) super.override(width, height);
    }

    @Override
    public ImageRequestBuilder optionalFitCenter() {
        return (ImageRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public ImageRequestBuilder placeholder(int i) {
        return (ImageRequestBuilder) super.placeholder(i);
    }

    @Override
    public ImageRequestBuilder placeholder(Drawable drawable) {
        return (ImageRequestBuilder) super.placeholder(drawable);
    }

    @Override
    public ImageRequestBuilder priority(Priority priority) {
        return (ImageRequestBuilder) super.priority(priority);
    }

    @Override
    public ImageRequestBuilder skipMemoryCache(boolean skip) {
        // applyFileStrategy calls this with false.
        return (ImageRequestBuilder) super.skipMemoryCache(skip);
    }

    @Override
    public ImageRequestBuilder set(Option option, Object value) {
        return (ImageRequestBuilder) super.set(option, value);
    }

    /**
     * Loads into any target, whatever resource type it declares.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Target into(@NonNull Target target) {
        // Delegates unchanged; the raw Target parameter is what lets any target type through.
        return super.into(target);
    }
}
