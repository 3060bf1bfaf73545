/*
 * Drives binding a phone number in two steps: sendVerifyCode asks the repository for an SMS code,
 * then bindPhone submits that code. Each returned stream is subscribed with its own observer that
 * holds this presenter and the repository, so the result handling happens in those observers.
 */
package com.oblenor.feature.account.presenter

import account.observer.BindPhoneCodeSentObserver
import account.observer.BindPhoneCompleteObserver
import com.oblenor.common.framwork.BasePresenter
import app.account.login.AccountRepository
import util.AccountConstants
import views.BindPhoneView

/**
 * 绑定手机号码
 */
class BindPhonePresenter(
    val bindPhoneView: BindPhoneView,
    val accountRepository: AccountRepository,
) : BasePresenter<BindPhoneView, AccountRepository>(bindPhoneView, accountRepository) {

    /** Sends an SMS code for binding the number. */
    fun sendVerifyCode(phone: String) {
        // This is the four-argument overload, in which the verify type and code type come before
        // the country code and phone.
        accountRepository.sendVerifyCode(
            AccountConstants.VERIFY_TYPE_BIND, AccountConstants.CODE_TYPE_SMS,
            AccountConstants.countryCode, phone
        ).subscribe(BindPhoneCodeSentObserver(this, accountRepository))
    }

    /** Binds the number with the code sent to it. */
    fun bindPhone(phone: String, code: String) {
        accountRepository.verifyPhoneCode(AccountConstants.countryCode, phone, code)
            .subscribe(BindPhoneCompleteObserver(this, phone, accountRepository))
    }
}
