/*
 * Handles sign-in. requestLoginCode asks for a code for a phone number, and
 * requestWeChatAccessToken chains the WeChat token exchange into the server login. Every result
 * goes to an observer built with this presenter, so outcomes reach the view through those
 * observers.
 */
package com.oblenor.feature.account.presenter

import com.oblenor.common.framwork.BasePresenter
import util.AccountConstants
import account.observer.LoginCodeObserver
import account.observer.LoginResultObserver
import account.observer.WeChatLoginRequest
import account.observer.WeChatTokenCallback
import app.user.UserInfo
import io.reactivex.Observable
import app.account.login.AccountRepository
import views.LoginView

class LoginPresenter(
    val loginView: LoginView,
    val accountRepository: AccountRepository,
) : BasePresenter<LoginView, AccountRepository>(
    loginView, accountRepository
) {

    /**
     * Nullable and starts as null; neither method here assigns it.
     */
    var phone: String? = null

    /**
     * 获取登录验证码
     */
    fun requestLoginCode(type: Int, phoneNumber: String) {
        val countryCode = AccountConstants.countryCode
        // The primary code type comes from shared constants, while the caller's type and phone
        // number are also handed to the observer.
        accountRepository.requestVerifyCode(
            AccountConstants.primaryCodeType,
            type,
            countryCode,
            phoneNumber
        ).subscribe(LoginCodeObserver(this, phoneNumber, type, accountRepository))
    }

    /**
     * 微信登录: the code from the WeChat auth result is exchanged for a token, which is kept for
     * registration, then the app's server signs in with it.
     */
    @Suppress("UNCHECKED_CAST")
    fun requestWeChatAccessToken(code: String) {
        // Both helpers are called as functions below, once for each emitted token, with the token
        // kept before the login request starts.
        val keepToken = WeChatTokenCallback(this)
        val login = WeChatLoginRequest(this)
        (accountRepository.getWeChatAccessToken(code) as Observable<String>)
            .doOnNext { keepToken(it) }
            .flatMap { login(it) as Observable<UserInfo> }
            .subscribe(LoginResultObserver(this, accountRepository))
    }
}
