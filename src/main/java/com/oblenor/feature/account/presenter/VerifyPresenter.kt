/*
 * Handles the code-verification screen. It requests codes for login, registration and binding,
 * then verifies a code to log in, to go through the WeChat register path, or to bind a phone. Each
 * method hands the repository's stream to its own observer holding this presenter and the
 * repository. Every call depends on the nullable repository, and most of them skip when it is
 * null.
 */
package com.oblenor.feature.account.presenter

import com.oblenor.common.framwork.BasePresenter
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import util.AccountConstants
import observer.RegisterCodeSentObserver
import account.observer.VerifyCodeResponseObserver
import account.observer.VerifyCodeSentObserver
import account.observer.VerifyCompleteObserver
import account.observer.VerifyDevicesObserver
import account.observer.VerifyLoginObserver
import account.observer.VerifyResultObserver
import account.observer.VerifySendResultObserver
import app.account.login.AccountRepository
import views.VerifyView

class VerifyPresenter(
    val verifyView: VerifyView?,
    val accountRepository: AccountRepository?,
) : BasePresenter<VerifyView?, AccountRepository?>(verifyView, accountRepository) {

    fun verifyCodeAndLogin(
        operType: Int, wechatToken: String?,
        phone: String?, code: String,
    ) {
        // token and code are secrets and are masked in the log
        LogUtil.d(
            "wechatToken:{} phoneNumber:{} verifyType:{} code:{}",
            "***",
            phone,
            operType,
            "***"
        )

        // An empty WeChat token means a plain phone-code login. A non-empty one takes the WeChat
        // path, which is logged with a register prefix and sends the token together with the phone
        // and code.
        if (StringUtils.isEmpty(wechatToken)) {
            // Unlike the other methods, a null repository here throws NullPointerException from !!
            // instead of being skipped.
            accountRepository?.verifyLogin(AccountConstants.countryCode, phone, code)!!
                .subscribe(VerifyLoginObserver(this, accountRepository))
        } else {
            LogUtil.d(
                "register wechatToken:{} phoneNumber:{} verifyType:{} code:{}",
                "***",
                phone,
                operType,
                "***"
            )
            accountRepository?.verifyCodeAndLogin(wechatToken, phone, code)!!
                .subscribe(VerifyResultObserver(this, accountRepository))
        }
    }

    /**
     * 发送验证码---重新获取验证码，发送验证码
     */
    fun sendVerifyCodeByKind(operType: Int, phone: String) {
        accountRepository?.let {
            val countryCode = AccountConstants.countryCode
            // Uses the secondary code type for resends. sendPhoneVerifyCode is identical except
            // for the primary type and its observer.
            it.requestVerifyCode(AccountConstants.secondaryCodeType, operType, countryCode, phone)
                .subscribe(VerifyCodeSentObserver(this, it))
        }
    }

    /**
     * 发送验证码
     */
    fun sendPhoneVerifyCode(operType: Int, phone: String) {
        accountRepository?.let {
            val countryCode = AccountConstants.countryCode
            it.requestVerifyCode(AccountConstants.primaryCodeType, operType, countryCode, phone)
                .subscribe(VerifyCodeResponseObserver(this, it))
        }
    }

    /**
     * 发送验证码  --- 绑定手机号时验证码的发送验证码
     */
    fun sendBindVerifyCode(phone: String?) {
        LogUtil.d("sendBindVerifyCode phoneNumber:{}", phone)
        accountRepository?.let {
            // This three-argument overload takes the country code first and uses the secondary
            // code type. A null phone reaches the repository as null but reaches the observer as
            // an empty string.
            it.sendVerifyCode(
                AccountConstants.countryCode,
                AccountConstants.secondaryCodeType, phone
            )
                .subscribe(VerifySendResultObserver(this, phone ?: "", it))
        }
    }


    fun sendRegisterVerifyCode(phone: String?) {
        LogUtil.d("sendRegisterVerifyCode phone:{}", phone)
        accountRepository?.let {
            // Same call as sendBindVerifyCode but with the primary code type, and the possibly
            // null phone is passed to the observer unchanged.
            it.sendVerifyCode(
                AccountConstants.countryCode,
                AccountConstants.primaryCodeType, phone
            )
                .subscribe(RegisterCodeSentObserver(this, phone, it))
        }
    }

    /**
     * A user without a bound phone: the device list is queried, then the view goes home.
     */
    fun requestInfo() {
        accountRepository?.let {
            it.accountLogin().subscribe(VerifyDevicesObserver(this, it))
        }
    }

    /**
     * Binds the phone with the received code; the session takes the new number on success.
     */
    fun verifyCodeAndBindPhone(phone: String, code: String) {
        accountRepository?.let {
            // The number is also passed to the observer, because the verify call's result is
            // handled there.
            it.verifyPhoneCode(AccountConstants.countryCode, phone, code)
                .subscribe(VerifyCompleteObserver(this, phone, it))
        }
    }
}
