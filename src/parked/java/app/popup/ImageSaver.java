/*
 * Reads the item at the viewer's real position from its y list and passes it with the viewer's
 * context to a j_2 task on a new single-thread executor.
 */
package app.popup;

import android.content.Context;

import com.lxj.xpopup.core.ImageViewerPopupView;

import java.util.concurrent.Executors;

public final class ImageSaver {
    public final ImageViewerPopupView imageView;

    public final void saveImage() {
        ImageViewerPopupView imageView = this.imageView;
        final Context context = imageView.getContext();
        final Object o = imageView.y.get(imageView.getRealPosition());
        Executors.newSingleThreadExecutor().execute(new com.lxj.xpopup.util.j_2(null, context, o));
    }

    public ImageSaver(ImageViewerPopupView imageView) {
        this.imageView = imageView;
    }
}
