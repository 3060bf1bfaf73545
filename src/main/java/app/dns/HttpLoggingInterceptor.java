/*
 * Logs each HTTP exchange passing through the OkHttp chain at the verbosity held in the level
 * field, then routes the finished text by status code. intercept builds one message in order: the
 * request line, then by level the request headers and a text body, then the response line with
 * timing, the response headers and a decoded body. hasUnknownEncoding and isPlainText decide
 * whether a body is printed or replaced by a short "omitted" line. The text goes to the debug log
 * for 2xx codes and otherwise to an upload event unless the URL is a log-upload endpoint. It also
 * goes to the crash reporter in beta or special environments.
 */
package app.dns;

import com.oblenor.common.event.LogContentUploadEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;

import app.support.AppInfo;
import app.support.CrashReporter;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

public final class HttpLoggingInterceptor implements Interceptor {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public final LogConfig config;
    /**
     * Read once at the start of each intercept call, so a change from another thread affects only
     * later calls. NONE passes requests through without building any message.
     */
    public volatile LogLevel level = LogLevel.NONE;

    public HttpLoggingInterceptor() {
        this(LogConfig.DEFAULT_CONFIG);
    }

    public HttpLoggingInterceptor(LogConfig logConfig) {
        this.config = logConfig;
    }

    /**
     * A missing Content-Encoding, identity or gzip (in any case) counts as known. Anything else,
     * such as br, returns true, and the body is then left out of the log rather than printed as
     * unreadable bytes.
     */
    public static boolean hasUnknownEncoding(Headers headers) {
        boolean unknown;
        String encoding = headers.get("Content-Encoding");
        if (encoding == null || encoding.equalsIgnoreCase("identity") || encoding.equalsIgnoreCase("gzip")) {
            unknown = false;
        } else {
            unknown = true;
        }
        LogUtil.d("bodyHasUnknownEncoding result:{}", Boolean.valueOf(unknown));
        return unknown;
    }

