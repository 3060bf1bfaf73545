/*
 * wechat is an alias of WECHAT_CODE (1003), and voice equals CODE_TYPE_VOICE (1). The three
 * request codes differ, so the results they return can be told apart.
 */
package util;

/**
 * Request codes of the screens the account page opens for a result, and the send result that asks
 * for a voice code.
 */
public final class RequestCodes {

    public static final int PHONE_CODE = 1001;
    public static final int NICKNAME_CODE = 1002;
    public static final int WECHAT_CODE = 1003;
    public static final int wechat = WECHAT_CODE;
    public static final String NICKNAME_EXTRA = "nickname";
    public static final int voice = AccountConstants.CODE_TYPE_VOICE;

    private RequestCodes() {
    }
}
