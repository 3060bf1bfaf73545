/*
 * The delegate is made from the station's appKey, and onCreate loads that same key once the base
 * class is set up.
 */
package com.oblenor.common.debug.activity;

import android.os.Bundle;

import com.oblenor.common.app.BaseReactActivity;
import com.oblenor.common.router.debug.ReactTestStation;

import app.reactnative.ReactActivityHost;

/**
 * Debug host of one React Native component, named by the station's appKey; with no bundle path the
 * bundle comes from the development server or the packaged asset.
 */
public class ReactNativeDebugActivity extends BaseReactActivity {
    private String appKey;

    @Override
    public ReactActivityHost createDelegate() {
        ReactTestStation station = new ReactTestStation();
        station.parseIntent(getIntent());
        // Kept so onCreate can pass the same key to loadApp.
        appKey = station.appKey;
        return new ReactActivityHost(this, appKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty text is passed as the bundle path.
        delegate.loadApp(appKey, "");
    }
}
