/*
 * When the bridge is built, React Native collects modules and view managers from each package;
 * this one contributes neither list, so it has no effect on the bridge.
 */
package reactlibrary;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * The app's library package slot: none of the app's modules or view managers is registered here.
 */
public final class LibraryReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The shared immutable empty list; return a new list here to register a module.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No views.
        return Collections.emptyList();
    }
}
