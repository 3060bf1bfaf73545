/*
 * The station is parsed first and supplies the url, the title and whether back navigates inside
 * the page. The WebView is built in code, fills the whole screen and is destroyed with the
 * activity.
 */
package com.oblenor.common.debug.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.router.debug.WebStation;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

/**
 * Debug web page: opens the station's url in a plain WebView with JavaScript on; back walks the
 * page history while canBack allows it.
 */
public class DebugWebActivity extends BaseCompatActivity {
    private WebView webView;
    private WebStation station;

    @Override
    public String getTitleText() {
        return station != null ? station.title2 : null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Parsed before super.onCreate, so a title asked for from there already sees the station.
        station = new WebStation();
        station.parseIntent(getIntent());
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links loading in this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's own title is used only when the station gives none.
                if (StringUtils.isEmpty(station.title2)) {
                    setTitle(title);
                }
            }
        });
        setContentView(webView);
        LogUtil.d("DebugWebActivity url:{}", station.url);
        // An empty url leaves a blank page.
        if (!StringUtils.isEmpty(station.url)) {
            webView.loadUrl(station.url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without canBack, or with no page history, back closes the screen as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && station.canBack && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down before the base class runs its own destroy.
        webView.destroy();
        super.onDestroy();
    }
}
