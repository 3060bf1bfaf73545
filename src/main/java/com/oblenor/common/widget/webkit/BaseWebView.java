/*
 * Configures a WebView for embedded web content and logs its navigation calls. Every constructor
 * passes its arguments to WebView and then applies the same settings through configureSettings.
 * Each instance therefore starts with JavaScript, DOM storage, file access, geolocation and pinch
 * zoom enabled. The overridden navigation and load methods call WebView first and log afterwards,
 * so getUrl in a log reports the state after the call.
 */
package com.oblenor.common.widget.webkit;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.oblenor.lib.log.LogUtil;

import java.util.Map;

public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
        configureSettings(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureSettings(context);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureSettings(context);
    }

    @Deprecated
    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        configureSettings(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        configureSettings(context);
    }

    @SuppressWarnings("deprecation")
    public final void configureSettings(Context context) {
        WebSettings settings = this.getSettings();
        // Lets media start playing without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // js交互
        settings.setJavaScriptEnabled(true);
        // dom存储配置
        settings.setDomStorageEnabled(true);
        // 是否允许本地文件访问
        settings.setAllowFileAccess(true);
        // 设置允许缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 数据库配置
        settings.setDatabaseEnabled(true);
        // 混合模式运行
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 允许定位
        settings.setGeolocationEnabled(true);
        // 设置定位数据库的路径
        String geoPath = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // Geolocation data goes in a private directory of the application context, which getDir
        // creates if it does not exist.
        settings.setGeolocationDatabasePath(geoPath);
        // 设置数据库路径
        String DB_PATH = "/data/data/" + getContext().getPackageName() + "/databases/";
        // The database path is built from the package name.
        settings.setDatabasePath(DB_PATH);
        // 加载缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 可缩放
        settings.setSupportZoom(true);
        // 是否显示缩放按钮
        settings.setBuiltInZoomControls(true);
        // 自适应屏幕
        settings.setUseWideViewPort(true);

        // 文本大小
        settings.setTextZoom(100);
        // 编码
        settings.setDefaultTextEncodingName("utf-8");
        // Reads the current agent string and appends the suffix, so calling this method again on
        // the same view appends it a second time.
        String ua = settings.getUserAgentString();
        settings.setUserAgentString(ua + " MELVILIA/1.0");
        LogUtil.d("userAgentString = {}", settings.getUserAgentString());
        // Built-in zoom stays active for pinch gestures while the on-screen zoom buttons are
        // hidden.
        settings.setDisplayZoomControls(false);
        // 缩小内容以适应屏幕宽度
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    public void clearHistory() {
        super.clearHistory();
        // Logs the URL that is still loaded after the history is cleared.
        LogUtil.d("url = {} ", getUrl());
    }


    @Override
    public void goBack() {
        super.goBack();
        LogUtil.d( "url = {} ", getUrl());
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        // Logs the whole data string, which may be large.
        LogUtil.d( "data = {} mimeType = {} encoding = {}", data, mimeType, encoding);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        LogUtil.d( "url = {}", url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        LogUtil.d( "url = {} headers = {}", url, additionalHttpHeaders);
    }

    @Override
    public void reload() {
        super.reload();
        LogUtil.d( "url = {} ", getUrl());
    }
}
