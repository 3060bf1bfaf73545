/*
 * Builds a new OSS client on each execute from the request's endpoint and STS credentials, then
 * puts the file. It then builds the object's address and writes it back onto the request.
 * Cancellation is checked once, before any work starts, and SDK failures reach the caller as
 * exceptions.
 */
package upload;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.oblenor.lib.uploader.UploadException;

import java.io.File;

import transfer.UploadRequest;
import transfer.UploadResult;

/**
 * Puts one file into the object store, blocking; run off the main thread.
 */
public final class UploadRequestBase {

    public final Context context;
    public final UploadRequest request;
    public final UploadCall call;
    public final File file;

    public UploadRequestBase(Context context, UploadRequest request, UploadCall call) {
        this.context = context;
        this.request = request;
        this.call = call;
        // The file is captured at construction, so a later change to request.file does not affect
        // this upload.
        this.file = request.file;
    }

    public UploadResult execute() throws Exception {
        if (call.isCancelled()) {
            throw new UploadException("upload cancelled");
        }
        if (request.debug) {
            OSSLog.enableLog();
        }
        ClientConfiguration configuration = new ClientConfiguration();
        // With retryable set, the SDK may retry a failed request up to 2 more times; without it
        // the first failure is final.
        configuration.setMaxErrorRetry(request.retryable ? 2 : 0);
        // the SDK sends this as the Host header when the endpoint's host is an IP address (null unless set)
        configuration.setIpWithHeader(Uri.parse(request.endpoint).getAuthority());
        OSSClient client = new OSSClient(context, request.endpoint,
                new OSSStsTokenCredentialProvider(request.accessKeyId, request.accessKeySecret, request.securityToken),
                configuration);
        PutObjectRequest put = new PutObjectRequest(request.bucket, request.objectKey, file.getPath());
        if (request.isPublic) {
            ObjectMetadata metadata = new ObjectMetadata();
            // A public object gets the public-read ACL header, attached to the put as object
            // metadata.
            metadata.setHeader("x-oss-object-acl", "public-read");
            put.setMetadata(metadata);
        }
        PutObjectResult result = client.putObject(put);
        // The address is built from bucket and key and also stored in request.url for the caller.
        String url = client.presignPublicObjectURL(request.bucket, request.objectKey);
        request.url = url;
        return new UploadResult(request.objectKey, url, result.getETag(), result.getRequestId());
    }
}
