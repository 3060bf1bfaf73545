/*
 * One of these methods is called for each finished crop, from CropHelper's result dispatch.
 */
package app.support;

import android.net.Uri;

/**
 * Result of a crop started through CropHelper: the cropped image, a cancel, or an error.
 */
public interface CropCallback2 {

    void onCropped(Uri uri);

    void onCancel();

    void onError(Throwable throwable);
}
