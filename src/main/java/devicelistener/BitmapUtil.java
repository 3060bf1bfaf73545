/*
 * A Glide listener that leaves a failed load alone and, on success, gives the bitmap to the
 * subtitle TextView as its start compound drawable. It returns false in both cases, so Glide still
 * delivers the result to the request's own target.
 */
package devicelistener;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.oblenor.feature.device.view.viewholder.DeviceInformationU99StatusHolder;

/**
 * Puts the loaded status icon before the status text of the holder, at the text's height.
 */
public final class BitmapUtil implements RequestListener<Bitmap> {

    private final DeviceInformationU99StatusHolder holder;

    public BitmapUtil(DeviceInformationU99StatusHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        final TextView view = holder.getSubtitleView();
        // Posted to the view so the drawable is set on its UI thread, whatever thread Glide calls
        // back on.
        view.post(() -> {
            BitmapDrawable drawable = new BitmapDrawable(view.getResources(), resource);
            int size = Math.round(view.getTextSize());
            // Keeps the bitmap's aspect ratio at the text height: a 48×24 bitmap beside 14 px text
            // becomes 28×14 (integer division rounds down). A zero-height bitmap falls back to a
            // square.
            int width = resource.getHeight() > 0 ? size * resource.getWidth() / resource.getHeight() : size;
            drawable.setBounds(0, 0, width, size);
            // Relative drawables put the icon on the start side, which is the left in
            // left-to-right layouts and the right in right-to-left ones.
            view.setCompoundDrawablesRelative(drawable, null, null, null);
        });
        return false;
    }
}
