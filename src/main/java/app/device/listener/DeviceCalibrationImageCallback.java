/*
 * Follows a resource load for the calibration screen. On start, it reads a frame from the
 * activity's resource URI and, only if the activity is resumed, posts a preview task to the main
 * thread. On success it posts a DeferredTask carrying the file, and on error it shows the
 * activity's fallback frame.
 */
package app.device.listener;

import android.graphics.Bitmap;
import android.net.Uri;

import com.oblenor.feature.device.view.activity.DeviceCalibrationActivity;

import app.socket.DeferredTask;
import app.support.AppInfo;
import app.progress.ProgressListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public final class DeviceCalibrationImageCallback implements ProgressListener {

    public final DeviceCalibrationActivity activity;

    public DeviceCalibrationImageCallback(DeviceCalibrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(@Nullable String sourceUrl) {
        Bitmap firstFrame = null;
        Uri uri = activity.resourceUri;
        if (uri != null) {
            String uriString = uri.toString();
            if (uriString != null) {
                // The frame is loaded on the thread that calls onStart; only the preview task is
                // posted.
                firstFrame = activity.loadVideoFrame(uriString);
            }
        }
        if (activity.resumed) {
            // firstFrame stays null when there is no URI, and it is handed to the runnable as is.
            AppInfo.runOnMainThread(new PreviewImageRunnable(activity, firstFrame, 1));
        }
    }


    @Override
    public void onSuccess(String sourceUrl, @Nullable File resource) {
        if (resource != null) {
            // A null file is dropped, so neither success handling nor fallback runs.
            AppInfo.runOnMainThread(new DeferredTask(11, activity, resource));
        }
    }


    @Override
    public void onError(String sourceUrl, @NotNull Exception e) {
        // This is called directly on the callback's thread, not posted.
        activity.showFallbackFrame();
    }
}
