/*
 * Reports download progress to a listener while a response body is read. The request passes
 * through unchanged, and the response is rebuilt around a ProgressResponseBody holding the
 * original body, the request URL and the listener.
 */
package app.dns;

import com.oblenor.lib.log.LogUtil;

import app.net.callback.DownloadProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ProgressInterceptor implements Interceptor {
    public final DownloadProgressListener listener;

    public ProgressInterceptor(DownloadProgressListener downloadProgressListener) {
        this.listener = downloadProgressListener;
    }

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        LogUtil.d("intercept :{}", chain);
        Response proceed = chain.proceed(request);
        // Progress callbacks fire only as the caller reads this wrapped body, not when the
        // response arrives.
        return proceed.newBuilder().body(new ProgressResponseBody(request.url(), proceed.body(), this.listener)).build();
    }
}
