/*
 * Manages one ReactRootView for a host activity and passes that activity's lifecycle to the shared
 * instance manager. The host is always fetched through the static getReactNativeHost from the
 * ReactNativeManager singleton. loadApp creates and starts the root view once. onHostDestroy2
 * unmounts it and clears the field, so a later loadApp can build a fresh view. Resume, pause,
 * destroy and activity results reach the instance manager only when the host already has an
 * instance.
 */
package app.reactnative;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.react.ReactRootView;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.FileUtils;

/**
 * React Native核心类实现
 */
public class ReactDelegate {
    public final Activity activity;
    public final Bundle launchOptions;
    public final DoubleTapReloadRecognizer doubleTapReloadRecognizer;
    /**
     * Null until loadApp; onHostDestroy2 sets it back to null.
     */
    public ReactRootView reactRootView;

    public ReactDelegate(Activity activity, @Nullable String appKey, @Nullable Bundle launchOptions) {
        LogUtil.d("ReactDelegate activity:{} appKey:{} launchOptions:{}", activity, appKey, launchOptions);
        this.activity = activity;
        this.launchOptions = launchOptions;
        // Each delegate has its own recognizer; ReactActivityHost.onKeyUp uses it for the
        // double-tap reload.
        this.doubleTapReloadRecognizer = new DoubleTapReloadRecognizer();
    }

    /**
     * Static, so every delegate shares one host and the call works without an instance.
     */
    public static AppReactNativeHost getReactNativeHost() {
        return ReactNativeManager.getInstance().getReactNativeHost();
    }

    /**
     * ActivityReactDelegate overrides this to build the view on its host's activity.
     */
    public ReactRootView createRootView() {
        LogUtil.d("createRootView ReactNativeHost:{}", getReactNativeHost());
        return new ReactRootView(activity);
    }

    /**
     * 加载APP实际操作
     *
     * @param appKey           appKey
     * @param bundleFileString bundleFileString
     */
    public final void loadApp(String appKey, String bundleFileString) {
        LogUtil.d("loadApp ReactRootView:{} ReactNativeHost:{} appKey:{} bundleFilePath:{}", reactRootView, getReactNativeHost(), appKey, bundleFileString);
        ReactNativeManager instance = ReactNativeManager.getInstance();
        // The first non-empty path wins. If the manager holds "" and the argument is
        // "/data/a.bundle", that path is stored. If the manager already holds "/a", an argument of
        // "/b" is ignored.
        if (StringUtils.isEmpty(instance.jsBundleFile) && !StringUtils.isEmpty(bundleFileString)) {
            instance.jsBundleFile = bundleFileString;
        }
        // The root view is created once; a repeated call logs an error and returns without
        // starting the application again.
        if (reactRootView == null) {
            reactRootView = createRootView();
        } else {
            LogUtil.e("Cannot loadApp while app is already running.");
            return;
        }
        // Skipped in developer-support mode. Otherwise either a file must exist at the stored path
        // or the packaged asset must open.
        if (!ReactNativeManager.getInstance().useDeveloperSupport && !FileUtils.isFileExists(ReactNativeManager.getInstance().jsBundleFile)) {
            String assetFileName = getReactNativeHost().getBundleAssetName();
            boolean flag = false;
            try {
                // Opening and closing the asset checks only that it exists; any failure leaves
                // flag false.
                ActivityRegistry.getApp().getAssets().open(assetFileName).close();
                flag = true;
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
            if (!flag) {
                LogUtil.e("Cannot loadApp while JSBundleFile is not exists.");
                // reactRootView stays set here, so a further loadApp on this delegate returns at
                // the already-running branch.
                return;
            }
        }
        // getReactInstanceManager builds the manager through
        // AppReactNativeHost.createReactInstanceManager if it is not built yet.
        reactRootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), appKey, launchOptions);
    }

    public final void onActivityResult2(int requestCode, int resultCode, Intent data, boolean shouldForwardToReactInstance) {
        LogUtil.d("onActivityResult requestCode:{} requestCode:{} data:{} shouldForwardToReactInstance:{} ReactNativeHost:{}",
                requestCode, requestCode, data, shouldForwardToReactInstance, getReactNativeHost());
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance() && shouldForwardToReactInstance) {
            LogUtil.d("onActivityResult");
            getReactNativeHost().getReactInstanceManager().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public final void onHostResume2() {
        LogUtil.d("onHostResume");
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            LogUtil.d("onHostResume");
            // The host activity must implement DefaultHardwareBackBtnHandler. If it does not and
            // an instance exists, ClassCastException is thrown.
            if (activity instanceof DefaultHardwareBackBtnHandler) {
                getReactNativeHost().getReactInstanceManager().onHostResume(activity, (DefaultHardwareBackBtnHandler) activity);
            } else {
                throw new ClassCastException("Host Activity does not implement DefaultHardwareBackBtnHandler");
            }
        }
    }

    public final void onHostPause2() {
        LogUtil.d("onHostPause ReactNativeHost:{}", getReactNativeHost());
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            LogUtil.d("onHostPause");
            getReactNativeHost().getReactInstanceManager().onHostPause(activity);
        }
    }

    public final void onHostDestroy2() {
        LogUtil.d("onHostDestroy ReactRootView ReactNativeHost:{}", reactRootView, getReactNativeHost());
        if (reactRootView != null) {
            // Unmounts first and then clears the field, so a later loadApp creates a new root view
            // instead of returning early.
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            LogUtil.d("onHostDestroy");
            getReactNativeHost().getReactInstanceManager().onHostDestroy(activity);
        }
    }
}
