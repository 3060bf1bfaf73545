/*
 * Exposes the same large-screen flag as DeviceUtils, copied when this class loads.
 */
package com.oblenor.lib.utils;

/**
 * Device class flag; see {@link DeviceUtils#flag}.
 */
public final class BuildUtils {

    public static final int flag = DeviceUtils.flag;

    private BuildUtils() {
    }
}
