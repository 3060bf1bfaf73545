/*
 * Network kinds (none, Wi-Fi, mobile) passed to NetworkStatus's constructor.
 */
package net.zalrorix;

/**
 * 网络类型
 *
 */
public enum NetworkType {
    NO_NETWORK, WIFI, MOBILE
}
