/*
 * NETWORK_NO means no usable network; NETWORK_UNKNOWN means a connection of a kind not mapped.
 */
package com.oblenor.lib.utils;

/**
 * Kind of the active network connection.
 */
public enum NetworkType {
    NETWORK_ETHERNET,
    NETWORK_WIFI,
    NETWORK_5G,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
