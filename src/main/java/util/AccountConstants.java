/*
 * Holds the raw values that the alias classes point to, and several of them are chained.
 * primaryCodeType and secondaryCodeType are verify types (1 and 2), not delivery types, while
 * RESEND_MODE_DEFAULT and RESEND_MODE_VOICE are delivery types (0 and 1).
 */
package util;

/**
 * Values of the account screens: verify and code types sent to the server, argument keys between
 * the phone and verify pages, and resend intervals in seconds.
 */
public final class AccountConstants {

    /** What a verify code is for. */
    public static final int VERIFY_TYPE_LOGIN = 1;
    public static final int VERIFY_TYPE_BIND = 2;
    public static final int VERIFY_TYPE_PHONE = 3;
    /** Registration of a new account, reported back by the server after a login code. */
    public static final int VERIFY_TYPE_REGISTER = 4;

    /** How a code is delivered. */
    public static final int CODE_TYPE_SMS = 0;
    public static final int CODE_TYPE_VOICE = 1;
    /** Verify types of the first send (login) and of a bind. */
    public static final int primaryCodeType = VERIFY_TYPE_LOGIN;
    public static final int secondaryCodeType = VERIFY_TYPE_BIND;

    /** How the verify page offers a resend: as sent before, or by voice. */
    public static final int RESEND_MODE_DEFAULT = CODE_TYPE_SMS;
    public static final int RESEND_MODE_VOICE = CODE_TYPE_VOICE;

    /** Send type once the user has confirmed a send (e.g. accepted a voice call). */
    public static final int SEND_CONFIRMED = 1;

    /**
     * Stored as digits only, with no plus sign.
     */
    public static final String countryCode = "86";

    public static final String KEY_PHONE_NUMBER = "phone_number";
    public static final String KEY_VERIFY_TYPE = "verify_type";
    public static final String KEY_RESEND_MODE = "send_type";

    /**
     * Gender values start at 1; 0 has no name here.
     */
    public static final int KEY_GENDER_MALE = 1;
    public static final int KEY_GENDER_FEMALE = 2;

    /** Release (close) of the account, confirmed by the user. */
    public static final int RELEASE_TYPE_CONFIRM = 1;
    /** A pending release cancelled by the user. */
    public static final int RELEASE_TYPE_REVOKE = 0;

    /** Seconds before another code may be requested. */
    public static final long RESEND_INTERVAL = 60L;
    /**
     * RESEND_COUNTDOWN and SEND_CODE_INTERVAL are the same 60 seconds under other names. Changing
     * RESEND_INTERVAL changes all three, along with the aliases in AccountConst, AccountCodes and
     * AccountConstant.
     */
    public static final long RESEND_COUNTDOWN = RESEND_INTERVAL;
    public static final long SEND_CODE_INTERVAL = RESEND_INTERVAL;
    /** Suffix of the cache key that holds when a code was last sent to a number. */
    public static final String SEND_CODE_KEY_SUFFIX = "_send_code_ts";

    private AccountConstants() {
    }
}
