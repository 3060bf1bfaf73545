/*
 * Holds the WeChat app id used outside sign-in, and the default connect plan.
 */
package config;

import util.AccountConstant;

/**
 * The WeChat app id the app registers with for pay, share and mini-program launches.
 */
public final class AppConstants {

    /** The same WeChat app as sign-in. */
    public static final String APP_ID = AccountConstant.WECHAT_APPID;
    /**
     * A second name for the same value; both always equal AccountConstant.WECHAT_APPID.
     */
    public static final String WX_APP_ID = APP_ID;

    /**
     * Connect plan used when none is cached: 1, the device is provisioned over Bluetooth alone (2 adds
     * the phone's Wi-Fi; the failure page switches between the two).
     */
    public static final int DEFAULT_CONNECT_PLAN = 1;

    /**
     * Private, so this holder is never instantiated.
     */
    private AppConstants() {
    }
}
