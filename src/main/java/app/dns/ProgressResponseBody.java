/*
 * Wraps a response body so that reading it reports progress. The length and media type come
 * straight from the wrapped body. source() builds one buffered stream over a ProgressSource, which
 * adds each read to bytesRead and calls the listener. Because that stream is cached, every caller
 * shares a single stream and a single running total.
 */
package app.dns;

import app.net.callback.DownloadProgressListener;

import okio.Okio;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.RealBufferedSource;

public final class ProgressResponseBody extends ResponseBody {
    /**
     * Running total of bytes read; it starts at 0 and is updated by ProgressSource after each
     * read.
     */
    public long bytesRead;
    public RealBufferedSource bufferedSource;
    public final DownloadProgressListener listener;
    public final ResponseBody responseBody;
    public final HttpUrl url;

    public ProgressResponseBody(HttpUrl httpUrl, ResponseBody responseBody, DownloadProgressListener downloadProgressListener) {
        this.url = httpUrl;
        this.responseBody = responseBody;
        this.listener = downloadProgressListener;
        this.bytesRead = 0L;
    }

    @Override // okhttp3.ResponseBody
    public final long contentLength() {
        return this.responseBody.contentLength();
    }

    @Override // okhttp3.ResponseBody
    public final MediaType contentType() {
        return this.responseBody.contentType();
    }

    @Override // okhttp3.ResponseBody
    public final BufferedSource source() {
        // Built once and then reused. A second wrapper would read from the same underlying source
        // while sharing this one counter.
        if (this.bufferedSource == null) {
            this.bufferedSource = (RealBufferedSource) Okio.buffer(new ProgressSource(this, this.responseBody.source()));
        }
        return this.bufferedSource;
    }
}
