/*
 * Reacts to a download tracked through ProgressListener for a VideoDialog. At start it shows a
 * frame taken from the dialog's video URI, and on error it falls back to the dialog's thumbnail
 * loading. On success it hands the file to a task run on the main thread.
 */
package device.dialog;

import android.graphics.Bitmap;
import android.net.Uri;

import app.socket.DeferredTask;
import app.support.AppInfo;

import java.io.File;

import app.progress.ProgressListener;

public final class ImageLoadCallback implements ProgressListener {
    public final VideoDialog dialog;

    public ImageLoadCallback(VideoDialog videoDialog) {
        this.dialog = videoDialog;
    }

    @Override
    public void onStart(String source) {
        String uriString;
        Bitmap bitmap = null;
        Uri uri = this.dialog.videoUri;
        if (uri != null && (uriString = uri.toString()) != null) {
            // extractFrame runs on whichever thread calls onStart; only the view update is posted
            // to the main thread.
            bitmap = this.dialog.extractFrame(uriString);
        }
        // Posts only when a frame exists and the dialog is still showing, so a closed dialog gets no image update.
        if (bitmap != null && this.dialog.isShowing()) {
            AppInfo.runOnMainThread(new ImageUpdateTask(this.dialog, bitmap, 1));
        }
    }

    @Override
    public void onError(String source, Exception exception) {
        this.dialog.loadThumbnail();
    }

    @Override
    public void onSuccess(String source, File file) {
        // A null file posts nothing.
        if (file != null) {
            AppInfo.runOnMainThread(new DeferredTask(12, this.dialog, file));
        }
    }
}
