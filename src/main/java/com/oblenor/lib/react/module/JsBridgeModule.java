/*
 * Exposes one promise-based call(uri) method to JavaScript, under a module name chosen by whoever
 * constructs it. Each call is logged and needs a live activity. The current activity is stored
 * weakly on the dispatcher, and a HandoffTask carrying the dispatcher, activity, uri and promise
 * is posted to that activity's UI thread.
 */
package com.oblenor.lib.react.module;

import android.app.Activity;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.android.exoplayer2.source.HandoffTask;
import com.oblenor.lib.log.LogUtil;

import java.lang.ref.WeakReference;

import app.react.packages.BridgeEventDispatcher;

import reactevent.ActivityLifecycleListener;

public class JsBridgeModule extends ReactContextBaseJavaModule {
    private final ActivityLifecycleListener jsBridgeHandler;
    private final String name;

    public JsBridgeModule(ReactApplicationContext reactContext, String name, ActivityLifecycleListener jsBridgeHandler) {
        super(reactContext);
        this.name = name;
        this.jsBridgeHandler = jsBridgeHandler;
    }

    @Override
    public String getName() {
        return name;
    }

    @ReactMethod
    public void call(String uri, Promise promise) {
        LogUtil.d("uri = {}", uri);
        Activity activity = getCurrentActivity();
        LogUtil.d("activity = {}", activity);
        // The handler passed to the constructor must be a BridgeEventDispatcher; any other
        // ActivityLifecycleListener makes this cast throw on every call.
        BridgeEventDispatcher dispatcher = (BridgeEventDispatcher) this.jsBridgeHandler;
        LogUtil.d("actionReact activity:{} uri:{} promise:{}", activity, uri, promise);
        // With no live activity the promise is resolved with the bridge's error form, so the JS side
        // does not wait indefinitely.
        if (activity != null && !activity.isFinishing()) {
            dispatcher.mActivity = new WeakReference<>(activity);
            activity.runOnUiThread(new HandoffTask(dispatcher, activity, uri, promise, 1));
        } else {
            // The error JSON goes through Uri.encode, so the promise resolves with a
            // percent-encoded string rather than raw JSON.
            promise.resolve(Uri.encode("{\"success\":false,\"error\":{\"code\":0,\"message\":\"no activity\"}}"));
        }
    }
}
