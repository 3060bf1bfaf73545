package app.web;

/**
 * Host of the app's WebView clients (AppWebChromeClient, AppWebViewClient); the host also
 * implements browser.WebErrorHandler to hear of load errors.
 */
public interface WebViewCallback {
}
