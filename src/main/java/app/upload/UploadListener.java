/*
 * Upload observer that, on success, deletes the local file on a background thread through FileTask
 * kind 0, then emits the object key as a String and completes. On failure it wraps the
 * UploadException in a plain Exception before erroring the emitter.
 */
package app.upload;

import app.support.AppInfo;
import callbacks.UploadAdapter;
import com.oblenor.lib.uploader.UploadException;
import transfer.UploadRequest;
import transfer.UploadResult;
import io.reactivex.ObservableEmitter;

public final class UploadListener extends UploadAdapter {

    public final ObservableEmitter emitter;
    public final UploadRequest fileInfo;

    public UploadListener(UploadRequest fileInfo, ObservableEmitter emitter) {
        this.fileInfo = fileInfo;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String filePath, UploadResult result) {
        AppInfo.ensureApp();
        AppInfo.runOnBackThread(new FileTask(filePath, 0));

        String objectKey = fileInfo.objectKey;
        emitter.onNext(objectKey);
        emitter.onComplete();
    }

    @Override
    public void onError(String filePath, UploadException e) {
        Exception exception = new Exception(e);
        emitter.onError(exception);
    }
}
