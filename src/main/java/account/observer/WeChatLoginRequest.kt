/*
 * A function object that turns the JSON string from WeChat authorization into a login POST. It
 * reads access_token, openid and unionid, each falling back to an empty string when missing, and
 * adds this device's uuid. It then posts them to the API's weChatLoginPath, expecting a UserInfo
 * in return.
 */
package account.observer

import com.oblenor.feature.account.presenter.LoginPresenter
import org.json.JSONObject
import app.support.AppInfo
import app.user.UserInfo
import java.util.HashMap

class WeChatLoginRequest(private val presenter: LoginPresenter) : (String) -> Any? {

    override fun invoke(token: String): Any? {
        /**
         * 使用微信授权返回的数据请求登录
         */
        val api = presenter.accountRepository.dataSource.api
        // JSONObject throws JSONException when token is not valid JSON, and nothing here catches
        // it.
        val wxData = JSONObject(token)
        val params = HashMap<String, String>(4)
        params["deviceId"] = AppInfo.getDeviceInfo().uuid
        params["wxAccessToken"] = wxData.optString("access_token", "")
        params["openid"] = wxData.optString("openid", "")
        params["unionid"] = wxData.optString("unionid", "")
        return api.client.post(api.buildUrl(api.weChatLoginPath), params, UserInfo::class.java, true, false)
    }
}
