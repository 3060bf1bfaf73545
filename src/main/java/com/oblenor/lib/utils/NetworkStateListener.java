/*
 * onConnected never receives NETWORK_NO, because the receiver reports that type through
 * onDisconnected.
 */
package com.oblenor.lib.utils;

/**
 * Told by {@link NetworkUtils.NetworkChangedReceiver} when the connection goes or comes; both
 * callbacks are optional.
 */
public interface NetworkStateListener {

    default void onDisconnected() {
    }

    default void onConnected(NetworkType networkType) {
    }
}
