package app.upload;

import com.oblenor.common.entity.OssCredentials;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.uploader.UploadException;

import java.io.File;

import callbacks.UploadObserver;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import transfer.UploadRequest;
import transfer.UploadResult;

/**
 * Uploads one log file with the given credentials; emits the object key it was stored under.
 */
public final class LogFileUploadObservable implements ObservableOnSubscribe<Object> {

    public final OssCredentials token;
    public final String path;

    public LogFileUploadObservable(OssCredentials token, String path) {
        this.token = token;
        this.path = path;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        File file = new File(path);
        UploadRequest request = new UploadRequest();
        request.endpoint = token.getEndpoint();
        request.accessKeyId = token.getAccessKeyId();
        request.securityToken = token.getSecurityToken();
        request.accessKeySecret = token.getAccessKeySecret();
        request.bucket = token.getBucket();
        request.objectKey = token.getObjectKeyPrefix() + file.getName();
        request.file = file;
        LogUtil.d("log upload objectKey:{}", request.objectKey);
        UploadManager.getInstance().upload(request, new UploadObserver() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String filePath, UploadResult result) {
                emitter.onNext(request.objectKey);
                emitter.onComplete();
            }

            @Override
            public void onError(String filePath, UploadException e) {
                emitter.onError(e);
            }
        });
    }
}
