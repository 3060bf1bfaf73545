/*
 * Application base whose final onCreate initializes AppContextUtil with this application, then
 * calls the onProcessStart hook with the current process name. The name comes from
 * Application.getProcessName on API 28 and up, and from AppContextUtil otherwise. Memory and
 * configuration callbacks only log.
 */
package com.oblenor.common.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.AppContextUtil;

public abstract class BaseApplication extends Application {

    /**
     * Subclass hook for per-process startup, needed because onCreate is final. It runs after
     * AppContextUtil.init.
     */
    public void onProcessStart(String processName) {
        LogUtil.i("process {} start", processName);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.v("onConfigurationChanged");
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Runs first, so both onProcessStart and the pre-API-28 lookup through AppContextUtil see
        // it initialized.
        AppContextUtil.init(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            onProcessStart(processName);
        } else {
            String processName = AppContextUtil.getCurrentProcessName();
            onProcessStart(processName);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.v("onLowMemory");
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
        LogUtil.v("onTerminate");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.v("onTrimMemory level:{}", level);
        // Only logs. The running moderate, low and critical levels fall through to the last
        // message. UI hidden logs two lines. Background, moderate and complete log the
        // release-as-much message. Any other level logs the non-critical one.
        if (level != TRIM_MEMORY_RUNNING_MODERATE) {
            if (level != TRIM_MEMORY_RUNNING_LOW) {
                if (level != TRIM_MEMORY_RUNNING_CRITICAL) {
                    if (level != TRIM_MEMORY_UI_HIDDEN) {
                        if (level != TRIM_MEMORY_BACKGROUND) {
                            if (level != TRIM_MEMORY_MODERATE) {
                                if (level != TRIM_MEMORY_COMPLETE) {
                                    LogUtil.v("Release any non-critical data structures.");
                                    return;
                                }
                            }
                        }
                    } else {
                        LogUtil.v("Release any UI objects that currently hold memory.");
                        LogUtil.v("The user interface has moved to the background.");
                        return;
                    }
                    LogUtil.v("Release as much memory as the process can.");
                    return;
                }
            }
        }
        LogUtil.v("Release any memory that your app doesn't need to run.");
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
