/*
 * Requests verification codes for changing the account's phone number in two forms. Each is logged
 * first and then subscribed with its own observer.
 */
package com.oblenor.feature.account.presenter

import com.oblenor.common.framwork.BasePresenter
import com.oblenor.lib.log.LogUtil
import util.AccountConstants
import observer.PhoneCodeSentObserver
import account.observer.VoiceCodeObserver
import app.account.login.AccountRepository
import views.PhoneView

/**
 * 修改手机号
 */
class PhonePresenter(
    val phoneView: PhoneView,
    val accountRepository: AccountRepository?,
) : BasePresenter<PhoneView, AccountRepository?>(phoneView, accountRepository) {
    /**
     * 修改手机号码：发送手机验证码
     * @param phone 手机号
     */
    fun requestVerifyCode(phoneCodeType: Int, retryCodeType: Int, phone: String) {
        LogUtil.d(
            "requestVerifyCode phone:{} verifyType:{} sendType:{}",
            phone, phoneCodeType, retryCodeType
        )
        // With a null repository nothing is requested and no observer is created, so the call ends
        // silently.
        accountRepository?.requestVerifyCode(
            phoneCodeType, retryCodeType,
            AccountConstants.countryCode, phone
        )?.subscribe(VoiceCodeObserver(this, phoneCodeType, accountRepository))
    }

    /**
     * 修改手机号码，发送验证码
     */
    fun sendVerifyCode(operType: Int, phoneNumber: String) {
        LogUtil.d("sendVerifyCode phoneNumber:{}", phoneNumber)
        // This three-argument overload takes the country code first, unlike requestVerifyCode's
        // order. The number and operation type are also handed to the observer.
        accountRepository?.sendVerifyCode(
            AccountConstants.countryCode,
            operType, phoneNumber
        )
            ?.subscribe(PhoneCodeSentObserver(this, phoneNumber, operType, accountRepository))
    }
}
