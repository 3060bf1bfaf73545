/*
 * Lists the Application lifecycle and memory methods the app's Application exposes, plus the React
 * Native host; onProcessStart receives the current process name.
 */
package app.support;

import android.content.Context;

import com.facebook.react.ReactNativeHost;

/**
 * The app's own Application: code that needs the application's members checks for this type
 * before casting to it.
 */
public interface AppContext {

    void onProcessStart(String processName);

    void attachBaseContext(Context base);

    void onLowMemory();

    void onTrimMemory(int level);

    ReactNativeHost getReactNativeHost();
}
