/*
 * A Glide listener for the dot of a timeline row. Each outcome is posted to the holder's circle
 * view: a failure sets the placeholder resource passed to the constructor, and a success sets the
 * loaded bitmap.
 */
package devicelistener;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.oblenor.feature.device.view.viewholder.DeviceInformationTimeLineViewHolder;

/**
 * Puts a timeline row's loaded image into its dot; a failed load leaves the coloured placeholder.
 */
public final class Message2 implements RequestListener<Bitmap> {

    private final DeviceInformationTimeLineViewHolder holder;
    private final int placeHolder;

    public Message2(DeviceInformationTimeLineViewHolder holder, int placeHolder) {
        this.holder = holder;
        this.placeHolder = placeHolder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        final ImageView view = holder.getCircleView();
        // Posted to the view so the image changes on its UI thread.
        view.post(() -> view.setImageResource(placeHolder));
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        final ImageView view = holder.getCircleView();
        view.post(() -> view.setImageBitmap(resource));
        // Returning false lets Glide carry on with its normal handling, so the request's target
        // also receives the result.
        return false;
    }
}
