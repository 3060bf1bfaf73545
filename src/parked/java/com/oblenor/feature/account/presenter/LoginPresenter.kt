package com.oblenor.feature.account.presenter

import com.oblenor.common.framwork.BasePresenter
import util.AccountConstants
import account.observer.LoginCodeObserver
import app.account.login.AccountRepository
import views.LoginView

/**
 * Presenter for the login screen; each request hands its result to an observer that holds this
 * presenter and the repository.
 */
class LoginPresenter(
    val loginView: LoginView,
    val accountRepository: AccountRepository,
) : BasePresenter<LoginView, AccountRepository>(
    loginView, accountRepository
) {

    var phone: String? = null

    /**
     * 获取登录验证码
     */
    fun requestLoginCode(type: Int, phoneNumber: String) {
        val countryCode = AccountConstants.countryCode
        // The observer gets the phone number and type, so its callbacks know which request they
        // answer.
        accountRepository.requestVerifyCode(
            AccountConstants.primaryCodeType,
            type,
            countryCode,
            phoneNumber
        ).subscribe(LoginCodeObserver(this, phoneNumber, type, accountRepository))
    }
}
