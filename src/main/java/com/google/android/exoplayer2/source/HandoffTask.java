/*
 * A Runnable that carries one target and up to three arguments typed Object, and kind picks how
 * run casts and uses them. The casts hold only when the creator supplied the types that kind
 * expects; otherwise run throws ClassCastException. Kind 1 is a bridge call resolved by URI, which
 * also swaps the event registration of the API instance for that URI.
 */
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
public final class HandoffTask implements Runnable {
    private final Object target;
    private final Object first;
    private final Object second;
    private final Object third;
    private final int kind;

    public HandoffTask(Object target, Object first, Object second, Object third, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        // For kind 1, target is the dispatcher, first the activity, second the URI text and third
        // the promise. Any kind other than 1, 4 or 6 does nothing.
        if (kind == 1) {
            callBridge((BridgeEventDispatcher) target, (Activity) first, (String) second, (Promise) third);
        } else if (kind == 4) {
            // For kind 4, first is the promise, second the bitmap, and third the text passed last
            // to saveImage.
            SavePhotoCallback callback = (SavePhotoCallback) target;
            SavePhotoReactJsBridgeApi.saveImage(callback.api, (Promise) first, (Bitmap) second, (String) third);
        } else if (kind == 6) {
            // target: the guide activity, first: the error, second: the device detail, third: the device
            Throwable error = (Throwable) first;
            LogUtil.d("cleanSettingError activity:{} info:{} device:{} error:{}", target, second, third, error);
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
            // A missing no-argument constructor, no access to it, or a class that is not a
            // BaseReactJsBridgeApi all end in the catch below.
            BaseReactJsBridgeApi api = (BaseReactJsBridgeApi) apiClass.getDeclaredConstructor().newInstance();
            // Handlers are held weakly, so this map does not keep an API alive. The instance being
            // replaced is unregistered if it is still reachable, which leaves one subscribed API
            // per key.
            WeakReference<?> old = (WeakReference<?>) dispatcher.handlers.put(key, new WeakReference<>(api));
            if (old != null && old.get() instanceof EventBusSubscriber) {
                EventBus.unregister((EventBusSubscriber) old.get());
            }
            if (api instanceof EventBusSubscriber) {
                // Registered before actionReact, so events sent during the call reach it.
                EventBus.register((EventBusSubscriber) api);
            }
            api.actionReact(activity, new LinkParams(uri), promise);
        } catch (Exception e) {
            LogUtil.e(e);
            // A failure resolves the promise with the error form and never rejects it.
            promise.resolve(error(e.getMessage()));
        }
    }

    /** The bridge's error form, URI-encoded as BaseReactJsBridgeApi.createError gives it. */
    private static String error(String message) {
        try {
            // For message "x" this encodes {"success":false,"error":{"code":0,"message":"x"}}.
            return Uri.encode(new JSONObject().put("success", false)
                    .put("error", new JSONObject().put("code", 0).put("message", message)).toString());
        } catch (JSONException e) {
            // The fallback keeps only the success flag.
            return Uri.encode("{\"success\":false}");
        }
    }
}