    /**
     * Samples the buffer through a copy so the caller's bytes are not consumed. It checks up to 16
     * code points, and any control character other than whitespace marks the body as binary. A
     * text-looking prefix still counts as binary when Content-Type contains octet-stream or either
     * encryption header is present.
     */
    public static boolean isPlainText(Headers headers, Buffer buffer) {
        String contentType = headers.get("Content-Type");
        boolean encrypted = false;
        if (headers.get("x-encrypted") != null || headers.get("x-accept-encrypted") != null) {
            encrypted = true;
        }
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size();
            // For a 100-byte body the first 64 bytes are copied; for a 10-byte body all 10 are
            // copied.
            if (byteCount < 64) {
                byteCount = byteCount;
            } else {
                byteCount = 64;
            }
            buffer.copyTo(prefix, 0L, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            if (contentType != null && (contentType.contains("octet-stream") || encrypted)) {
                return false;
            }
            return true;
        } catch (EOFException unused) {
            return false;
        }
    }

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        boolean logBody;
        boolean logHeaders;
        Buffer buffer;
        Long gzippedLength;
        MediaType mediaType;
        String bodySize;
        // Copied to a local so one call works with a single level even if the field changes while
        // the call is in progress.
        LogLevel logLevel = this.level;
        Request request = chain.request();
        if (logLevel == LogLevel.NONE) {
            return chain.proceed(request);
        }
        // BODY implies headers too, so logHeaders is true for both HEADERS and BODY.
        if (logLevel == LogLevel.BODY) {
            logBody = true;
        } else {
            logBody = false;
        }
        if (!logBody && logLevel != LogLevel.HEADERS) {
            logHeaders = false;
        } else {
            logHeaders = true;
        }
        RequestBody body = request.body();
        boolean hasRequestBody = false;
        if (body != null) {
            hasRequestBody = true;
        }
        Connection connection = chain.connection();
        // With no connection, as when this runs as an application interceptor, HTTP/1.1 is
        // printed.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        StringBuilder message = new StringBuilder();
        message.append("\nrequest : \n--> ");
        message.append(request.method());
        message.append(' ');
        message.append(request.url());
        message.append(' ');
        message.append(protocol);
        long responseLength = 0;
        // At BASIC the request line carries the body size, for example "(42-byte body)", or -1
        // when the length is unknown. At HEADERS and BODY the size appears in the header block
        // instead.
        if (!logHeaders && hasRequestBody) {
            message.append(" (");
            message.append(body.contentLength());
            message.append("-byte body)");
        }
        message.append("\n");
        if (logHeaders) {
            message.append("header : \n");
            // Content-Type and Content-Length are taken from the body object because they need not
            // be in request.headers(). The loop below skips those names so they are not printed
            // twice.
            if (hasRequestBody) {
                if (body.contentType() != null) {
                    message.append("Content-Type: ");
                    message.append(body.contentType());
                    message.append("\n");
                }
                if (body.contentLength() != -1) {
                    message.append("Content-Length: ");
                    message.append(body.contentLength());
                    message.append("\n");
                }
            }
            Headers headers = request.headers();
            int size = headers.size();
            for (int i = 0; i < size; i++) {
                String name = headers.name(i);
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    message.append(name);
                    message.append(": ");
                    message.append(headers.value(i));
                    message.append("\n");
                }
            }
            if (logBody && hasRequestBody) {
                if (hasUnknownEncoding(request.headers())) {
                    message.append("--> END ");
                    message.append(request.method());
                    message.append(" (encoded body omitted)\n");
                } else {
                    // The body is written into a separate buffer used only for the log; the
                    // request object passed on is unchanged.
                    Buffer requestBuffer = new Buffer();
                    body.writeTo(requestBuffer);
                    // UTF-8 is used unless the body's media type names another charset.
                    Charset charset = UTF_8;
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(charset);
                    }
                    message.append("\n");
                    if (isPlainText(request.headers(), requestBuffer)) {
                        message.append(requestBuffer.readString(charset));
                        message.append("\n--> END ");
                        message.append(request.method());
                        message.append(" (");
                        message.append(body.contentLength());
                        message.append("-byte body)\n");
                    } else {
                        message.append("--> END ");
                        message.append(request.method());
                        message.append(" (binary ");
                        message.append(body.contentLength());
                        message.append("-byte body omitted)\n");
                    }
                }
            } else {
                message.append("--> END ");
                message.append(request.method());
                message.append("\n");
            }
        }
        // Timing covers only chain.proceed, so it includes the rest of the chain and the network
        // but not the building of the request part of the message.
        long nanoTime = System.nanoTime();
        try {
            Response response = chain.proceed(request);
            long millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoTime);
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // responseLength stays 0 when there is no body. It is -1 when the length is
                // unknown.
                responseLength = responseBody.contentLength();
            }
            // For example, a length of 512 gives "512-byte" and a length of -1 gives
            // "unknown-length". This text is shown only when headers are not logged.
            if (responseLength != -1) {
                bodySize = responseLength + "-byte";
            } else {
                bodySize = "unknown-length";
            }
            message.append("\nresponse : \n<-- ");
            message.append(response.code());
            message.append(' ');
            message.append(response.message());
            message.append(' ');
            message.append(response.request().url());
            message.append(" (");
            message.append(millis);
            message.append("ms");
            if (!logHeaders) {
                message.append(", ");
                message.append(bodySize);
                message.append(" body");
            }
            message.append(')');
            message.append("\n");
            if (logHeaders) {
                Headers responseHeaders = response.headers();
                int responseHeaderCount = responseHeaders.size();
                for (int i = 0; i < responseHeaderCount; i++) {
                    message.append(responseHeaders.name(i));
                    message.append(": ");
                    message.append(responseHeaders.value(i));
                    message.append("\n");
                }
                // promisesBody is false for exchanges such as HEAD requests or 204 and 304
                // responses, which then end with a bare END line.
                if (logBody && HttpHeaders.promisesBody(response)) {
                    if (hasUnknownEncoding(response.headers())) {
                        message.append("<-- END HTTP (encoded body omitted)");
                    } else {
                        if (responseBody != null) {
                            BufferedSource source = responseBody.source();
                            // Buffers the whole body inside the source without consuming it, so
                            // the caller can still read the full body from the returned response.
                            source.request(Long.MAX_VALUE);
                            buffer = source.getBuffer();
                        } else {
                            buffer = null;
                        }
                        if ("gzip".equalsIgnoreCase(responseHeaders.get("Content-Encoding")) && buffer != null) {
                            // gzippedLength holds the compressed size before decompression. A
                            // non-null gzippedLength selects the gzipped form of the END line.
                            gzippedLength = Long.valueOf(buffer.size());
                            GzipSource gzipSource = null;
                            try {
                                // Inflates a clone so the source's own buffer keeps the compressed
                                // bytes the caller will read. For example, 300 gzipped bytes that
                                // inflate to 1200 are logged as "1200-byte, 300-gzipped-byte
                                // body".
                                gzipSource = new GzipSource(buffer.clone());
                                buffer = new Buffer();
                                buffer.writeAll(gzipSource);
                            } catch (Throwable throwable) {
                                if (gzipSource != null) {
                                    gzipSource.close();
                                }
                                throw throwable;
                            }
                            gzipSource.close();
                        } else {
                            gzippedLength = null;
                        }
                        if (buffer == null) {
                            buffer = new Buffer();
                        }
                        Charset responseCharset = UTF_8;
                        if (responseBody == null) {
                            mediaType = null;
                        } else {
                            mediaType = responseBody.contentType();
                        }
                        if (mediaType != null) {
                            responseCharset = mediaType.charset(responseCharset);
                        }
                        if (!isPlainText(response.headers(), buffer)) {
                            message.append("\n<-- END HTTP (binary ");
                            message.append(buffer.size());
                            message.append("-byte body omitted)");
                            message.append("\n");
                            if (!response.isSuccessful()) {
                                AppInfo.getEnvironment();
                            }
                            return response;
                        }
                        // A declared length of 0 prints no body text. An unknown length of -1
                        // still prints whatever was buffered.
                        if (responseLength != 0) {
                            message.append("\n");
                            if (responseCharset != null) {
                                // Decoded from a clone so buffer is left as is for the size in
                                // the END line.
                                message.append(buffer.clone().readString(responseCharset));
                                message.append("\n");
                            }
                        }
                        if (gzippedLength != null) {
                            message.append("<-- END HTTP (");
                            message.append(buffer.size());
                            message.append("-byte, ");
                            message.append(gzippedLength);
                            message.append("-gzipped-byte body)");
                            message.append("\n");
                        } else {
                            message.append("<-- END HTTP (");
                            message.append(buffer.size());
                            message.append("-byte body)");
                            message.append("\n");
                        }
                    }
                } else {
                    message.append("<-- END HTTP");
                }
            }
            LogConfig logConfig = this.config;
            String httpUrl = request.url().toString();
            String logText = message.toString();
            int code = response.code();
            ((androidx.constraintlayout.core.state.FixedValueSource) logConfig).getClass();
            // 2xx responses go only to the debug log. Other codes raise an upload event at level 4
            // carrying the full text, except for the three log-upload endpoints, so a failing
            // upload call does not raise a further upload.
            if (code >= 200 && code <= 299) {
                LogUtil.d("OkHttp Log :{}", logText);
            } else {
                if (!httpUrl.contains("/logger.LogApi/UploadHeader") && !httpUrl.contains("/logger.LogApi/UploadContent") && !httpUrl.contains("/logger.LogApi/UploadFile")) {
                    ((LogContentUploadEvent) EventBus.getChannel(LogContentUploadEvent.class)).onHttpEvent("event_id_http", code, logText, 4);
                    AppInfo.prepareApp();
                }
            }
            AppInfo.ensureApp();
            // Whatever the status, beta builds or special environments also send the full text to
            // the crash reporter.
            if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
                CrashReporter.reportError("app_log_tag", logText);
            }
            return response;
        } catch (Exception e) {
            message.append("\n<-- HTTP FAILED: ");
            message.append(e);
            message.append("\n");
            throw e;
        }
    }
}
