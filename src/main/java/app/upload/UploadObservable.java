/*
 * Performs one file upload when subscribed. It builds an UploadRequest from the OSS credentials,
 * derives an object key, copies the media item's URI content into the file cache under that key,
 * and passes the request to UploadManager with an UploadCallback that will emit the result. A
 * failed copy errors the emitter and returns before any upload starts.
 */
package app.upload;

import android.net.Uri;
import app.support.AppInfo;
import app.support.MediaUtils;
import com.oblenor.common.entity.OssCredentials;
import com.oblenor.common.entity.TypedFile;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.DateUtils;
import java.io.File;
import java.io.IOException;
import java.util.Random;
import app.upload.UploadManager;
import transfer.UploadRequest;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class UploadObservable implements ObservableOnSubscribe {

    public final TypedFile mediaItem;
    public final OssCredentials token;
    public final UploadRepository uploader;

    public final boolean isAsync;

    public UploadObservable(UploadRepository uploader, TypedFile mediaItem, OssCredentials token, boolean isAsync) {
        this.uploader = uploader;
        this.token = token;
        this.mediaItem = mediaItem;
        this.isAsync = isAsync;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        UploadRequest request = new UploadRequest();
        request.endpoint = token.getEndpoint();
        request.accessKeyId = token.getAccessKeyId();
        request.securityToken = token.getSecurityToken();
        request.accessKeySecret = token.getAccessKeySecret();
        request.bucket = token.getBucket();
        String pathPrefix = token.getObjectKeyPrefix();
        ThreadLocal formatCache = DateUtils.FORMAT_CACHE;
        // prefix + current time + random 0..99
        String objectKey = pathPrefix + System.currentTimeMillis() + (new Random(System.currentTimeMillis()).nextInt(100) + 0);
        LogUtil.d("objectKey:{}", objectKey);
        request.objectKey = objectKey;
        // The local copy lives at the cache path plus the object key, so a key containing slashes
        // names a nested path.
        File file = new File(AppInfo.getFileCachePath() + File.separator + request.objectKey);
        LogUtil.d("inputUri:{} outputFile:{}", mediaItem.getUrl(), file);
        try {
            MediaUtils.copyUriToFile(Uri.parse(mediaItem.getUrl()), file);
        } catch (IOException e) {
            LogUtil.e("IOException:{}", e.getMessage());
            emitter.onError(e);
            return;
        }
        request.file = file;
        AppInfo.ensureApp();
        request.debug = false;
        // Only the substring video in the URL marks a video; anything else is treated as an image,
        // and its size is measured on success.
        boolean isVideo = mediaItem.getUrl().contains("video");
        UploadManager.getInstance().upload(request, new UploadCallback(uploader, request, isVideo, emitter, isAsync));
    }
}
