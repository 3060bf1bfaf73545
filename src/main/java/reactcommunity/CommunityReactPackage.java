/*
 * React Native asks for modules and view managers when it sets up the bridge. This package answers
 * with one Sentry bridge module bound to the given context, and with no views.
 */
package reactcommunity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.oblenor.app.react.SentryBridgeModule;

import java.util.Collections;
import java.util.List;

/**
 * Registers the community modules the app subclasses: the Sentry bridge.
 */
public final class CommunityReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module for each call, tied to the context passed in; the returned list is
        // immutable.
        return Collections.singletonList(new SentryBridgeModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An immutable empty list, so this package adds no views.
        return Collections.emptyList();
    }
}
