/*
 * Binds services of this app through the application context and remembers the class and result of
 * the latest bind. The checks then answer about that one class. isConnected uses only the
 * remembered result, while isBound and isRunning look for the class among the running services the
 * ActivityManager reports. A later bind of another class replaces what the earlier one left.
 */
package com.oblenor.lib.utils;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.List;

/**
 * Binds the app's own services and tells about the last one bound. The caller keeps its
 * connection and unbinds it itself.
 */
public final class ServiceStarter {

    /**
     * Only the latest bound class is kept. The field is volatile so that checks on other threads
     * see the newest bind.
     */
    private static volatile Class<? extends Service> lastService;
    private static volatile boolean lastBindAccepted;

    private ServiceStarter() {
    }

    /** Binds the service, creating it if needed; false when the system refused the bind. */
    public static boolean bindService(Class<? extends Service> serviceClass, ServiceConnection connection) {
        Context context = ActivityRegistry.getApp();
        boolean accepted = context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
        lastService = serviceClass;
        lastBindAccepted = accepted;
        return accepted;
    }

    /**
     * Reads the field once into a local, so one lookup uses a single class even if another bind
     * replaces it meanwhile. It matches by full class name and gives null when nothing was bound
     * or the service is not running.
     */
    private static ActivityManager.RunningServiceInfo runningInfo() {
        Class<? extends Service> service = lastService;
        if (service == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) ActivityRegistry.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, with no limit on the list.
        List<ActivityManager.RunningServiceInfo> services = am != null ? am.getRunningServices(Integer.MAX_VALUE) : null;
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && service.getName().equals(info.service.getClassName())) {
                    return info;
                }
            }
        }
        return null;
    }

    /** Whether the last bind was accepted, so a connection to the service is on its way or made. */
    public static boolean isConnected() {
        // Makes no system query. The value stays the result of the latest bindService call even
        // after the caller unbinds.
        return lastService != null && lastBindAccepted;
    }

    /** Whether the last bound service is running with clients bound to it. */
    public static boolean isBound() {
        ActivityManager.RunningServiceInfo info = runningInfo();
        return info != null && info.clientCount > 0;
    }

    /** Whether the last bound service is running. */
    public static boolean isRunning() {
        return runningInfo() != null;
    }
}
