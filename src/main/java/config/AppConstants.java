package config;

import util.AccountConstant;

/**
 * The WeChat app id the app registers with for pay, share and mini-program launches.
 */
public final class AppConstants {

    /** The same WeChat app as sign-in. */
    public static final String APP_ID = AccountConstant.WECHAT_APPID;
    public static final String WX_APP_ID = APP_ID;

    /** BLE-to-Wi-Fi connect plan used when none is cached (the connect page's default too). */
    public static final int DEFAULT_CONNECT_PLAN = 0;

    private AppConstants() {
    }
}
