/*
 * Turns the upload manager's callbacks for one file into a single TypedFile on the emitter. On
 * success, the file's object key becomes its url and it is typed as video, or as image with width
 * and height read from the local file; then the emitter completes. On failure, the emitter errors
 * and the exception is reported to the ExceptionEvent bus along with isAsync.
 */
package app.upload;

import app.support.MediaUtils;
import app.support.Size;
import callbacks.UploadObserver;
import com.oblenor.common.entity.TypedFile;
import com.oblenor.common.event.ExceptionEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.uploader.UploadException;
import transfer.UploadRequest;
import transfer.UploadResult;
import io.reactivex.ObservableEmitter;

public final class UploadCallback implements UploadObserver {

    public final ObservableEmitter emitter;
    public final UploadRequest fileInfo;
    public final boolean isVideo;

    public final boolean isAsync;

    public UploadCallback(UploadRepository uploadRepository, UploadRequest fileInfo, boolean isVideo, ObservableEmitter emitter, boolean isAsync) {
        this.fileInfo = fileInfo;
        this.isVideo = isVideo;
        this.emitter = emitter;
        this.isAsync = isAsync;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String filePath, UploadResult result) {
        LogUtil.d("filePath:{}", filePath);
        TypedFile typedFile = new TypedFile();
        // The url is set to the remote object key, not to the local filePath passed in, so callers
        // receive the uploaded location.
        typedFile.setUrl(fileInfo.objectKey);
        if (isVideo) {
            typedFile.setType("video");
        } else {
            Size size = MediaUtils.readRotatedSize(filePath);
            typedFile.setHeight(size.height);
            typedFile.setWidth(size.width);
            typedFile.setType("image");
        }

        LogUtil.d("result url:{} width:{} height:{}", typedFile.getUrl(), typedFile.getWidth(), typedFile.getHeight());
        emitter.onNext(typedFile);
        // Completing right after onNext makes each upload yield exactly one item, which the
        // chained flatMap steps in UploadRepository depend on.
        emitter.onComplete();
    }

    @Override
    public void onError(String filePath, UploadException e) {
        LogUtil.d("onError:{} {}", filePath, e.getMessage());
        emitter.onError(e);

        // The bus is notified after the emitter errors, with an empty first argument and the
        // isAsync flag from the caller.
        EventBus.get(ExceptionEvent.class).onHttpException("", isAsync, e);
    }
}
