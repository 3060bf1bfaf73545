/*
 * Abstract Service base that logs each lifecycle callback under the runtime subclass's simple
 * name. The configuration, memory, rebind, onStart and task-removed callbacks are final. onCreate,
 * onDestroy, onStartCommand, onUnbind and onBind can still be overridden.
 */
package com.oblenor.common.base;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.oblenor.lib.log.LogUtil;

public abstract class BaseService extends Service {
    public final String className = getClass().getSimpleName();

    public BaseService() {
        // Runs after the className field initializer, so the logged name is already set.
        LogUtil.v("{}", className);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.v("{}:onConfigurationChanged", className);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.v("{}:onCreate", className);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.v("{}:onDestroy", className);
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        LogUtil.v("{}:onLowMemory", className);
    }

    @Override
    public final void onRebind(Intent intent) {
        super.onRebind(intent);
        LogUtil.v("{}:onRebind", className);
    }

    @Override
    public final void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtil.v("{}:onStart", className);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.v("{}:onStartCommand", className);
        // Passes back the Service default start mode unless a subclass overrides this method.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LogUtil.v("{}:onTaskRemoved", className);
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.v("{}:onTrimMemory level:{}", className, level);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.v("{}:onUnbind", className);
        // Returns the Service default, which is false, so onRebind is not requested unless a
        // subclass returns true.
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.v("{}:onBind", className);
        // Returns null, so binding clients receive no binder unless a subclass overrides onBind.
        return null;
    }
}
