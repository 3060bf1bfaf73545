/*
 * The callbacks of one upload: start first, then success or error keyed by the file path.
 * Implementers need only onError, because onFailure forwards there by default.
 */
package callbacks;

import com.oblenor.lib.uploader.UploadException;

import transfer.UploadResult;

/**
 * Follows one upload on the main thread, by the local path of the file.
 */
public interface UploadObserver {

    void onStart();

    void onSuccess(String filePath, UploadResult result);

    void onError(String filePath, UploadException e);

    /** Failures arrive here first; observers that tell them apart override it. */
    default void onFailure(String filePath, UploadException e) {
        onError(filePath, e);
    }
}
