/*
 * Overrides the React Native Sentry bridge's native setup so that a JavaScript init request starts
 * the SDK through SentryInitializer, and only while its initialized flag is false.
 */
package com.oblenor.app.react;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;

import io.sentry.react.RNSentryModule;

import o6.SentryInitializer;

@ReactModule(name = "SentryBridgeModule")
public class SentryBridgeModule extends RNSentryModule {

  public SentryBridgeModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public void initNativeSdk(ReadableMap rnOptions, Promise promise) {
    if (!SentryInitializer.initialized) {
      SentryInitializer.initialize();
    }
    // Resolves true whether or not initialization ran in this call; rnOptions is not read.
    promise.resolve(true);
  }
}
