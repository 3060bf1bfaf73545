/*
 * Holds the file path and callback of one crop. outputUri starts null and is the only field that
 * can be set after construction.
 */
package app.support;

import android.net.Uri;

public final class CropRequest {

    public final CropCallback callback;
    public final String filePath;
    public Uri outputUri;

    public CropRequest(ImageCapture capture, String filePath, CropCallback callback) {
        this.callback = callback;
        this.filePath = filePath;
    }
}
