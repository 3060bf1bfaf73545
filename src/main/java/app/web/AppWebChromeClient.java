/*
 * Logs WebView browser-chrome events and otherwise defers each one to the default WebChromeClient
 * behavior. The only callback with extra logic is onReceivedTitle, which on releases before API 23
 * infers HTTP errors from the page title and reports them through the callback, which must then be
 * a WebErrorHandler. Most overrides are final; onJsPrompt, onProgressChanged and onReceivedTitle
 * stay open for subclasses.
 */
package app.web;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import browser.WebErrorHandler;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

public class AppWebChromeClient extends WebChromeClient {
    /**
     * Receives inferred load errors from onReceivedTitle, where it is cast to WebErrorHandler, so
     * any other implementation fails with ClassCastException once an error title arrives on an
     * older device.
     */
    public final WebViewCallback callback;

    public AppWebChromeClient(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        LogUtil.d("onCloseWindow");
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Guards the accessor calls against a null message; super still receives the original
        // argument either way.
        if (consoleMessage != null) {
            LogUtil.d("consoleMessage = {} {} {} {}", new Object[]{consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.messageLevel(), consoleMessage.sourceId()});
        }
        // Super's result decides whether the message counts as handled.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        LogUtil.d("isDialog = {} isUserGesture = {} resultMsg = {}", isDialog, isUserGesture, resultMsg);
        // Returning super's answer leaves new-window requests to WebView's default handling.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
        LogUtil.d("onGeolocationPermissionsHidePrompt");
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        LogUtil.d("origin {}", new Object[]{origin});
    }

    @Override
    public final void onHideCustomView() {
        super.onHideCustomView();
        LogUtil.d("onHideCustomView");
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        LogUtil.d("url = {} message = {} result = {}", new Object[]{url, message, result});
        // Logs before delegating, so the entry appears whatever the default dialog handling does.
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        LogUtil.d("url = {} message = {} result = {}", new Object[]{url, message, result});
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        LogUtil.d("url = {} message = {} result = {}", new Object[]{url, message, result});
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        LogUtil.d("url = {} message = {} defaultValue = {} result = {}", new Object[]{url, message, defaultValue, result});
        // Left non-final so a subclass can answer prompts; here it only logs and delegates.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        super.onPermissionRequest(request);
        LogUtil.d("request {}", request);
    }

    @Override
    public final void onPermissionRequestCanceled(PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
        LogUtil.d("request {}", request);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Logs every progress step, so a single page load can produce many entries.
        LogUtil.d("newProgress {}", newProgress);
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        LogUtil.d("onReceivedIcon");
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        LogUtil.d("title = {}", new Object[]{title});
        // Returns right after logging on API 23 (M) and above, so the title checks below only run
        // on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 如果在 API 23 及以上的设备中，应该考虑使用 onReceivedHttpError 和 onReceivedError 方法来获取更详细的错误信息
            return;
        }

        // Minus one means no error was found. Checks run in order, so a title containing both
        // "404" and "500" reports 404; for example "500 Internal Server Error" yields 500 and is
        // reported.
        int httpErrorCode = -1;
        if (!StringUtils.isEmpty(title)) {
            if (title.contains("404")) {
                httpErrorCode = 404;
            } else if (title.contains("500")) {
                httpErrorCode = 500;
            } else if (title.contains("Error")) {
                // A title with "Error" but no known code gets 0, which the positive test below
                // does not forward, so only 404 and 500 reach the handler.
                httpErrorCode = 0;
            }
            if (httpErrorCode > 0) { // 请求错误
                LogUtil.d("请求错误");
                // Takes the URL from the WebView itself rather than from any argument, since this
                // callback supplies only the title.
                String url = view.getUrl();
                ((WebErrorHandler) callback).onLoadError(httpErrorCode, title, url);
            }
        }
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        LogUtil.d("url = {} precomposed = {}", new Object[]{url, precomposed});
    }

    @Override
    public final void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
        LogUtil.d("onRequestFocus");
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        LogUtil.d("onShowCustomView");
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {
        // Logs both arguments, then returns super's answer on whether a chooser was shown.
        LogUtil.d("filePathCallback = {} fileChooserParams = {}", filePathCallback, fileChooserParams);
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
        // Handles the older console overload that passes plain values; it calls super before
        // logging.
        LogUtil.d("message = {} lineNumber = {} sourceID = {}", new Object[]{message, lineNumber, sourceID});
    }


}
