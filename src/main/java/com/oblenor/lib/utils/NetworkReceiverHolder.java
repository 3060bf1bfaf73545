/*
 * Holds the single shared NetworkChangedReceiver, created when this class is first loaded.
 */
package com.oblenor.lib.utils;

/**
 * The one network change receiver of the app.
 */
public final class NetworkReceiverHolder {

    public static final NetworkUtils.NetworkChangedReceiver instance = new NetworkUtils.NetworkChangedReceiver();

    private NetworkReceiverHolder() {
    }
}
