/*
 * Aliases, not new values: each field copies an AccountConstants field, some under another name,
 * so the phone pages and the account screens agree. For example KEY_SEND_TYPE is "send_type" and
 * SEND_TYPE_DEFAULT is 0.
 */
package util;

/**
 * Account values under the names the phone pages use; see {@link AccountConstants}.
 */
public final class AccountConst {

    public static final int VERIFY_TYPE_LOGIN = AccountConstants.VERIFY_TYPE_LOGIN;
    /** The profile and the real-name prompt open the phone page with 2: a number bound to the signed-in user. */
    public static final int VERIFY_TYPE_CHANGE_PHONE = AccountConstants.VERIFY_TYPE_BIND;
    public static final String KEY_PHONE = AccountConstants.KEY_PHONE_NUMBER;
    public static final String KEY_VERIFY_TYPE = AccountConstants.KEY_VERIFY_TYPE;
    public static final String KEY_SEND_TYPE = AccountConstants.KEY_RESEND_MODE;
    public static final int SEND_TYPE_DEFAULT = AccountConstants.RESEND_MODE_DEFAULT;
    public static final long RESEND_INTERVAL = AccountConstants.RESEND_INTERVAL;

    private AccountConst() {
    }
}
