/*
 * Carries out the picker's four load requests with Glide. Thumbnails load as bitmaps, scaled to a
 * resize-pixel square and cropped to fill it; full images load at high priority and are fitted
 * inside the zoomable view. GIF thumbnails take the bitmap path, so the grid shows a still frame
 * and only the full-size view animates.
 */
package engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import pickerengine.PickerImageLoader;

/**
 * The picker's default Glide image engine.
 */
public final class DefaultEngine implements PickerImageLoader {
    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).asBitmap().load(uri).placeholder(placeholder).override(resize, resize).centerCrop().into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        loadThumbnail(context, resize, placeholder, imageView, uri);
    }

    @Override
    public void loadImage(FragmentActivity activity, ImageViewTouch imageView, Uri uri) {
        Glide.with(activity).load(uri).priority(Priority.HIGH).fitCenter().into(imageView);
    }

    @Override
    public void loadGifImage(FragmentActivity activity, ImageViewTouch imageView, Uri uri) {
        Glide.with(activity).asGif().load(uri).priority(Priority.HIGH).fitCenter().into(imageView);
    }
}
