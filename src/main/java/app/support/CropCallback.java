/*
 * Reports how a crop ends: cancelled, succeeded with the source Uri and the cropped file path, or
 * failed with an exception.
 */
package app.support;

import android.net.Uri;

public interface CropCallback {

    void onCancel();

    void onSuccess(Uri imageUri, String cropFile);

    void onError(Exception exception);
}
