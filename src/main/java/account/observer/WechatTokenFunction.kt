/*
 * Parses the token response JSON and keeps it on the presenter. It then returns the result of
 * requestWeChatUserInfo called with its access_token and openid, using an empty string for either
 * key when it is missing.
 */
package account.observer

import app.account.login.AccountRepository
import com.oblenor.feature.account.presenter.PersonPresenter
import org.json.JSONObject

class WechatTokenFunction(private val presenter: PersonPresenter) : (String) -> Any {
    override fun invoke(json: String): Any {
        var jsonObject = JSONObject(json)
        // WechatUserInfoObserver later reads access_token, openid and unionid from this stored
        // object, so it must be set before that observer runs.
        presenter.profileJson = jsonObject
        return (presenter.model as AccountRepository).requestWeChatUserInfo(
            jsonObject.optString("access_token", "")!!,
            presenter.profileJson?.optString("openid", "")!!
        )
    }
}
