/*
 * Binds an optional base view and an optional account repository to the presenter base class and
 * adds no methods.
 */
package com.oblenor.feature.account.presenter

import app.base.BaseView
import com.oblenor.common.framwork.BasePresenter
import app.account.login.AccountRepository

class WechatPresenter(
    wechatView: BaseView?,
    accountRepository: AccountRepository?,
) : BasePresenter<BaseView?, AccountRepository?>(wechatView, accountRepository)
