package app.dns;

import app.net.callback.DownloadProgressListener;

import java.io.IOException;

import okhttp3.HttpUrl;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/**
 * Counts bytes as they pass through and reports the running total on every read.
 */
public final class ProgressSource extends ForwardingSource {
    public final ProgressResponseBody progressBody;

    public ProgressSource(ProgressResponseBody progressResponseBody, Source source) {
        super(source);
        this.progressBody = progressResponseBody;
    }

    @Override // okio.ForwardingSource, okio.Source
    public final long read(Buffer buffer, long j10) throws IOException {
        boolean z6;
        long read = super.read(buffer, j10);
        ProgressResponseBody progressResponseBody = this.progressBody;
        long j11 = progressResponseBody.bytesRead;
        // End of stream (-1) adds nothing. For example, reads of 8192 then -1 report 8192 twice,
        // the second time with done true.
        if (read != -1) {
            j10 = read;
        } else {
            j10 = 0;
        }
        long j12 = j11 + j10;
        progressResponseBody.bytesRead = j12;
        DownloadProgressListener downloadProgressListener = progressResponseBody.listener;
        HttpUrl httpUrl = progressResponseBody.url;
        // This can be -1 when the length is unknown, and the listener receives it as is.
        long contentLength = progressResponseBody.responseBody.contentLength();
        if (read != -1) {
            z6 = false;
        } else {
            z6 = true;
        }
        downloadProgressListener.onProgress(httpUrl, j12, contentLength, z6);
        return read;
    }
}
