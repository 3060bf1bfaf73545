/*
 * Exposes a JavaScript-callable module registered as "UNPJSBridge". Its single call method takes a
 * JSON string and a promise and passes both unchanged to JsBridgeModule.call, where the handling
 * takes place.
 */
package com.oblenor.app.react;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.oblenor.lib.react.module.JsBridgeModule;

import reactevent.ActivityLifecycleListener;

@ReactModule(name = "UNPJSBridge")
public class UNPJSBridgeModule extends JsBridgeModule {

    public UNPJSBridgeModule(ReactApplicationContext reactContext, String name, ActivityLifecycleListener activityLifecycleListener) {
        super(reactContext, name, activityLifecycleListener);
    }

    @ReactMethod
    @Override
    public void call(String jsonStr, Promise promise) {
        super.call(jsonStr, promise);
    }
}
