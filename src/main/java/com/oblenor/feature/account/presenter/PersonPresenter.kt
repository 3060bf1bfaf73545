/*
 * Edits the user's profile: gender and nickname updates go to the repository, each subscribed with
 * an observer holding this presenter.
 */
package com.oblenor.feature.account.presenter

import com.oblenor.common.framwork.BasePresenter
import account.observer.UpdateGenderObserver
import account.observer.UpdateNicknameObserver
import org.json.JSONObject
import app.account.login.AccountRepository
import app.callbacks.ActionCallbackC

class PersonPresenter(
    val personView: ActionCallbackC,
    @JvmField
    val accountRepository: AccountRepository,
) : BasePresenter<ActionCallbackC, AccountRepository>(personView, accountRepository) {

    /**
     * Nullable and starts as null; it is not set by either method here.
     */
    var profileJson: JSONObject? = null

    /**
     * 修改性别
     */
    fun updateSex(gender: Int, value: String?) {
        // A null display value reaches the observer as an empty string, while the gender code is
        // sent unchanged.
        accountRepository.updateSex(gender)
            .subscribe(UpdateGenderObserver(this, value ?: "", accountRepository))
    }

    /**
     * 修改昵称
     */
    fun updateNickname(value: String?) {
        accountRepository.updateNickname(value)
            .subscribe(UpdateNicknameObserver(this, accountRepository))
    }
}
