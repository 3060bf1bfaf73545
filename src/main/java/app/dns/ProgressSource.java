/*
 * Forwards each read to the wrapped source. After the read it adds the byte count to the body's
 * bytesRead and reports the URL, the running total, the declared content length and a done flag to
 * the listener. The end of the stream (-1) adds nothing and sets done to true.
 */
package app.dns;

import app.net.callback.DownloadProgressListener;

import java.io.IOException;

import okhttp3.HttpUrl;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public final class ProgressSource extends ForwardingSource {
    public final ProgressResponseBody progressBody;

    public ProgressSource(ProgressResponseBody progressResponseBody, Source source) {
        super(source);
        this.progressBody = progressResponseBody;
    }

    @Override // okio.ForwardingSource, okio.Source
    public final long read(Buffer buffer, long byteCount) throws IOException {
        boolean done;
        long read = super.read(buffer, byteCount);
        ProgressResponseBody progressResponseBody = this.progressBody;
        long previousBytesRead = progressResponseBody.bytesRead;
        // For example, reads of 8192 bytes, then 3000 bytes, then -1 report totals of 8192, 11192
        // and 11192, with done true only on the last call.
        if (read != -1) {
            byteCount = read;
        } else {
            byteCount = 0;
        }
        long totalBytesRead = previousBytesRead + byteCount;
        progressResponseBody.bytesRead = totalBytesRead;
        DownloadProgressListener downloadProgressListener = progressResponseBody.listener;
        HttpUrl httpUrl = progressResponseBody.url;
        // Passed on as declared, so the listener receives -1 when the length is unknown.
        long contentLength = progressResponseBody.responseBody.contentLength();
        if (read != -1) {
            done = false;
        } else {
            done = true;
        }
        downloadProgressListener.onProgress(httpUrl, totalBytesRead, contentLength, done);
        return read;
    }
}
