/*
 * Configures the app's single React instance manager. The bundle path and the developer-support
 * flag are read live from the ReactNativeManager singleton each time they are asked for. When a
 * package source is supplied, the host uses module "index", asset "index.android.bundle" and the
 * source's extra packages. With no source it falls back to the superclass defaults and registers
 * only MainReactPackage. A non-empty bundle path switches loading from the packaged asset to
 * BundleFileLoader.
 */
package app.reactnative;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import app.support.AppInfo;
import app.react.packages.PackageListProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * React Native应用数据
 */
public final class AppReactNativeHost extends ReactNativeHost {

    /**
     * Optional; null selects the superclass module name and asset name and leaves out extra
     * packages.
     */
    public final ReactPackageSource delegate;

    public AppReactNativeHost(Application application, ReactPackageSource delegate) {
        super(application);
        this.delegate = delegate;
    }

    public AppReactNativeHost(Application application) {
        super(application);
        this.delegate = null;
    }

    /**
     * Builds the instance manager with the overrides below; a non-empty bundle path selects file
     * loading, otherwise the packaged asset name is used.
     */
    @Override
    public final ReactInstanceManager createReactInstanceManager() {
        LogUtil.d("createReactInstanceManager");
        // The start and end markers bracket the whole build, including package registration and
        // loader choice.
        ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_START);
        ReactInstanceManagerBuilder builder =
                ReactInstanceManager.builder()
                        .setApplication(getApplication())
                        .setJSMainModulePath(getJSMainModuleName())
                        .setUseDeveloperSupport(getUseDeveloperSupport())
                        .setRedBoxHandler(getRedBoxHandler())
                        .setJavaScriptExecutorFactory(getJavaScriptExecutorFactory())
                        .setJSIModulesPackage(getJSIModulePackage())
                        .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);

        // MainReactPackage comes first, followed by the source's packages in their own order.
        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }

        String jsBundleFile = getJSBundleFile();
        // The path from ReactNativeManager starts as an empty string, not null, so an empty path
        // falls back to the packaged asset.
        if (!StringUtils.isEmpty(jsBundleFile)) {
            LogUtil.d("jsBundleFile:{}", jsBundleFile);
            // The loader asks this host for the path again when the script loads, so it uses the
            // manager's path at load time, not at build time.
            builder.setJSBundleLoader(new BundleFileLoader(this));
        } else {
            builder.setBundleAssetName(getBundleAssetName());
        }
        ReactInstanceManager ret = builder.build();
        ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_END);
        return ret;
    }

    @Override
    public final String getBundleAssetName() {
        // With a source present this yields "index.android.bundle"; with none, the superclass
        // default.
        String bundleAssetName = delegate != null && !StringUtils.isEmpty("index.android.bundle") ? "index.android.bundle" : super.getBundleAssetName();
        LogUtil.d("getBundleAssetName:{}", bundleAssetName);
        return bundleAssetName;
    }

    @Override
    public final String getJSBundleFile() {
        // Holds "" until ReactDelegate.loadApp stores a non-empty path; ReactNativeManager.init
        // sets it to "" again when it first creates the host.
        String jsBundleFile = ReactNativeManager.getInstance().jsBundleFile;
        LogUtil.d("getJSBundleFile:{}", jsBundleFile);
        return jsBundleFile;
    }

    @Override
    public final JSIModulePackage getJSIModulePackage() {
        JSIModulePackage mEntry;
        LogUtil.d("getJSIModulePackage");
        mEntry = super.getJSIModulePackage();
        return mEntry;
    }

    @Override
    public final String getJSMainModuleName() {
        String moduleName;
        // With a source present the module is "index"; without one, the superclass default.
        if (delegate != null) {
            AppInfo.ensureApp();
            moduleName = "index";
            if (!StringUtils.isEmpty("index")) {
                AppInfo.ensureApp();
            } else {
                moduleName = super.getJSMainModuleName();
            }
        } else {
            moduleName = super.getJSMainModuleName();
        }
        LogUtil.d("getJSMainModuleName:{}", moduleName);
        return moduleName;
    }

    @Override
    public final JavaScriptExecutorFactory getJavaScriptExecutorFactory() {
        return super.getJavaScriptExecutorFactory();
    }

    @Override
    public final List<ReactPackage> getPackages() {
        // Builds a new list on each call, so callers may change it freely.
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        if (delegate != null) {
            // The source must also be a PackageListProvider, or this cast throws
            // ClassCastException.
            PackageListProvider provider = (PackageListProvider) delegate;
            provider.getPackages();
            packages.addAll(provider.getPackages());
        }
        LogUtil.d("getPackages size:{}", packages.size());
        return packages;
    }

    @Override
    public final boolean getUseDeveloperSupport() {
        // Read on every call, so a later ReactNativeManager.init changes the flag for later
        // checks.
        return ReactNativeManager.getInstance().useDeveloperSupport;
    }
}
