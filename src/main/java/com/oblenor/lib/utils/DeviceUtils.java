/*
 * Classifies the device once, when the class loads, from the system configuration's screen size
 * bits.
 */
package com.oblenor.lib.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Device class flag: 1 on a large screen (tablet), 0 on a phone.
 */
public final class DeviceUtils {

    /**
     * LARGE and XLARGE both give 1, since XLARGE has the larger value; the value never changes
     * after class loading.
     */
    public static final int flag = (Resources.getSystem().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;

    private DeviceUtils() {
    }
}
