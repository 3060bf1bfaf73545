package com.oblenor.feature.account.presenter

import com.oblenor.common.framwork.BasePresenter
import app.account.login.AccountRepository
import views.BindPhoneView

/**
 * 绑定手机号码
 */
class BindPhonePresenter(
    val bindPhoneView: BindPhoneView,
    val accountRepository: AccountRepository,
) : BasePresenter<BindPhoneView, AccountRepository>(bindPhoneView, accountRepository)
