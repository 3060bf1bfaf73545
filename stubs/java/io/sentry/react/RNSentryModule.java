// Stand-in for @sentry/react-native's native module (its npm sources need sentry-android, not in this build): the bridge module the app subclasses; no native SDK behind it.
package io.sentry.react;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class RNSentryModule extends ReactContextBaseJavaModule {
    public static final String NAME = "RNSentry";

    public RNSentryModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /** Answers that no native SDK was started. */
    @ReactMethod
    public void initNativeSdk(ReadableMap rnOptions, Promise promise) {
        // Resolves false without starting anything; the real module starts the Android SDK and
        // resolves true.
        promise.resolve(false);
    }
}
