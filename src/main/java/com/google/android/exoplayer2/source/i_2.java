package com.google.android.exoplayer2.source;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.oblenor.app.react.api.BaseReactJsBridgeApi;
import com.oblenor.app.react.api.SavePhotoCallback;
import com.oblenor.app.react.api.SavePhotoReactJsBridgeApi;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.log.LogUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import app.link.LinkParams;
import app.support.ToastHelper;
import app.react.packages.BridgeEventDispatcher;

/**
 * App class merged under a library package: a task posted to another thread. The kind tells the
 * call sites apart: 1 runs a React bridge call, 4 saves a photo the loader delivered, 6 shows a
 * device guide's failed clean setting.
 */
public final class i_2 implements Runnable {
    private final Object a;
    private final Object b;
    private final Object c;
    private final Object d;
    private final int kind;

    public i_2(Object a, Object b, Object c, Object d, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            callBridge((BridgeEventDispatcher) a, (Activity) b, (String) c, (Promise) d);
        } else if (kind == 4) {
            SavePhotoCallback callback = (SavePhotoCallback) a;
            SavePhotoReactJsBridgeApi.saveImage(callback.api, (Promise) b, (Bitmap) c, (String) d);
        } else if (kind == 6) {
            // a: the guide activity, b: the error, c: the device detail, d: the device
            Throwable error = (Throwable) b;
            LogUtil.d("cleanSettingError activity:{} info:{} device:{} error:{}", a, c, d, error);
            ToastHelper.showLongToast(error.getMessage());
        }
    }

    /**
     * Finds the API registered for host + path, makes a new instance that replaces the previous one
     * and hands it the call; an unknown path resolves with an error.
     */
    @SuppressWarnings("unchecked")
    private static void callBridge(BridgeEventDispatcher dispatcher, Activity activity, String uriString, Promise promise) {
        Uri uri = Uri.parse(uriString);
        String key = (uri.getHost() == null ? "" : uri.getHost()) + (uri.getPath() == null ? "" : uri.getPath());
        Class<?> apiClass = (Class<?>) dispatcher.apiClasses.get(key);
        LogUtil.d("key:{} api:{}", key, apiClass);
        if (apiClass == null) {
            promise.resolve(error("api " + key + " not found"));
            return;
        }
        try {
            BaseReactJsBridgeApi api = (BaseReactJsBridgeApi) apiClass.getDeclaredConstructor().newInstance();
            WeakReference<?> old = (WeakReference<?>) dispatcher.handlers.put(key, new WeakReference<>(api));
            if (old != null && old.get() instanceof EventBusSubscriber) {
                EventBus.unregister((EventBusSubscriber) old.get());
            }
            if (api instanceof EventBusSubscriber) {
                EventBus.register((EventBusSubscriber) api);
            }
            api.actionReact(activity, new LinkParams(uri), promise);
        } catch (Exception e) {
            LogUtil.e(e);
            promise.resolve(error(e.getMessage()));
        }
    }

    /** The bridge's error form, URI-encoded as BaseReactJsBridgeApi.createError gives it. */
    private static String error(String message) {
        try {
            return Uri.encode(new JSONObject().put("success", false)
                    .put("error", new JSONObject().put("code", 0).put("message", message)).toString());
        } catch (JSONException e) {
            return Uri.encode("{\"success\":false}");
        }
    }
}
