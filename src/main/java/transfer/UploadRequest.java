/*
 * A mutable set of parameters filled in by the caller and read by the uploader, which writes url
 * back after a successful put. toString leaves out the key id, the secret and the token.
 */
package transfer;

import java.io.File;

/**
 * One file to put into the object store with the short-lived credentials the server handed out.
 * After a successful upload url holds the object's address.
 */
public class UploadRequest {

    public String endpoint;
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String bucket;
    public String objectKey;
    public File file;
    public boolean debug;
    /**
     * Retries are on unless the caller turns them off.
     */
    public boolean retryable = true;
    /** The object is readable by anyone. */
    public boolean isPublic;
    public String url;

    @Override
    public String toString() {
        return "UploadRequest{endpoint='" + endpoint + "', bucket='" + bucket + "', objectKey='" + objectKey
                + "', file=" + file + ", url='" + url + "'}";
    }
}
