/*
 * Wraps one call of NetworkChangedReceiver.registerListener in a Runnable, so a listener can be
 * added by posting this to the main thread, where that method must run.
 */
package com.oblenor.lib.utils;

/**
 * Adds a listener to the network receiver when run (on the main thread).
 */
public final class NetworkListenerRegistration implements Runnable {

    private final NetworkUtils.NetworkChangedReceiver receiver;
    private final NetworkStateListener listener;

    public NetworkListenerRegistration(NetworkUtils.NetworkChangedReceiver receiver, NetworkStateListener listener) {
        this.receiver = receiver;
        this.listener = listener;
    }

    @Override
    public void run() {
        receiver.registerListener(listener);
    }
}
