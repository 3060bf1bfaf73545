/*
 * Binds the account-release view to the account repository and adds no methods of its own.
 */
package com.oblenor.feature.account.presenter

import com.oblenor.common.framwork.BasePresenter
import app.account.login.AccountRepository
import views.ReleaseAccountView

class ReleaseAccountPresenter(
    val releaseAccountView: ReleaseAccountView,
    val accountRepository: AccountRepository,
) : BasePresenter<ReleaseAccountView, AccountRepository>(releaseAccountView, accountRepository)
