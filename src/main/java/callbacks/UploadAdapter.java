/*
 * Empty versions of the three required callbacks let subclasses override only what they need;
 * onFailure keeps its default and forwards to onError.
 */
package callbacks;

import com.oblenor.lib.uploader.UploadException;

import transfer.UploadResult;

/**
 * Upload observer for listeners that take only some of the events.
 */
public abstract class UploadAdapter implements UploadObserver {

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String filePath, UploadResult result) {
    }

    @Override
    public void onError(String filePath, UploadException e) {
    }
}
