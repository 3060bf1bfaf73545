/*
 * Answers questions about the active connection from ConnectivityManager's NetworkInfo, read fresh
 * on each call through the application context. A missing service or no active network counts as
 * disconnected. getNetworkType maps the transport and, for mobile data, the radio subtype onto
 * NetworkType. NetworkChangedReceiver keeps a set of listeners, registers for connectivity
 * broadcasts when the first listener arrives and unregisters after the last one leaves. On each
 * broadcast it reports only a change of type, compared with the type it saw last.
 */
package com.oblenor.lib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * State of the network connection, and a receiver that tells listeners when it changes.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static NetworkInfo activeNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) ActivityRegistry.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetworkInfo();
        // A network that is only connecting does not count as connected here.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The kind of the active connection, by transport and, for mobile data, by generation. */
    public static NetworkType getNetworkType() {
        NetworkInfo info = activeNetworkInfo();
        // This tests isAvailable, not isConnected as isNetworkConnected does, so the two methods
        // can disagree about the same network.
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NO;
        }
        // Ethernet and Wi-Fi are checked before mobile; any other transport, such as Bluetooth or
        // VPN, is reported as unknown.
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkType.NETWORK_ETHERNET;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        // The subtype is a TelephonyManager network type constant, and each group maps to a radio
        // generation, for example LTE gives NETWORK_4G and NR gives NETWORK_5G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            // Subtypes not listed, including NETWORK_TYPE_UNKNOWN, give NETWORK_UNKNOWN rather
            // than a guess.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * Receives connectivity broadcasts while it has listeners and tells them the new state when the
     * network type changes. {@code state} is 1 while registered with the system, else 0.
     */
    public static final class NetworkChangedReceiver extends BroadcastReceiver {

        /**
         * Static and volatile, so one flag is shared by every receiver instance and read by the
         * register and unregister paths before they touch the system registration.
         */
        public static volatile int state;

        /**
         * CopyOnWriteArraySet lets onReceive iterate while listeners are added or removed, and
         * ignores a second add of the same listener.
         */
        private final Set<NetworkStateListener> listeners = new CopyOnWriteArraySet<>();
        /**
         * The type seen at registration or at the last reported broadcast; onReceive compares
         * against it so that repeated broadcasts for the same type are not passed on.
         */
        private NetworkType lastType;

        /** Adds the listener; the first one registers the receiver. Call on the main thread. */
        public void registerListener(NetworkStateListener listener) {
            if (listener == null) {
                return;
            }
            // first is taken before the add, so it is true only when the set was empty; adding a
            // listener that is already present changes nothing.
            boolean first = listeners.isEmpty();
            listeners.add(listener);
            if (first && state == 0) {
                // lastType is seeded before registering, so the connectivity broadcast that
                // arrives right after registration with the current state is swallowed when
                // nothing has changed.
                lastType = getNetworkType();
                // Registered on the application context, so the receiver outlives any single
                // activity until the last listener is removed.
                ActivityRegistry.getApp().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                state = 1;
            }
        }

        /** Removes the listener; the last one unregisters the receiver. */
        public void unregisterListener(NetworkStateListener listener) {
            listeners.remove(listener);
            // Removing an absent listener does nothing; the receiver is unregistered only when the
            // set ends up empty and the flag says it is registered, so unregisterReceiver is not
            // called twice.
            if (listeners.isEmpty() && state == 1) {
                ActivityRegistry.getApp().unregisterReceiver(this);
                state = 0;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            NetworkType type = getNetworkType();
            // Compared by enum identity; for example, moving from Wi-Fi to LTE reports
            // onConnected(NETWORK_4G), while a broadcast that still finds Wi-Fi reports nothing.
            if (type == lastType) {
                return;
            }
            lastType = type;
            for (NetworkStateListener listener : listeners) {
                // NETWORK_NO goes to onDisconnected; any other type, NETWORK_UNKNOWN included,
                // goes to onConnected.
                if (type == NetworkType.NETWORK_NO) {
                    listener.onDisconnected();
                } else {
                    listener.onConnected(type);
                }
            }
        }
    }
}
