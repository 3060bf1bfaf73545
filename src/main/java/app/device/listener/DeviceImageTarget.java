/*
 * Image load callback that, after the base class handles a successful load, tags the view under
 * R.id.id_view_data with the loaded URL.
 */
package app.device.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.oblenor.melvilia.R;

import imageloader.ImageLoadCallback;

public final class DeviceImageTarget extends ImageLoadCallback {
    @Override
    public void onLoadSuccess(ImageView view, String url, Object cachedBitmapDrawable) {
        super.onLoadSuccess(view, url, cachedBitmapDrawable);
        if (view != null) {
            // A null view is not tagged.
            view.setTag(R.id.id_view_data, url);
        }
    }

    public DeviceImageTarget(ImageView view, String url) {
        super(view, url);
    }
}
