/*
 * Applies a nickname change once the server returns it. The returned string is written to the
 * cached user and the session is saved. The person screen hides loading, updates the nickname row
 * and closes the nickname dialog if one is open. A success toast follows. onStart shows loading
 * and onError only hides it.
 */
package account.observer

import app.account.login.AccountRepository
import app.network.DefaultObserver
import app.support.ToastHelper
import com.oblenor.common.entity.SettingItem
import com.oblenor.feature.account.presenter.PersonPresenter
import com.oblenor.feature.account.view.activity.PersonActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import session.UserSession

/**
 * 更新昵称
 */
class UpdateNicknameObserver(
    private val presenter: PersonPresenter,
    model: AccountRepository
) : DefaultObserver<Any>(model) {

    override fun onNext(value: Any) {
        // The nickname used for the cache and the row is the server's reply, not the text the user
        // typed.
        var nickname = value as String
        super.onNext(nickname)
        //更新本地缓存用户信息
        UserSession.current().getUser().setNickname(nickname)
        UserSession.save(UserSession.current())
        (presenter.personView as PersonActivity).apply {
            dismissLoading()
            LogUtil.d("updateNickname nickname:{}", nickname)
            val settingItem = SettingItem()
            settingItem.setTitle(StringUtils.getString(R.string.account_person_item_nickname, null))
            settingItem.setValue(nickname)
            updateItem(settingItem)
            // The safe call makes this step do nothing when no nickname dialog is open.
            nicknameDialog?.dismiss()
        }

        // The toast sits outside the apply block and runs after the row and the dialog are
        // handled.
        ToastHelper.show(R.string.account_nickname_change_success)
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
