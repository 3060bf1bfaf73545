/*
 * An immutable record of one finished put: the object key and address, with the store's ETag and
 * request id. toString leaves out the request id.
 */
package transfer;

/**
 * The object store's answer to an upload.
 */
public class UploadResult {

    public final String objectKey;
    public final String url;
    public final String eTag;
    public final String requestId;

    public UploadResult(String objectKey, String url, String eTag, String requestId) {
        this.objectKey = objectKey;
        this.url = url;
        this.eTag = eTag;
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return "UploadResult{objectKey='" + objectKey + "', url='" + url + "', eTag='" + eTag + "'}";
    }
}
