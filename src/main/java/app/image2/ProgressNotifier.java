/*
 * Runnable that carries one progress update, made of the URL, bytes so far, total length and done
 * flag, to a listener. ProgressListenerRegistry uses it to post that call onto the main thread.
 */
package app.image2;

import com.oblenor.lib.log.LogUtil;

import app.net.callback.DownloadProgressListener;

import okhttp3.HttpUrl;

public final class ProgressNotifier implements Runnable {
    public final HttpUrl url;
    public final long bytesWritten;
    public final long contentLength;
    public final boolean done;
    public final DownloadProgressListener listener;

    public ProgressNotifier(HttpUrl url, long bytesWritten, long contentLength, boolean done, DownloadProgressListener listener) {
        this.url = url;
        this.bytesWritten = bytesWritten;
        this.contentLength = contentLength;
        this.done = done;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpUrl httpUrl = url;
        long totalBytesRead = bytesWritten;
        long totalBytes = contentLength;
        boolean isFinish = done;
        DownloadProgressListener l = listener;
        LogUtil.d("url:{} bytesWritten:{} contentLength:{} done:{}", httpUrl, totalBytesRead, totalBytes, isFinish);
        // The listener must be non-null; the registry only creates notifiers for listeners that
        // are still reachable.
        l.onProgress(httpUrl, totalBytesRead, totalBytes, isFinish);
    }
}
