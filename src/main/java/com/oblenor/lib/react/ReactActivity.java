/*
 * Hosts a React Native screen by forwarding lifecycle, key, back, intent, activity-result and
 * permission events to a ReactActivityHost created in the constructor. Subclasses supply the
 * component name and the initial props, and onCreate passes both to the host after the host's own
 * onCreate. Resume, pause and destroy reach the host's inner delegate only after the framework's
 * handling has run. Every override is final, so subclasses cannot replace these handlers and shape
 * the screen through the two abstract getters.
 */
package com.oblenor.lib.react;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.oblenor.lib.log.LogUtil;

import app.reactnative.PermissionCallback;
import app.reactnative.ReactActivityHost;

public abstract class ReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    public final ReactActivityHost reactDelegate;

    /**
     * getMainComponentName runs here, during construction and before any subclass field
     * initialisers, so implementations must return a value that does not depend on instance
     * fields.
     */
    public ReactActivity() {
        this.reactDelegate = new ReactActivityHost(this, getMainComponentName());
    }

    public abstract String getMainComponentName();

    @Override
    public final void onBackPressed() {
        // The host gets the first chance at the back press; the framework default runs only when
        // the host reports it did not handle it.
        if (!reactDelegate.onBackPressed2()) {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the host first and fall back to the framework only when the host
        // returns false.
        return reactDelegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return reactDelegate.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        return reactDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactDelegate.onCreate(savedInstanceState);
        // Loading needs the host's onCreate to have run first; getMainComponentName is called a
        // second time here.
        reactDelegate.loadApp(getMainComponentName(), getInitialProps());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        if (!reactDelegate.onNewIntent2(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public final void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LogUtil.d("onDestroy");
        reactDelegate.reactDelegate.onHostDestroy2();
    }

    @Override
    public final void onResume() {
        super.onResume();
        LogUtil.d("onResume");
        reactDelegate.reactDelegate.onHostResume2();
        // Run a permission result that arrived while the activity was paused
        PermissionCallback permissionsCallback = reactDelegate.pendingPermissionCallback;
        if (permissionsCallback != null) {
            permissionsCallback.invoke(new Object[0]);
            reactDelegate.pendingPermissionCallback = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        LogUtil.d("onPause");
        reactDelegate.reactDelegate.onHostPause2();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        reactDelegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        reactDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        reactDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        reactDelegate.requestPermissions(permissions, requestCode, listener);
    }

    public abstract String getInitialProps();
}
