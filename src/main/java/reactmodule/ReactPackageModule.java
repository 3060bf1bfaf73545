/*
 * Supplies React Native with one native module, a SplashViewModule, and no view managers. The
 * module is built on the bridge's context each time the list is asked for, with the string
 * "SplashView".
 */
package reactmodule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.oblenor.lib.react.module.SplashViewModule;

import java.util.Collections;
import java.util.List;

/**
 * Registers the splash module JS shows and hides the splash through.
 */
public final class ReactPackageModule implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new SplashViewModule(reactContext, "SplashView"));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An immutable empty list, so no views are added.
        return Collections.emptyList();
    }
}
