/*
 * Client side of the link to EventBusService. When connected, it wraps the binder, registers a
 * DefaultEventCallback for this process under its process name, and then sends every event queued
 * in pendingEvents. When disconnected, it clears executor, which makes the next EventBus call bind
 * again.
 */
package com.oblenor.lib.eventbus;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Pair;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class EventBusServiceConnection implements ServiceConnection {
    public String processName;
    /**
     * volatile because EventBus reads it from other threads to decide whether to bind.
     */
    public volatile EventServiceExecutor executor = null;
    /**
     * Each pair holds a target process name first and a Bundle second, waiting until the service
     * connects.
     */
    public final ConcurrentLinkedQueue<Pair<String, Bundle>> pendingEvents = new ConcurrentLinkedQueue<>();
    /**
     * -1 means the process info has not been looked up yet.
     */
    public int pid = -1;

    public final void refreshProcessInfo() {
        int myPid = android.os.Process.myPid();
        String currentName = null;
        // "activity" is the ActivityManager service name. processName stays null if no running
        // process has this pid.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) EventBus.appContext.getSystemService("activity")).getRunningAppProcesses()) {
            if (runningAppProcessInfo.pid == myPid) {
                currentName = runningAppProcessInfo.processName;
                break;
            }
        }
        this.pid = myPid;
        this.processName = currentName;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        int code = EventServiceExecutorStub.NO_CODE;
        EventServiceExecutor serviceExecutor;
        if (iBinder == null) {
            serviceExecutor = null;
        } else {
            // In the service's own process, queryLocalInterface returns the binder object itself;
            // otherwise a proxy makes IPC calls.
            IInterface localInterface = iBinder.queryLocalInterface("com.oblenor.lib.eventbus.EventServiceExecutor");
            serviceExecutor = localInterface instanceof EventServiceExecutor ? (EventServiceExecutor) localInterface : new EventServiceExecutorProxy(iBinder);
        }
        this.executor = serviceExecutor;
        try {
            EventServiceExecutor eventServiceExecutor = this.executor;
            if (this.pid == -1) {
                refreshProcessInfo();
            }
            int currentPid = this.pid;
            if (currentPid == -1) {
                refreshProcessInfo();
            }
            // Registration happens before the queue is drained, so this process is known to the
            // service before events are posted.
            eventServiceExecutor.registerProcessExecutor(currentPid, this.processName, new DefaultEventCallback(0));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The drain stops when poll returns null. An event whose post throws RemoteException is
        // logged and dropped, not queued again.
        while (true) {
            Pair<String, Bundle> pendingEvent = this.pendingEvents.poll();
            if (pendingEvent == null) {
                return;
            }
            try {
                this.executor.postEvent(pendingEvent.second, pendingEvent.first);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        // Events posted while disconnected must be queued in pendingEvents, because executor is
        // now null.
        this.executor = null;
    }
}
