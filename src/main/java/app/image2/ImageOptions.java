/*
 * Glide request options whose chaining methods are overridden only to narrow the return type to
 * ImageOptions, so a chain such as centerCrop().placeholder(id) stays typed as this class. Every
 * override delegates to RequestOptions and casts the result, leaving behaviour unchanged.
 * ImageRequestManager.setRequestOptions converts any other options object into one of these, so
 * the options it stores are always of this type. Each cast holds only while the inherited method
 * returns this object or a copy of the same class.
 */
package app.image2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageOptions extends RequestOptions {

    @Override
    public ImageOptions transform(Transformation option) {
        return (ImageOptions) super.transform(option);
    }

    @Override
    public ImageOptions signature(Key strategy) {
        return (ImageOptions) super.signature(strategy);
    }

    @Override
    public ImageOptions skipMemoryCache(boolean skip) {
        return (ImageOptions) super.skipMemoryCache(skip);
    }

    @Override
    public ImageOptions theme(Resources.Theme theme) {
        return (ImageOptions) super.theme(theme);
    }

    @Override
    public ImageOptions dontAnimate() {
        return (ImageOptions) super.dontAnimate();
    }

    @Override
    public ImageOptions apply(BaseRequestOptions other) {
        // Values set on the other options are merged over this object's values.
        return (ImageOptions) super.apply(other);
    }

    @Override
    public ImageOptions autoClone() {
        // Once auto-clone is on, later chained calls work on copies instead of this object; the
        // casts then rely on clone() keeping the class.
        return (ImageOptions) super.autoClone();
    }

    @Override
    public ImageOptions centerCrop() {
        return (ImageOptions) super.centerCrop();
    }

    @Override
    public ImageOptions clone() {
        // Copies keep the ImageOptions class, which the other casts depend on when auto-clone is
        // active.
        return (ImageOptions) super.clone();
    }

    @Override
    public ImageOptions centerInside() {
        return (ImageOptions) super.centerInside();
    }

    @Override
    public ImageOptions decode(Class clazz) {
        return (ImageOptions) super.decode(clazz);
    }

    @Override
    public ImageOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public ImageOptions dontTransform() {
        return (ImageOptions) super.dontTransform();
    }

    @Override
    public ImageOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (ImageOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public ImageOptions error(int i) {
        return (ImageOptions) super.error(i);
    }

    @Override
    public ImageOptions lock() {
        // After locking, Glide rejects further changes unless auto-clone is on.
        return (ImageOptions) super.lock();
    }

    @Override
    public ImageOptions onlyRetrieveFromCache(boolean isLocked) {
        // Whatever the parameter name, true makes the request fail instead of fetching when the
        // resource is not in a cache.
        return (ImageOptions) super.onlyRetrieveFromCache(isLocked);
    }

    @Override
    public ImageOptions optionalCenterCrop() {
        return (ImageOptions) super.optionalCenterCrop();
    }

    @Override
    public ImageOptions optionalCenterInside() {
        return (ImageOptions) super.optionalCenterInside();
    }

    @Override
    public ImageOptions optionalFitCenter() {
        return (ImageOptions) super.optionalFitCenter();
    }

    @Override
    public ImageOptions override(int width, int height) {
        // Width and height are in pixels.
        return (ImageOptions) super.override(width, height);
    }

    @Override
    public ImageOptions placeholder(int i) {
        return (ImageOptions) super.placeholder(i);
    }

    @Override
    public ImageOptions placeholder(Drawable drawable) {
        return (ImageOptions) super.placeholder(drawable);
    }

    @Override
    public ImageOptions priority(Priority priority) {
        return (ImageOptions) super.priority(priority);
    }

    @Override
    public ImageOptions set(Option option, Object value) {
        // Used for decoder settings that have no dedicated method.
        return (ImageOptions) super.set(option, value);
    }
}
