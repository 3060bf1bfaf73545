/*
 * Glide target for the medal dialog's image. A loaded bitmap goes into the given ImageView, and a
 * failed load closes the dialog rather than leave it without its image.
 */
package device.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.oblenor.feature.device.view.dialog.DeviceSandMedalDialog;

import target.ImageTarget;

public final class MedalImageTarget extends ImageTarget {
    public final DeviceSandMedalDialog dialog;
    public final ImageView imageView;

    public MedalImageTarget(DeviceSandMedalDialog deviceSandMedalDialog, ImageView imageView) {
        this.dialog = deviceSandMedalDialog;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        // The base target receives the bitmap first; the view is set afterwards.
        super.onResourceReady(bitmap, transition);
        this.imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        this.dialog.dismiss();
    }
}
