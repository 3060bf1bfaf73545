/*
 * Base for activities that host React Native content. Each lifecycle, key, result, intent and
 * permission callback runs the activity's own handling and then forwards to the ReactActivityHost
 * that subclasses build in createDelegate. The delegate field is set in onCreate, and every
 * forward checks it for null, so callbacks that arrive before then only reach the superclass. Back
 * presses go to the delegate first and fall back to super.onBackNavigationClick when it does not
 * handle them. Pause and resume drive the shared React instance's host through
 * delegate.reactDelegate, and sendDeviceEvent pushes named events to JavaScript.
 */
package com.oblenor.common.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.oblenor.lib.log.LogUtil;

import app.support.AppInfo;
import app.support.CrashReporter;

import app.reactnative.LifecycleListener;
import app.reactnative.PermissionCallback;
import app.reactnative.ReactActivityHost;
import app.reactnative.ReactDelegate;
import reacthost.SplashViewHost;

/**
 * @Description: rn Activity 的基类，主要处理生命周期。
 */
public abstract class BaseReactActivity extends BaseCompatActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity, LifecycleListener, SplashViewHost {
    /**
     * Null until onCreate assigns the result of createDelegate, and onDestroy does not clear it.
     */
    public ReactActivityHost delegate;
    /**
     * Wall-clock time of the last back press that reached the delegate. It starts at 0, so the
     * first press always reaches it.
     */
    public long lastBackPressedTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("onCreate savedInstanceState:{} delegate:{}", savedInstanceState, delegate);
        // The field is assigned before delegate.onCreate runs, so any forward reached during that
        // call already sees a non-null delegate.
        ReactActivityHost createdDelegate = createDelegate();
        delegate = createdDelegate;
        createdDelegate.onCreate(savedInstanceState);
    }

    /**
     * Called once per onCreate. The result is dereferenced at once, so it must not return null.
     */
    public abstract ReactActivityHost createDelegate();

    @Override
    public void invokeDefaultOnBackPressed() {
        LogUtil.d("invokeDefaultOnBackPressed");
        // Goes back through onBackPressed, so the 10 ms window applies here too: a call within 10
        // ms of the press that reached the delegate goes straight to super.onBackNavigationClick.
        onBackPressed();
    }

    @Override
    public final void onBackNavigationClick() {
        // A true from the delegate means it consumed the press. False, or no delegate, falls back
        // to the superclass.
        if (delegate == null || !delegate.onBackPressed2()) {
            super.onBackNavigationClick();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("onActivityResult requestCode:{} resultCode:{} data:{} delegate:{}", requestCode, resultCode, data, delegate);
        if (delegate != null) {
            // Forwarded only after the superclass handling has run.
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onBackPressed() {
        LogUtil.d("onBackPressed delegate:{}", delegate);
        long currentTimeMillis = System.currentTimeMillis();
        // Presses within 10 ms of the last handled one skip the delegate.
        if (currentTimeMillis - lastBackPressedTime >= 10) {
            // Only this branch updates the timestamp, so the window is measured from the last
            // press that reached the delegate. With presses at 1000 and 1005 ms, the second goes
            // to the superclass, and a press at 1012 ms reaches the delegate again.
            lastBackPressedTime = currentTimeMillis;
            LogUtil.d("onBackPressed real");
            if (delegate == null || !delegate.onBackPressed2()) {
                super.onBackNavigationClick();
            }
        } else {
            super.onBackNavigationClick();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("onDestroy delegate:{}", delegate);
        if (delegate != null) {
            LogUtil.d("onDestroy");
            // Tells the React host this activity is destroyed. The delegate field stays set
            // afterwards.
            delegate.reactDelegate.onHostDestroy2();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.v("onKeyDown keyCode:{} event:{} delegate:{}", keyCode, event, delegate);
        // A true from the delegate consumes the key and skips the superclass. Long presses below
        // work the same way.
        if (delegate != null && delegate.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        LogUtil.v("onKeyLongPress keyCode:{} event:{} delegate:{}", keyCode, event, delegate);
        if (delegate != null && delegate.onKeyLongPress(keyCode, event)) {
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtil.d("onKeyUp keyCode:{} event:{} delegate:{}", keyCode, event, delegate);
        if (delegate != null) {
            // The superclass sees the key-up only when the delegate returns false.
            return delegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d("onNewIntent intent:{} delegate:{}", intent, delegate);
        if (delegate != null) {
            delegate.onNewIntent2(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (delegate == null) {
            return;
        }
        // The React instance comes from ReactDelegate's shared host, not from this activity. It is
        // paused only if its context currently points at this activity, so another activity that
        // owns it is left running.
        ReactInstanceManager reactInstanceManager = ReactDelegate.getReactNativeHost().getReactInstanceManager();
        ReactContext currentReactContext = reactInstanceManager.getCurrentReactContext();
        if (currentReactContext == null) {
            return;
        }
        if (currentReactContext.getCurrentActivity() == this) {
            LogUtil.d("onPause delegate:{}", delegate);
            try {
                LogUtil.d("onPause");
                // A failure is reported to CrashReporter (error tag, then AppInfo.ensureApp, then
                // the exception) and swallowed, so onPause still returns normally.
                delegate.reactDelegate.onHostPause2();
            } catch (Throwable e) {
                CrashReporter.reportError("rn_bundle_tag", e.getMessage());
                AppInfo.ensureApp();
                CrashReporter.reportException(e);
                LogUtil.i("onPause delegate:{}", e.getMessage());
            }
        } else {
            Activity ownerActivity = currentReactContext.getCurrentActivity();
            // Only logs; the React host is not paused in this branch.
            if (ownerActivity != null) {
                LogUtil.w("onPause error : currentReactContext.CurrentActivity is {}", ownerActivity);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.d("onRequestPermissionsResult requestCode:{} permissions:{} grantResults:{} delegate:{}", requestCode, permissions, grantResults, delegate);
        if (delegate != null) {
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("onResume delegate:{}", delegate);
        ReactActivityHost reactDelegate = delegate;
        if (delegate != null) {
            LogUtil.d("onResume");
            // The React host is resumed before any pending permission callback runs.
            reactDelegate.reactDelegate.onHostResume2();
            PermissionCallback callback = reactDelegate.pendingPermissionCallback;
            if (callback != null) {
                // Invoked with no arguments. The field is cleared only after invoke returns, so a
                // callback that completes runs once.
                callback.invoke(new Object[0]);
                reactDelegate.pendingPermissionCallback = null;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (delegate == null) {
            return;
        }
        delegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        LogUtil.d("requestPermissions requestCode:{} permissions:{} listener:{} delegate:{}", requestCode, permissions, listener, delegate);
        if (delegate != null) {
            // With no delegate, the request is dropped and the listener is never called.
            delegate.requestPermissions(permissions, requestCode, listener);
        }
    }

    @Override
    public void onHostStart() {
        // Only logs here. showSplash routes to this method, so an override of it is what a splash
        // show request reaches.
        LogUtil.d("showSplashView");
    }

    @Override
    public void onHostStop() {
        LogUtil.d("hideSplashView");
    }

    /** SplashViewModule's show: the host's onHostStart. */
    @Override
    public void showSplash() {
        onHostStart();
    }

    /** SplashViewModule's hide: the host's onHostStop. */
    @Override
    public void hideSplash() {
        onHostStop();
    }

    public final void sendDeviceEvent(String eventName) {
        ReactActivityHost host = delegate;
        if (host != null) {
            ReactInstanceManager reactInstanceManager = ReactDelegate.getReactNativeHost().getReactInstanceManager();
            ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
            // Emits only when a React context exists, its current activity (possibly a different
            // activity from this one) is present and not finishing, and its catalyst instance is
            // set; otherwise the event is dropped. The payload is always an empty string.
            if (reactContext != null && reactContext.getCurrentActivity() != null && !reactContext.getCurrentActivity().isFinishing() && reactContext.getCatalystInstance() != null) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, "");
            }
        }
    }
}
