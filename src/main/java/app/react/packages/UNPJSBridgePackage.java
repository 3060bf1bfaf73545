/*
 * Creates the UNPJSBridge native module together with a fresh BridgeEventDispatcher, wired to
 * receive activity events from the React context and share events from the event bus.
 */
package app.react.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.oblenor.app.react.UNPJSBridgeModule;
import com.oblenor.lib.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UNPJSBridgePackage implements ReactPackage {

    @Override
    public List createNativeModules(ReactApplicationContext reactContext) {
        // One dispatcher per call is shared by the module and both event sources, so events reach
        // the handlers that the module's dispatcher holds.
        BridgeEventDispatcher eventDispatcher = new BridgeEventDispatcher();
        reactContext.addActivityEventListener(eventDispatcher);
        EventBus.register(eventDispatcher);
        List modules = new ArrayList();
        modules.add(new UNPJSBridgeModule(reactContext, "UNPJSBridge", eventDispatcher));
        return modules;
    }

    @Override
    public List createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
