/*
 * Acts as an invisible activity opened from a push notification: it pulls a content string out of
 * the launching intent, hands it to the push navigator, and closes at once. The content is taken
 * from the "content" extra or from the "content" query parameter of the data URI, and DeviceUtil
 * decides which source is tried first.
 */
package com.oblenor.lib.push.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.DeviceUtil;

import push.PushManager;

public class NotifyParseActivity extends Activity {
    /**
     * This is read from the PushManager singleton each time an instance is built, so PushManager
     * must already be set up when the activity launches.
     */
    public final String channel = PushManager.getInstance().appKey;

    // Reads the "content" query parameter from the notification's data URI.
    public static String extractContent(String originData) {
        String content = "";
        if (TextUtils.isEmpty(originData)) {
            return "";
        }
        LogUtil.i("data = {}", originData);

        // An opaque URI with no "//" makes getQueryParameter throw UnsupportedOperationException;
        // the catch then returns the value content held when the exception was thrown.
        try {
            Uri uri = Uri.parse(originData);
            LogUtil.i("content = {}", content);
            LogUtil.i("Scheme = {}", uri.getScheme());
            LogUtil.i("host = {} =", uri.getHost());
            LogUtil.i("path = {}", uri.getPath());
            LogUtil.i("Authority = {}", uri.getAuthority());
            LogUtil.i("query = {}", uri.getQuery());
            LogUtil.i("encoded query = {}", uri.getEncodedQuery());
            content = uri.getQueryParameter("content");
            LogUtil.d("content = {}", content);
            if (TextUtils.isEmpty(content)) {
                return "";
            }
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("Exception = {}", e.getMessage());
        }

        return content;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen transparent view keeps this activity from showing anything while it routes
        // the notification.
        View view = new View(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setBackgroundResource(android.R.color.transparent);
        view.setLayoutParams(layoutParams);
        this.setContentView(view);
        String content = "";
        Intent intent = getIntent();
        LogUtil.d("NotifyParseActivity intent = {}", intent);
        if (intent != null) {
            LogUtil.d("NotifyParseActivity intent.getAction() = {}", intent.getAction());
            LogUtil.d("intent.getDataString() {}", intent.getDataString());
            // On this path the extra is preferred, and the data URI is parsed only when the extra
            // is missing or empty.
            if (DeviceUtil.useIntentExtras()) {
                content = intent.getStringExtra("content");
                if (TextUtils.isEmpty(content)) {
                    content = extractContent(intent.getDataString());
                }
            } else {
                content = extractContent(intent.getDataString());
            }
            LogUtil.d("content = {}", content);
            // The navigator is called even when content is empty.
            PushManager.getInstance().pushNavigator
                    .handle(this, content, channel);
        }
        // finish() runs whether or not an intent was present.
        finish();
    }
}
