/*
 * Native module registered under the same name as the view manager; it adds no methods and only
 * supplies that name.
 */
package com.oblenor.app.react.winner;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Description: 提供 模块名
 */

@ReactModule(name = "UNPCarouseView")
public class UNPWinnerModule extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "UNPCarouseView";

    @NonNull
    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
