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
     * Volatile so a level set on another thread is seen. intercept reads it once per call, so one
     * request never mixes two levels.
     */
    public volatile LogLevel level = LogLevel.NONE;

    public HttpLoggingInterceptor() {
        this(LogConfig.DEFAULT_CONFIG);
    }

    public HttpLoggingInterceptor(LogConfig logConfig) {
        this.config = logConfig;
    }

    /**
     * A missing header, identity and gzip count as known. Any other value, such as br, means the
     * body is not printed.
     */
    public static boolean hasUnknownEncoding(Headers headers) {
        boolean z6;
        String str = headers.get("Content-Encoding");
        if (str == null || str.equalsIgnoreCase("identity") || str.equalsIgnoreCase("gzip")) {
            z6 = false;
        } else {
            z6 = true;
        }
        LogUtil.d("bodyHasUnknownEncoding result:{}", Boolean.valueOf(z6));
        return z6;
    }

    public static boolean isPlainText(Headers headers, Buffer buffer) {
        String str = headers.get("Content-Type");
        boolean z6 = false;
        // The encryption headers only take effect below when Content-Type is also present.
        if (headers.get("x-encrypted") != null || headers.get("x-accept-encrypted") != null) {
            z6 = true;
        }
        try {
            // Only a copy of at most the first 64 bytes is inspected, so the caller's buffer keeps
            // all its data.
            Buffer buffer2 = new Buffer();
            long j10 = buffer.size();
            if (j10 < 64) {
                j10 = j10;
            } else {
                j10 = 64;
            }
            buffer.copyTo(buffer2, 0L, j10);
            // Up to 16 values are checked. An empty copy ends the loop at once and counts as text.
            for (int i10 = 0; i10 < 16; i10++) {
                if (buffer2.exhausted()) {
                    break;
                }
                int X = buffer2.readUtf8CodePoint();
                // Any control character other than whitespace marks the body as binary.
                if (Character.isISOControl(X) && !Character.isWhitespace(X)) {
                    return false;
                }
            }
            if (str != null && (str.contains("octet-stream") || z6)) {
                return false;
            }
            return true;
        } catch (EOFException unused) {
            return false;
        }
    }

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        boolean z6;
        boolean z9;
        Buffer buffer;
        Long l3;
        MediaType mediaType;
        String str2;
        String sb2;
        LogLevel logLevel = this.level;
        Request request = chain.request();
        // NONE adds no logging work at all.
        if (logLevel == LogLevel.NONE) {
            return chain.proceed(request);
        }
        // BODY implies headers too, so z9 is true for both HEADERS and BODY.
        if (logLevel == LogLevel.BODY) {
            z6 = true;
        } else {
            z6 = false;
        }
        if (!z6 && logLevel != LogLevel.HEADERS) {
            z9 = false;
        } else {
            z9 = true;
        }
        RequestBody body = request.body();
        boolean z10 = false;
        if (body != null) {
            z10 = true;
        }
        Connection connection = chain.connection();
        // Chains without a connection, such as application interceptors, are logged as HTTP/1.1.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        StringBuilder sb3 = new StringBuilder();
        sb3.append("\nrequest : \n--> ");
        sb3.append(request.method());
        sb3.append(' ');
        sb3.append(request.url());
        sb3.append(' ');
        sb3.append(protocol);
        long j10 = 0;
        // Without headers the size goes on the first line. It prints -1 when the length is
        // unknown.
        if (!z9 && z10) {
            sb3.append(" (");
            sb3.append(body.contentLength());
            sb3.append("-byte body)");
        }
        sb3.append("\n");
        if (z9) {
            sb3.append("header : \n");
            if (z10) {
                // Body-supplied Content-Type and Content-Length come first, and the loop below
                // skips those names so they are not printed twice.
                if (body.contentType() != null) {
                    sb3.append("Content-Type: ");
                    sb3.append(body.contentType());
                    sb3.append("\n");
                }
                if (body.contentLength() != -1) {
                    sb3.append("Content-Length: ");
                    sb3.append(body.contentLength());
                    sb3.append("\n");
                }
            }
            Headers headers = request.headers();
            int size = headers.size();
            for (int i10 = 0; i10 < size; i10++) {
                String name = headers.name(i10);
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    sb3.append(name);
                    sb3.append(": ");
                    sb3.append(headers.value(i10));
                    sb3.append("\n");
                }
            }
            if (z6 && z10) {
                if (hasUnknownEncoding(request.headers())) {
                    sb3.append("--> END ");
                    sb3.append(request.method());
                    sb3.append(" (encoded body omitted)\n");
                } else {
                    Buffer buffer2 = new Buffer();
                    // The request body is written into a separate buffer so its bytes can be
                    // inspected and printed.
                    body.writeTo(buffer2);
                    Charset charset = UTF_8;
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        // The charset comes from the content type and falls back to UTF-8.
                        charset = contentType.charset(charset);
                    }
                    sb3.append("\n");
                    if (isPlainText(request.headers(), buffer2)) {
                        sb3.append(buffer2.readString(charset));
                        sb3.append("\n--> END ");
                        sb3.append(request.method());
                        sb3.append(" (");
                        sb3.append(body.contentLength());
                        sb3.append("-byte body)\n");
                    } else {
                        sb3.append("--> END ");
                        sb3.append(request.method());
                        sb3.append(" (binary ");
                        sb3.append(body.contentLength());
                        sb3.append("-byte body omitted)\n");
                    }
                }
            } else {
                sb3.append("--> END ");
                sb3.append(request.method());
                sb3.append("\n");
            }
        }
        // Timing covers only proceed, which includes the network and any later interceptors.
        long nanoTime = System.nanoTime();
        try {
            Response proceed = chain.proceed(request);
            long millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoTime);
            ResponseBody body2 = proceed.body();
            if (body2 != null) {
                // j10 stays 0 when there is no body. It is -1 when the length is unknown.
                j10 = body2.contentLength();
            }
            if (j10 != -1) {
                sb2 = j10 + "-byte";
            } else {
                sb2 = "unknown-length";
            }
            sb3.append("\nresponse : \n<-- ");
            sb3.append(proceed.code());
            sb3.append(' ');
            sb3.append(proceed.message());
            sb3.append(' ');
            sb3.append(proceed.request().url());
            sb3.append(" (");
            sb3.append(millis);
            sb3.append("ms");
            if (!z9) {
                sb3.append(", ");
                sb3.append(sb2);
                sb3.append(" body");
            }
            sb3.append(')');
            sb3.append("\n");
            if (z9) {
                Headers headers2 = proceed.headers();
                int size2 = headers2.size();
                for (int i11 = 0; i11 < size2; i11++) {
                    sb3.append(headers2.name(i11));
                    sb3.append(": ");
                    sb3.append(headers2.value(i11));
                    sb3.append("\n");
                }
                // promisesBody is false for HEAD, 204 and 304 responses, so those get only the END
                // line.
                if (z6 && HttpHeaders.promisesBody(proceed)) {
                    if (hasUnknownEncoding(proceed.headers())) {
                        sb3.append("<-- END HTTP (encoded body omitted)");
                    } else {
                        if (body2 != null) {
                            BufferedSource source = body2.source();
                            source.request(Long.MAX_VALUE);
                            buffer = source.getBuffer();
                        } else {
                            buffer = null;
                        }
                        if ("gzip".equalsIgnoreCase(headers2.get("Content-Encoding")) && buffer != null) {
                            // l3 holds the compressed size before decompression. A non-null l3
                            // selects the gzipped form of the END line.
                            l3 = Long.valueOf(buffer.size());
                            GzipSource gzipSource = null;
                            try {
                                // Decompresses a clone, so the compressed buffer is not drained by
                                // the gzip source.
                                gzipSource = new GzipSource(buffer.clone());
                                buffer = new Buffer();
                                buffer.writeAll(gzipSource);
                            } catch (Throwable th) {
                                if (gzipSource != null) {
                                    gzipSource.close();
                                }
                                throw th;
                            }
                            gzipSource.close();
                        } else {
                            l3 = null;
                        }
                        if (buffer == null) {
                            // A missing body becomes an empty buffer so the size checks below
                            // still work.
                            buffer = new Buffer();
                        }
                        Buffer buffer3 = buffer;
                        Charset charset2 = UTF_8;
                        if (body2 == null) {
                            mediaType = null;
                        } else {
                            mediaType = body2.contentType();
                        }
                        if (mediaType != null) {
                            charset2 = mediaType.charset(charset2);
                        }
                        // Binary bodies return here, before the log and upload steps below, so
                        // nothing is emitted for them.
                        if (!isPlainText(proceed.headers(), buffer3)) {
                            sb3.append("\n<-- END HTTP (binary ");
                            sb3.append(buffer3.size());
                            sb3.append("-byte body omitted)");
                            sb3.append("\n");
                            if (!proceed.isSuccessful()) {
                                AppInfo.getEnvironment();
                            }
                            return proceed;
                        }
                        // Text is skipped only when the declared length is 0. An unknown length of
                        // -1 still prints.
                        if (j10 != 0) {
                            sb3.append("\n");
                            if (charset2 != null) {
                                // Decoded from a clone so buffer3 is left as is for the size in
                                // the END line.
                                sb3.append(buffer3.clone().readString(charset2));
                                sb3.append("\n");
                            }
                        }
                        if (l3 != null) {
                            sb3.append("<-- END HTTP (");
                            sb3.append(buffer3.size());
                            sb3.append("-byte, ");
                            sb3.append(l3);
                            sb3.append("-gzipped-byte body)");
                            sb3.append("\n");
                        } else {
                            sb3.append("<-- END HTTP (");
                            sb3.append(buffer3.size());
                            sb3.append("-byte body)");
                            sb3.append("\n");
                        }
                    }
                } else {
                    sb3.append("<-- END HTTP");
                }
            }
            LogConfig logConfig = this.config;
            String httpUrl = request.url().toString();
            String sb4 = sb3.toString();
            int code = proceed.code();
            ((androidx.constraintlayout.core.state.b) logConfig).getClass();
            // Only 2xx responses go to the debug log. Every other code is sent as an upload event.
            if (code >= 200 && code <= 299) {
                Object[] objArr = {sb4};
                str2 = "OkHttp Log :{}";
                LogUtil.d(str2, objArr);
            } else {
                // Calls to the log upload endpoints are excluded, so a failed upload does not
                // queue an upload of its own log.
                if (!httpUrl.contains("/logger.LogApi/UploadHeader") && !httpUrl.contains("/logger.LogApi/UploadContent") && !httpUrl.contains("/logger.LogApi/UploadFile")) {
                    ((LogContentUploadEvent) EventBus.getChannel(LogContentUploadEvent.class)).onHttpEvent("event_id_http", code, sb4, 4);
                    AppInfo.prepareApp();
                }
            }
            AppInfo.ensureApp();
            // In beta or special environments every response is also reported, successful ones
            // included.
            if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
                CrashReporter.reportError("app_log_tag", sb4);
            }
            return proceed;
        } catch (Exception e10) {
            sb3.append("\n<-- HTTP FAILED: ");
            sb3.append(e10);
            sb3.append("\n");
            throw e10;
        }
    }
}
