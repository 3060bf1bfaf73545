/*
 * Holds the proxy registry and checks, at most once per instance, that EventBusService is declared
 * in the app manifest.
 */
package com.oblenor.lib.eventbus;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.HashMap;

public final class EventBusInitializer {
    public final ProxyRegistry registry;
    public boolean serviceDeclared;

    public EventBusInitializer(boolean z) {
        new HashMap<>();
        this.registry = new ProxyRegistry();
    }

    /**
     * Looks up EventBusService through PackageManager using EventBus.appContext, so appContext
     * must be set before this call. A missing declaration throws RuntimeException, and success
     * sets serviceDeclared so later calls skip the lookup.
     */
    public void ensureServiceDeclared() {
        if (!this.serviceDeclared) {
            PackageManager packageManager = EventBus.appContext.getPackageManager();
            ServiceInfo serviceInfo = null;
            try {
                serviceInfo = packageManager.getServiceInfo(new ComponentName(EventBus.appContext, EventBusService.class), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // NameNotFoundException leaves serviceInfo null, so both the caught exception and a
            // null result end in the RuntimeException below.
            if (serviceInfo == null) {
                throw new RuntimeException("请在AndroidManifest.xml声明EventBusService");
            }
            this.serviceDeclared = true;
        }
    }
}
