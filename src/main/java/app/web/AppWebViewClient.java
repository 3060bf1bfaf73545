/*
 * Logs WebView navigation and resource events and otherwise defers each one to the default
 * WebViewClient behavior. Load failures reach the callback, cast to WebErrorHandler, from two
 * places: the legacy onReceivedError overload forwards every error code, and onReceivedHttpError
 * forwards only status 404 and 500. Both shouldInterceptRequest overloads return super's response
 * after calling AppInfo.ensureApp.
 */
package app.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import browser.WebErrorHandler;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import app.support.AppInfo;

public class AppWebViewClient extends WebViewClient {
    /**
     * Must be a WebErrorHandler at runtime, because both error paths cast it before reporting.
     */
    public final WebViewCallback callback;

    public AppWebViewClient(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
        super.onFormResubmission(view, dontResend, resend);
        LogUtil.d("dontResend = {} resend = {}", dontResend, resend);
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        LogUtil.d("url = {}", new Object[]{url});
    }

    @Override
    public final void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        LogUtil.d("url = {}", new Object[]{url});
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Left non-final so a subclass can react to finished pages.
        LogUtil.d("url = {}", new Object[]{url});
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LogUtil.d("url = {}", new Object[]{url});
    }

    @Override
    public final void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
        LogUtil.d("request = {}", request);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Super runs first, then the error is logged and forwarded.
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtil.d("errorCode = {} description = {} failingUrl = {}", errorCode, description, failingUrl);
        // 处理断网或者网络连接超时
        if (errorCode == -2 || errorCode == -6 || errorCode == -8) {
            // The codes -2, -6 and -8 are WebViewClient's ERROR_HOST_LOOKUP, ERROR_CONNECT and
            // ERROR_TIMEOUT. Matching them only adds a log line, and the error is forwarded below
            // regardless; for example -8 is passed on with its description and failing URL.
            LogUtil.d("断网或者网络连接超时");
        }
        ((WebErrorHandler) callback).onLoadError(errorCode, description, failingUrl);
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
        LogUtil.d("host = {} realm = {}", new Object[]{host, realm});
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        LogUtil.d("request = {} errorResponse = {}", request, errorResponse);

        // Skips a null response. Only 404 and 500 are forwarded, so a 403 is logged here but never
        // reported.
        if (errorResponse != null) {
            int statusCode = errorResponse.getStatusCode();
            if (404 == statusCode || 500 == statusCode) {
                LogUtil.d("请求错误 url:{} statusCode:{}", statusCode, request.getUrl(), errorResponse.getReasonPhrase());
                String reasonPhrase = errorResponse.getReasonPhrase();
                // Concatenating with an empty string turns the Uri into its text form.
                String url = request.getUrl() + "";
                ((WebErrorHandler) callback).onLoadError(statusCode, reasonPhrase, url);
            }
        }
    }

    @Override
    public final void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
        LogUtil.d("realm = {} account = {} args = {}", new Object[]{realm, account, args});
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The SSL error is left to super's default handling, and the result is only logged.
        super.onReceivedSslError(view, handler, error);
        LogUtil.d("error = {}", error);
    }

    @Override
    public final void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        LogUtil.d("oldScale = {} newScale = {}", oldScale, newScale);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (request != null && request.getUrl() != null && request.getMethod() != null) {
            if (request.getMethod().equalsIgnoreCase("get")) {
                request.getUrl().toString();
            }
        }
        // Super's response, null by default, lets WebView load the resource itself.
        WebResourceResponse webResourceResponse = super.shouldInterceptRequest(view, request);
        // Runs for every intercepted request, after super, on whichever thread WebView uses for
        // interception.
        AppInfo.ensureApp();

        return webResourceResponse;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d("url = {}", new Object[]{url});
        // Super's answer, false by default, lets WebView load the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        LogUtil.d("view = {} request = {}", view, request);
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The request-based overload only logs after super; reporting to the callback happens in
        // the legacy overload.
        super.onReceivedError(view, request, error);
        LogUtil.d("request = {} error = {}", request, error);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        LogUtil.d("url = {}", new Object[]{url});
        StringUtils.isEmpty(url);
        WebResourceResponse webResourceResponse = super.shouldInterceptRequest(view, url);
        AppInfo.ensureApp();

        return webResourceResponse;
    }

    @Override
    public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // Pure delegation, with no logging.
        return super.shouldOverrideKeyEvent(view, event);
    }


}
