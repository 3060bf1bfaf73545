/*
 * Each ROM check forwards unchanged to a DeviceUtil check with a different name. ROM_NAMES is the
 * same array object as DeviceUtil's, so a change made through one is seen through the other.
 */
package com.oblenor.lib.utils;

/**
 * ROM checks under the names the app tools use; see {@link DeviceUtil}.
 */
public final class RomUtils {

    public static final String[] ROM_NAMES = DeviceUtil.ROM_NAMES;

    private RomUtils() {
    }

    public static DeviceUtil.RomInfo getRomInfo() {
        return DeviceUtil.getRomInfo();
    }

    public static boolean isModelCheckedRom() {
        return DeviceUtil.isModelFilteredRom();
    }

    /**
     * Forwards to isLegacyRom, not to a check named for support.
     */
    public static boolean isSupportedRom() {
        return DeviceUtil.isLegacyRom();
    }

    public static boolean isPreferredRom() {
        return DeviceUtil.isCustomRom();
    }

    public static boolean isCompatibleRom() {
        return DeviceUtil.isVendorRom();
    }

    public static boolean isTrustedRom() {
        return DeviceUtil.isForeignRom();
    }
}
