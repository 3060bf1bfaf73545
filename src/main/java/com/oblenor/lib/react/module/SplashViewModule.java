/*
 * Lets JavaScript show or hide a splash on the current activity. show and hide wrap that activity
 * in a WeakReference and post a TimeoutTask to its UI thread, with mode 1 or 2 respectively. The
 * static showFromReference and hideFromReference entry points act on such a reference directly.
 * Only activities that implement SplashViewHost are affected; any other activity is ignored.
 */
package com.oblenor.lib.react.module;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.lang.ref.WeakReference;

import app.socket.TimeoutTask;

import reacthost.SplashViewHost;

public final class SplashViewModule extends ReactContextBaseJavaModule {
    private String name;

    public SplashViewModule(ReactApplicationContext reactContext, String name) {
        super(reactContext);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The reference may have been cleared, or the activity may be finishing, by the time this
     * runs, so both are checked before the host is called.
     */
    private static void showActivity(WeakReference<Activity> activityReference) {
        Activity activity = activityReference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof SplashViewHost) {
            ((SplashViewHost) activity).showSplash();
        }
    }

    private static void hideActivity(WeakReference<Activity> activityReference) {
        Activity activity = activityReference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof SplashViewHost) {
            ((SplashViewHost) activity).hideSplash();
        }
    }

    @ReactMethod
    public void show() {
        Activity activity = getCurrentActivity();
        // With no current activity the call returns silently, and JavaScript gets no signal that
        // nothing happened.
        if (activity == null) {
            return;
        }
        WeakReference<Activity> nullableActivityReference = new WeakReference<Activity>(activity);
        activity.runOnUiThread(new TimeoutTask(nullableActivityReference, 1));
    }

    @ReactMethod
    public void hide() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        WeakReference<Activity> nullableActivityReference = new WeakReference<Activity>(activity);
        // Passes 2 where show passes 1; the weak reference is built the same way.
        activity.runOnUiThread(new TimeoutTask(nullableActivityReference, 2));
    }

    public static void showFromReference(WeakReference<Activity> nullableActivityReference) {
        showActivity(nullableActivityReference);
    }

    public static void hideFromReference(WeakReference<Activity> nullableActivityReference) {
        hideActivity(nullableActivityReference);
    }
}
