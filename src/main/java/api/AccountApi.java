package api;

import app.api.paths.ApiPaths;

/**
 * Paths of the account calls: SMS codes, sign-in and out, WeChat binding.
 */
public final class AccountApi extends ApiPaths {

    /** OAuth token exchange for the WeChat sign-in, answered through the app's server. */
    public final String weChatTokenUrl = buildUrl("/sns/oauth2/access_token");
    /** Profile of the signed-in WeChat user. */
    public final String weChatUserInfoUrl = buildUrl("/sns/userinfo");
}
