/*
 * Lets the picker hand image loading to an implementation. Thumbnails load into plain ImageViews
 * from a Context, with a size and a placeholder. Previews load into zoomable ImageViewTouch views
 * from a FragmentActivity. Thumbnails and previews each have a separate GIF entry point.
 */
package pickerengine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * How the picker loads thumbnails and previews.
 */
public interface PickerImageLoader {
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadImage(FragmentActivity activity, ImageViewTouch imageView, Uri uri);

    void loadGifImage(FragmentActivity activity, ImageViewTouch imageView, Uri uri);
}
