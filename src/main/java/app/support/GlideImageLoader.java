/*
 * Image engine for the media picker that routes each load through the app's ImageLoader wrapper
 * around Glide. Full-size views are loaded at high priority and scaled to fit the view. Thumbnails
 * are decoded as bitmaps at a fixed square size and centre-cropped. GIF thumbnails use the same
 * still-bitmap path as other images.
 */
package app.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.image2.ImageLoader;

import com.bumptech.glide.Priority;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import pickerengine.PickerImageLoader;

/**
 * Glide Loader
 */
public final class GlideImageLoader implements PickerImageLoader {
    public GlideImageLoader() {
    }

    /**
     * Does nothing when the activity is null; otherwise the image is fitted inside the zoomable
     * view at high priority.
     */
    @Override
    public final void loadImage(FragmentActivity activity, final ImageViewTouch imageView, Uri uri) {
        if (activity != null) {
            ImageLoader.fromFragmentActivity(activity)
                    .load(uri)
                    .skipMemoryCache(false)
                    .priority(Priority.HIGH)
                    .fitCenter()
                    .into(imageView)
            ;
        }
    }

    /**
     * Loads the image as an animated GIF rather than a still bitmap.
     */
    @Override
    public final void loadGifImage(FragmentActivity activity, final ImageViewTouch imageView, Uri uri) {
        ImageLoader.fromFragmentActivity(activity)
                .asGif()
                .load(uri)
                .priority(Priority.HIGH)
                .fitCenter()
                .into(imageView)
        ;
    }

    /**
     * resImageView is used as both target width and height, so a value of 200 decodes a 200 by 200
     * thumbnail and crops it to fill the view.
     */
    @Override
    public final void loadThumbnail(Context context, int resImageView, Drawable placeholder, ImageView imageView, Uri uri) {
        ImageLoader.fromContext(context)
                .asBitmap()
                .load(uri)
                .placeholder(placeholder)
                .override(resImageView, resImageView)
                .centerCrop()
                .into(imageView)
        ;
    }

    /**
     * asBitmap makes Glide decode only a still frame, so GIF thumbnails do not animate in the
     * grid.
     */
    @Override
    public final void loadGifThumbnail(Context context, int resImageView, Drawable placeholder, ImageView imageView, Uri uri) {
        ImageLoader.fromContext(context)
                .asBitmap()
                .load(uri)
                .placeholder(placeholder)
                .override(resImageView, resImageView)
                .centerCrop()
                .into(imageView)
        ;
    }
}
