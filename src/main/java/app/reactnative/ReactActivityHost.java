/*
 * Forwards one Activity's callbacks to its ReactDelegate and to the shared AppReactNativeHost.
 * onCreate must run first, because it creates the delegate that loadApp, onActivityResult and
 * onKeyUp dereference. Permission requests store a listener, and results are wrapped in a
 * PermissionCallback that waits for a caller to invoke it. Key handling opens the developer menu
 * or reloads JS only when developer support is on and an instance exists.
 */
package app.reactnative;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.ReactActivity;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.PermissionListener;
import com.oblenor.lib.log.LogUtil;

import com.bumptech.glide.util.Preconditions;

public final class ReactActivityHost {
    public final Activity activity;
    public final String mainComponentName;
    public final Bundle launchOptions;
    /**
     * Set by requestPermissions; PermissionCallback clears it once the listener returns true.
     */
    public PermissionListener permissionListener;
    /**
     * Replaced by each new result, so only the latest result is held.
     */
    public PermissionCallback pendingPermissionCallback;
    /**
     * Null until onCreate runs.
     */
    public ActivityReactDelegate reactDelegate;

    public ReactActivityHost(@NonNull Activity activity, @Nullable String mainComponentName) {
        this(activity, mainComponentName, null);
    }

    /**
     * A ReactActivity argument selects this overload, which forwards to the same three-argument
     * constructor with no launch options.
     */
    public ReactActivityHost(@NonNull ReactActivity activity, @Nullable String mainComponentName) {
        this(activity, mainComponentName, null);
    }

    public ReactActivityHost(@NonNull Activity activity, @Nullable String mainComponentName, @Nullable Bundle launchOptions) {
        LogUtil.d("activity:{} mainComponentName:{} launchOptions:{}", activity, mainComponentName, launchOptions);
        this.activity = activity;
        this.mainComponentName = mainComponentName;
        this.launchOptions = launchOptions;
    }

    /**
     * ReactDelegate.getReactNativeHost is static, so this returns the ReactNativeManager
     * singleton's host even while reactDelegate is still null.
     */
    public final AppReactNativeHost getReactNativeHost() {
        return reactDelegate.getReactNativeHost();
    }

    /**
     * 加载App
     *
     * @param appKey           入口 app key
     * @param bundleFileString 本地化包
     */
    public final void loadApp(String appKey, String bundleFileString) {
        LogUtil.d("loadApp appKey:{} bundleFilePath:{}", appKey, bundleFileString);
        // The root view is non-null after this call, since ReactDelegate.loadApp creates it before
        // any early return.
        reactDelegate.loadApp(appKey, bundleFileString);
        Preconditions.checkNotNull(activity);
        // An activity implementing ReactViewAttachListener receives the view itself; any other
        // activity has its content view replaced.
        if (activity instanceof ReactViewAttachListener) {
            Preconditions.checkNotNull(activity);
            ((ReactViewAttachListener) activity).onReactViewAttach(reactDelegate.reactRootView);
        } else {
            Preconditions.checkNotNull(activity);
            activity.setContentView(reactDelegate.reactRootView);
        }
    }

    /**
     * 请求权限
     *
     * @param permissions 授权
     * @param requestCode 请求码
     * @param listener    结果监听
     */
    public final void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        LogUtil.d("requestPermissions permissions:{} requestCode:{} listener:{}", permissions, requestCode, listener);
        // Only one listener is kept; a new request replaces the previous one even if its result
        // has not arrived yet.
        this.permissionListener = listener;
        Preconditions.checkNotNull(activity);
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * 激活返回
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult requestCode:{} resultCode:{} data:{}", requestCode, resultCode, data);
        // Always forwards, because the flag passed is true.
        reactDelegate.onActivityResult2(requestCode, resultCode, data, true);
    }

    /**
     * 键盘抬起
     */
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtil.d("onKeyUp keyCode:{} event:{}", keyCode, event);
        // 判断是否需要显示开发人员菜单或重新加载
        LogUtil.d("shouldShowDevMenuOrReload ReactNativeHost:{} keyCode:{} event:{}", reactDelegate.getReactNativeHost(), keyCode, event);
        // Keys are ignored unless a host exists, it has an instance, and developer support is on;
        // otherwise the method returns false.
        if (ReactDelegate.getReactNativeHost() != null && ReactDelegate.getReactNativeHost().hasInstance() && ReactDelegate.getReactNativeHost().getUseDeveloperSupport()) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                ReactDelegate.getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
                return true;
            }
            DoubleTapReloadRecognizer recognizer = reactDelegate.doubleTapReloadRecognizer;
            Preconditions.checkNotNull(recognizer);
            // Reloads when R is pressed twice in quick succession, judged against the current
            // focus; other keys fall through and return false.
            if (recognizer.didDoubleTapR(keyCode, reactDelegate.activity.getCurrentFocus())) {
                ReactDelegate.getReactNativeHost().getReactInstanceManager().getDevSupportManager().handleReloadJS();
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 回退操作
     */
    public final boolean onBackPressed2() {
        LogUtil.d("onBackPressed");
        LogUtil.d("onBackPressed ReactNativeHost:{}", getReactNativeHost());
        // Back is consumed only after the manager has started creating its initial context;
        // otherwise false lets the activity handle it.
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance() && getReactNativeHost().getReactInstanceManager().hasStartedCreatingInitialContext()) {
            LogUtil.d("onBackPressed");
            getReactNativeHost().getReactInstanceManager().onBackPressed();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 新的intent
     */
    public final boolean onNewIntent2(Intent intent) {
        LogUtil.d("onNewIntent intent:{}", intent);
        // Returns true only when the intent was forwarded to an existing instance.
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onNewIntent(intent);
            return true;
        }
        return false;
    }

    /**
     * 创建
     */
    public final void onCreate(Bundle savedInstanceState) {
        LogUtil.d("onCreate savedInstanceState:{} mainComponentName:{}", savedInstanceState, mainComponentName);
        Preconditions.checkNotNull(activity);
        // Must run before loadApp, which uses the delegate created here.
        reactDelegate = new ActivityReactDelegate(this, activity, mainComponentName, this.launchOptions);
    }

    /**
     * 窗口焦点变化
     */
    public final void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.d("onWindowFocusChanged hasFocus:{}", hasFocus);
        if (getReactNativeHost() != null) {
            getReactNativeHost().hasInstance();
        }
    }

    /**
     * 权限返回
     */
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d("onRequestPermissionsResult requestCode:{} permissions:{} grantResults:{}", requestCode, permissions, grantResults);
        // The result is only stored here, replacing any earlier one; the listener sees it when
        // pendingPermissionCallback.invoke is called.
        this.pendingPermissionCallback = new PermissionCallback(this, requestCode, permissions, grantResults);
    }

    /**
     * 按键按下
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.d("onKeyDown keyCode:{} event:{}", keyCode, event);
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            AppReactNativeHost host = getReactNativeHost();
            if (host.getUseDeveloperSupport()) {
                // startTracking on key down is what makes Android later deliver onKeyLongPress for
                // the fast-forward key.
                if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    event.startTracking();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 长按
     */
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        LogUtil.d("onKeyLongPress keyCode:{} event:{}", keyCode, event);
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            AppReactNativeHost host = getReactNativeHost();
            if (host.getUseDeveloperSupport()) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    // A long press of fast-forward opens the developer menu, the same action as
                    // the menu key in onKeyUp.
                    getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
                    return true;
                }
            }
        }
        return false;
    }
}
