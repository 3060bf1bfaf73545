/*
 * On subscription, builds an upload request for one local file from the given credentials and
 * starts it through UploadManager. Emitting is left to the UploadListener, which holds both the
 * request and the emitter.
 */
package app.upload;

import com.oblenor.common.entity.OssCredentials;
import com.oblenor.lib.log.LogUtil;

import java.io.File;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import transfer.UploadRequest;

/**
 * Uploads one log file with the given credentials; UploadListener emits the object key it was
 * stored under.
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
        // The key is the credentials' prefix followed by the bare file name; for example, prefix
        // logs/1/ and path /data/app.log give logs/1/app.log.
        request.objectKey = token.getObjectKeyPrefix() + file.getName();
        request.file = file;
        LogUtil.d("log upload objectKey:{}", request.objectKey);
        // UploadManager runs the task on AsyncTask's pool, so subscribe returns before the upload
        // finishes.
        UploadManager.getInstance().upload(request, new UploadListener(request, emitter));
    }
}
