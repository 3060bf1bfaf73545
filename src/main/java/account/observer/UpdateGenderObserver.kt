/*
 * Applies a gender change after the server replies. The numeric reply is stored as the cached
 * user's gender and the session is saved. The person screen then hides loading and shows the
 * display text given at construction in the gender row. onStart shows loading and onError only
 * hides it.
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
 * 更新性别
 */
class UpdateGenderObserver(
    private val presenter: PersonPresenter,
    private val text: String,
    model: AccountRepository
) : DefaultObserver<Any>(model) {

    override fun onNext(value: Any) {
        // The reply can be any Number and is narrowed to Int, so a Long 1L is stored as 1.
        val gender = (value as Number).toInt()
        super.onNext(gender)
        //更新本地缓存用户信息
        UserSession.current().getUser().setGender(gender)
        UserSession.save(UserSession.current())
        (presenter.personView as PersonActivity).apply {
            dismissLoading()
            LogUtil.d("updateGender gender:{}", text)
            val settingItem = SettingItem()
            settingItem.setTitle(StringUtils.getString(R.string.account_person_item_gender, null))
            // The row shows the caller's text, not the returned number, so text and number must
            // describe the same choice.
            settingItem.setValue(text)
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
