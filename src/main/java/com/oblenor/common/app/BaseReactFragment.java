/*
 * Base for fragments that host React Native content. Pause, resume, destroy and activity results
 * are forwarded to the inner delegate of a FragmentReactDelegate while the delegate field is set,
 * and skipped while it is null. Permission checks go to the host activity. Permission requests
 * keep one pending PermissionListener, which receives the fragment's own permission results.
 */
package com.oblenor.common.app;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.oblenor.lib.log.LogUtil;

import app.reactnative.FragmentReactDelegate;
import app.reactnative.LifecycleListener;
import app.reactnative.ReactDelegate;

/**
 * @Description: rn fragment 基类，主要处理生命周期
 */

public abstract class BaseReactFragment extends BaseCompatFragment implements PermissionAwareActivity,
        LifecycleListener {
    /**
     * Read by every lifecycle forward and by sendDeviceEvent. While it is null, those calls only
     * run the superclass handling.
     */
    public FragmentReactDelegate delegate;
    /**
     * Listener from the latest requestPermissions call. A new request replaces any earlier
     * listener, so only one is pending at a time.
     */
    public PermissionListener permissionListener;

    @Override
    public final int checkPermission(String permission, int pid, int uid) {
        // Requires the fragment to be attached, since getActivity() is dereferenced without a
        // check.
        return getActivity().checkPermission(permission, pid, uid);
    }

    @Override
    public final int checkSelfPermission(String permission) {
        return getActivity().checkSelfPermission(permission);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentReactDelegate reactDelegate = delegate;
        if (reactDelegate != null) {
            LogUtil.d("onActivityResult requestCode:{} resultCode:{} data:{}", requestCode, resultCode, data);
            reactDelegate.delegate.onActivityResult2(requestCode, resultCode, data, true);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        FragmentReactDelegate reactDelegate = delegate;
        if (reactDelegate != null) {
            LogUtil.d("onDestroy");
            reactDelegate.delegate.onHostDestroy2();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        FragmentReactDelegate reactDelegate = delegate;
        if (reactDelegate != null) {
            LogUtil.d("onPause");
            reactDelegate.delegate.onHostPause2();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionListener permissionListener = this.permissionListener;
        // The listener is dropped only when it returns true. A false result keeps it for a later
        // permission result.
        if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions,
                grantResults)) {
            this.permissionListener = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        FragmentReactDelegate reactDelegate = delegate;
        if (reactDelegate != null) {
            LogUtil.d("onResume");
            reactDelegate.delegate.onHostResume2();
        }
    }

    @Override
    public final void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        this.permissionListener = listener;
        // The framework's two-argument request, whose result comes back through
        // onRequestPermissionsResult above.
        requestPermissions(permissions, requestCode);
    }

    public final void sendDeviceEvent(String eventName) {
        FragmentReactDelegate reactDelegate = delegate;
        if (reactDelegate != null) {
            ReactContext currentReactContext = ReactDelegate.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
            // Same guard as the activity base: the context's current activity may be another
            // activity, and the event is dropped unless that activity is present and not finishing
            // and the catalyst instance exists.
            if (currentReactContext != null && currentReactContext.getCurrentActivity() != null
                    && !currentReactContext.getCurrentActivity().isFinishing()
                    && currentReactContext.getCatalystInstance() != null) {
                currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, "");
            }
        }
    }

    @Override
    public void onHostStart() {
        // Only logs; no splash view is shown or hidden here.
        LogUtil.d("showSplashView");
    }

    @Override
    public void onHostStop() {
        LogUtil.d("hideSplashView");
    }
}
