/*
 * Receives the WeChat access token, logs it, and stores it in presenter.phone, which
 * LoginResultObserver reads when login fails with code 1209.
 */
package account.observer

import com.oblenor.feature.account.presenter.LoginPresenter
import com.oblenor.lib.log.LogUtil

class WeChatTokenCallback(private val presenter: LoginPresenter) : (String) -> Unit {

    override fun invoke(token: String) {
        LogUtil.d("getWeChatAccessToken token:{}", token)
        presenter.phone = token
    }
}
