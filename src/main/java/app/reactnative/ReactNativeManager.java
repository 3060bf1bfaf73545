/*
 * A lazily created singleton that holds the app's single AppReactNativeHost with its
 * configuration: bundle path, developer flag and package source. getReactNativeHost builds the
 * host through init if it does not exist yet, using the stored flag and source. It then makes sure
 * the instance manager exists, and in developer mode it tries once to start Flipper by reflection.
 * ReactDelegate writes jsBundleFile, and AppReactNativeHost reads these fields on each call.
 */
package app.reactnative;

import android.app.Application;
import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;

public final class ReactNativeManager {
    public static ReactNativeManager instance;
    public final Application application;
    public AppReactNativeHost reactNativeHost = null;
    /**
     * "" means no file path; readers test it with isEmpty.
     */
    public String jsBundleFile = "";
    public boolean useDeveloperSupport = false;
    public boolean flipperInitialized = false;
    public ReactPackageSource factory = null;

    private ReactNativeManager() {
        LogUtil.d("ReactNativeManager");
        this.application = ActivityRegistry.getApp();
    }

    public static ReactNativeManager getInstance() {
        if (instance == null) {
            synchronized (ReactNativeManager.class) {
                if (instance == null) {
                    instance = new ReactNativeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取AppReactNativeHost数据
     */
    public final AppReactNativeHost getReactNativeHost() {
        if (reactNativeHost == null) {
            // Without an earlier init, this uses the defaults (flag false, source null), giving a
            // host with no package source.
            init(useDeveloperSupport, factory);
        }
        Application application = this.application;

        // Called here so the instance manager exists before the Flipper step.
        ReactInstanceManager instanceManager = reactNativeHost.getReactInstanceManager();
        // 调试模式下通过反射初始化 Flipper，只执行一次
        if (useDeveloperSupport && !flipperInitialized) {
            // Set before the attempt, so a failed reflective call is never retried.
            flipperInitialized = true;
            try {
                // The target is a static method, hence the null receiver; any failure, including a
                // missing class, is only logged.
                Class.forName("com.awesomeproject.ReactNativeFlipper")
                        .getMethod(
                                "initializeFlipper",
                                Context.class,
                                ReactInstanceManager.class)
                        .invoke(null, application, instanceManager);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }


        return reactNativeHost;
    }

    /**
     * 执行初始化
     *
     * @param debug   是否调试
     * @param factory 工厂类
     */
    public final void init(boolean debug, ReactPackageSource factory) {
        LogUtil.d("init debug:{} factory:{} reactNativeHost:{}", debug, factory, reactNativeHost);
        this.useDeveloperSupport = debug;
        this.factory = factory;
        // A later init updates the flag and source but keeps the existing host. That host keeps
        // its first source, and the path is reset only when the host is first created.
        if (reactNativeHost == null) {
            jsBundleFile = "";
            reactNativeHost = new AppReactNativeHost(application, factory);
        }

    }
}
