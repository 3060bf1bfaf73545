/*
 * Supplies React Native with the winner carousel: a UNPWinnerModule for calls from JS and a
 * ReactWinnerInfoManager for the view. Each is built afresh whenever its list is requested. Both
 * lists are immutable single-item lists, so this package can add exactly one module and one
 * manager.
 */
package reactwidget;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.oblenor.app.react.winner.ReactWinnerInfoManager;
import com.oblenor.app.react.winner.UNPWinnerModule;

import java.util.Collections;
import java.util.List;

/**
 * Registers the winner carousel: its module and view manager share the name UNPCarouseView.
 */
public final class WidgetReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new UNPWinnerModule());
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.singletonList(new ReactWinnerInfoManager());
    }
}
