/*
 * Reacts to a WeChat-unbinding request from the person screen. onStart shows loading and onError
 * only hides it. onNext hides it, clears the cached user's WeChat-bound flag, saves the session
 * and refreshes the WeChat row with the unbind label. Each callback casts presenter.personView to
 * PersonActivity.
 */
package account.observer

import app.account.login.AccountRepository
import app.network.DefaultObserver
import com.oblenor.common.entity.SettingItem
import com.oblenor.feature.account.presenter.PersonPresenter
import com.oblenor.feature.account.view.activity.PersonActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import session.UserSession

/**
 * 解绑微信
 */
class UnbindWechatObserver(
    private val presenter: PersonPresenter,
    model: AccountRepository
) : DefaultObserver<Any>(model) {

    override fun onNext(value: Any) {
        super.onNext(value as Void)
        (presenter.personView as PersonActivity).dismissLoading()
        //更新本地缓存用户信息
        UserSession.current().getUser().setWechatBound(false)
        // Saving straight after changing the flag keeps the stored session in line with memory, so
        // the unbound state persists after a restart.
        UserSession.save(UserSession.current())
        (presenter.personView as PersonActivity).apply {
            LogUtil.d("unbindWechat")
            val settingItem = SettingItem()
            settingItem.setTitle(StringUtils.getString(R.string.account_person_item_wechat, null))
            settingItem.setValue(StringUtils.getString(R.string.account_person_unbind, null))
            // The row keeps the WeChat title, and only its value label changes, to the unbind
            // text.
            updateItem(settingItem)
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
