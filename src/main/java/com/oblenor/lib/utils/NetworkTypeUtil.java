/*
 * Forwards to NetworkUtils.getNetworkType, which classifies the active connection afresh on each
 * call.
 */
package com.oblenor.lib.utils;

/**
 * Kind of the active connection; see {@link NetworkUtils#getNetworkType()}.
 */
public final class NetworkTypeUtil {

    private NetworkTypeUtil() {
    }

    public static NetworkType getNetworkType() {
        return NetworkUtils.getNetworkType();
    }
}
