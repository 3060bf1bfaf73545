/*
 * Serves an in-memory Buffer as a response body with no media type. source() returns the buffer
 * itself, so reading drains it, and contentLength, being the buffer's current size, shrinks as the
 * body is read. The interceptor argument is not kept.
 */
package app.dns;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public final class SourceResponseBody extends ResponseBody {
    public final Buffer source;

    public SourceResponseBody(DnsInterceptor interceptor, Buffer buffer) {
        this.source = buffer;
    }

    @Override // okhttp3.ResponseBody
    public final long contentLength() {
        return this.source.size();
    }

    @Override // okhttp3.ResponseBody
    public final MediaType contentType() {
        return null;
    }

    @Override // okhttp3.ResponseBody
    public final BufferedSource source() {
        return this.source;
    }
}
