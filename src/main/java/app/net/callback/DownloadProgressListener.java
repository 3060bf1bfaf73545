package app.net.callback;

import okhttp3.HttpUrl;

/**
 * Custom listener interface for file download progress.
 */
public interface DownloadProgressListener {

    /**
     * When download progress changes this method is invoked.
     *
     * @param url          The url of the item that is being downloaded.
     * @param bytesRead    The number of bytes read.
     * @param contentLength   Full length in bytes of the downloading item
     * @param done         Whether the file downloading was completed or not.
     */
    void onProgress(HttpUrl url, long bytesRead, long contentLength, boolean done);
}
