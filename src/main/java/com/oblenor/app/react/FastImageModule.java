/*
 * JavaScript calls arrive off the UI thread. Each method takes the current activity and posts its
 * work to that activity's UI thread, while a and b hold the Glide work for clearing and
 * preloading. Without a current activity, a preload is dropped and a clear resolves at once
 * without clearing anything.
 */
package com.oblenor.app.react;

import android.app.Activity;

import androidx.constraintlayout.motion.widget.ActionDispatcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

/**
 * The "FastImageView" module of the fast image component: preloads image sources into Glide's
 * cache and clears its memory cache, on the UI thread of the current activity.
 */
public final class FastImageModule extends ReactContextBaseJavaModule {

    public FastImageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name in NativeModules.
        return "FastImageView";
    }

    @ReactMethod
    public void preload(ReadableArray sources) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new ActionDispatcher(18, sources, activity));
        }
    }

    @ReactMethod
    public void clearMemoryCache(Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            // Resolved anyway, so the JavaScript caller is not left waiting.
            promise.resolve(null);
            return;
        }
        // Glide's memory cache may only be cleared on the main thread, so the work is posted
        // there.
        activity.runOnUiThread(new ActionDispatcher(17, activity, promise));
    }

    /** Clears Glide's memory cache and resolves the promise. */
    public static void a(Activity activity, Promise promise) {
        Glide.get(activity.getApplicationContext()).clearMemory();
        promise.resolve(null);
    }

    /** Preloads each source ({uri, headers}) that has a uri. */
    public static void b(ReadableArray sources, Activity activity) {
        for (int i = 0; i < sources.size(); i++) {
            ReadableMap source = sources.getMap(i);
            // Entries with no uri key or a null uri are skipped, and the rest still load.
            if (source == null || !source.hasKey("uri") || source.getString("uri") == null) {
                continue;
            }
            LazyHeaders.Builder headers = new LazyHeaders.Builder();
            // Every key in headers is sent as a request header; a source without headers loads
            // with none.
            if (source.hasKey("headers") && source.getMap("headers") != null) {
                ReadableMap map = source.getMap("headers");
                ReadableMapKeySetIterator iterator = map.keySetIterator();
                while (iterator.hasNextKey()) {
                    String key = iterator.nextKey();
                    headers.addHeader(key, map.getString(key));
                }
            }
            // The application context ties the load to the app rather than the activity, so
            // leaving the screen does not cancel it. preload fills the cache without needing a
            // view.
            Glide.with(activity.getApplicationContext())
                    .load(new GlideUrl(source.getString("uri"), headers.build()))
                    .preload();
        }
    }
}
