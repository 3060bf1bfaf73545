/*
 * Takes the WeChat user-info JSON string, hides loading and reads headimgurl and nickname from it.
 * The access token, openid and unionid come instead from the token JSON that WechatTokenFunction
 * stored in presenter.profileJson. These three values are set on the PersonActivity, and a
 * BindWechatStation carrying the avatar and nickname is started with RequestCodes.wechat. onStart
 * shows loading and onError only hides it.
 */
package account.observer

import app.account.login.AccountRepository
import app.network.DefaultObserver
import app.routes.AccountRoutes
import com.oblenor.common.entity.TypedFile
import com.oblenor.common.router.account.BindWechatStation
import com.oblenor.feature.account.presenter.PersonPresenter
import com.oblenor.feature.account.view.activity.PersonActivity
import com.oblenor.lib.log.LogUtil
import org.json.JSONObject
import util.RequestCodes

/**
 * 请求微信用户信息观察者
 */
class WechatUserInfoObserver(
    private val presenter: PersonPresenter,
    model: AccountRepository
) : DefaultObserver<Any>(model) {

    override fun onNext(value: Any) {
        var json = value as String
        super.onNext(json)
        (presenter.personView as PersonActivity).dismissLoading()
        var jsonObject = JSONObject(json)
        LogUtil.d("requestWeChatAccessToken:{}", json)
        //获取头像
        val typedFile = TypedFile().apply {
            // A missing headimgurl key leaves the avatar url as an empty string.
            url = jsonObject.optString("headimgurl", "")
        }
        // The !! here throws when presenter.profileJson is null, so the token step has to run
        // first. A missing key inside it gives an empty string.
        val accessToken = presenter.profileJson?.optString("access_token", "")!!
        val openId = presenter.profileJson?.optString("openid", "")!!
        val unionId = presenter.profileJson?.optString("unionid", "")!!
        //获取昵称
        val nickname = jsonObject.optString("nickname")

        (presenter.personView as PersonActivity).apply {
            this.accessToken = accessToken
            this.openId = openId
            this.unionId = unionId
            val station = BindWechatStation()
            // The route uses the first entry of bindWechatPaths together with the bind activity's
            // class name.
            station.setRoute(
                "Account",
                AccountRoutes.bindWechatPaths[0],
                "com.oblenor.feature.account.view.activity.BindWechatActivity"
            )
            station.avatar = typedFile.url
            station.nickname = nickname
            // The station is started from the person activity with RequestCodes.wechat as its
            // request code.
            station.start(RequestCodes.wechat, this)
        }
    }

    override fun onStart() {
        super.onStart()
        (presenter.personView as PersonActivity).showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.personView as PersonActivity).dismissLoading()
    }

}
