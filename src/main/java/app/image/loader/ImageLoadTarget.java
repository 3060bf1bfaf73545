/*
 * Connects an image-load callback to an RxJava ObservableEmitter. On success it emits the
 * PopupInfo given at construction and then completes the stream; on failure it logs the exception
 * and signals an error. Either way, one load finishes the stream.
 */
package app.image.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.oblenor.lib.log.LogUtil;

import app.home.entity.PopupInfo;

import imageloader.ImageLoadCallback;

public final class ImageLoadTarget extends ImageLoadCallback {

    public final io.reactivex.ObservableEmitter target;
    public final PopupInfo options;

    public ImageLoadTarget(io.reactivex.ObservableEmitter target, PopupInfo options, String tag) {
        // The parent callback gets no view, only the tag.
        super(null, tag);
        this.target = target;
        this.options = options;
    }

    @Override
    public final void onLoadSuccess(ImageView view, String url, Object resource) {
        // The resource is cast to Drawable before the superclass sees it, so a resource of any
        // other type throws ClassCastException here and nothing is emitted.
        super.onLoadSuccess(view, url, (Drawable) resource);
        io.reactivex.ObservableEmitter emitter = target;
        emitter.onNext(options);
        emitter.onComplete();
    }

    @Override
    public final void onLoadFailed(ImageView imageView, String imageUrl, Exception e) {
        super.onLoadFailed(imageView, imageUrl, e);
        LogUtil.e(e);
        // Wrapping keeps the load failure as the cause of the error sent downstream.
        Exception wrapped = new Exception(e);
        target.onError(wrapped);
    }

}
