/*
 * Reacts to a WeChat-binding request made from the person screen. onStart shows the loading
 * indicator and onError only hides it. onNext hides it, marks the cached user as WeChat-bound,
 * saves the session and refreshes the WeChat row. Every callback casts presenter.personView to
 * PersonActivity, so this observer is only usable while that view is a PersonActivity.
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
 * 绑定微信
 */
class BindWechatObserver(
    private val presenter: PersonPresenter,
    model: AccountRepository
) : DefaultObserver<Any>(model) {

    override fun onNext(value: Any) {
        super.onNext(value as Void)
        (presenter.personView as PersonActivity).dismissLoading()
        //更新本地缓存用户信息
        UserSession.current().getUser().setWechatBound(true)
        // Saving right after setting the flag keeps the stored session in step with the in-memory
        // user, so the bound state is still there after a restart.
        UserSession.save(UserSession.current())
        (presenter.personView as PersonActivity).apply {
            LogUtil.d("bindWechat")
            val settingItem = SettingItem()
            settingItem.setTitle(StringUtils.getString(R.string.account_person_item_wechat, null))
            settingItem.setValue(StringUtils.getString(R.string.account_person_bind, null))
            // The new item holds only the WeChat title and the bound label as its value, and
            // updateItem gets it to refresh the screen.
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
