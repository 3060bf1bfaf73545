/*
 * Aliases of AccountConstants values under shorter names. For example kindRegister is 4, and
 * countdownSeconds is 60 because SEND_CODE_INTERVAL equals RESEND_INTERVAL.
 */
package util;

/**
 * Verify kinds the server reports back, and the resend countdown; see {@link AccountConstants}.
 */
public final class AccountCodes {

    public static final int kindLogin = AccountConstants.VERIFY_TYPE_LOGIN;
    public static final int kindBind = AccountConstants.VERIFY_TYPE_BIND;
    public static final int kindRegister = AccountConstants.VERIFY_TYPE_REGISTER;
    public static final long countdownSeconds = AccountConstants.SEND_CODE_INTERVAL;

    private AccountCodes() {
    }
}
