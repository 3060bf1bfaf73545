/*
 * Bound service that hosts the cross-process bus. onBind returns one shared binder. callbacks maps
 * a process name to that process's executor: registerProcessExecutor fills it and postEvent reads
 * it.
 */
package com.oblenor.lib.eventbus;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 远程事件总线处理服务
 */
public class EventBusService extends Service {
    public final EventBusServiceBinder binder = new EventBusServiceBinder(this);
    /**
     * Concurrent map because binder calls from several processes can arrive on different binder
     * threads.
     */
    public final ConcurrentHashMap<String, EventProcessExecutor> callbacks = new ConcurrentHashMap<>();

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
    }
}
