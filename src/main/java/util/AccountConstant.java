/*
 * CACHE_EXPIRE reuses the resend interval, so a cached send record lasts 60 seconds, exactly as
 * long as the wait before a resend.
 */
package util;

/**
 * WeChat sign-in and verify-code cache values.
 */
public final class AccountConstant {

    /** WeChat app id and secret: not in the sources; WeChat sign-in runs against a stand-in here. */
    public static final String WECHAT_APPID = "";
    public static final String WECHAT_SECRET = "";
    /** Seconds a sent code's time and type stay cached. */
    public static final long CACHE_EXPIRE = AccountConstants.RESEND_INTERVAL;
    /** Part of the cache key of the last send type. */
    public static final String SMS_KEY = "_sms_send_type";

    private AccountConstant() {
    }
}
