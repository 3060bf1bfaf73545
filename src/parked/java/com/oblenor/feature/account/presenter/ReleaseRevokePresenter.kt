package com.oblenor.feature.account.presenter

import com.oblenor.common.framwork.BasePresenter
import app.account.login.AccountRepository
import views.ReleaseRevokeView

/**
 * Holds only the view and the repository; it adds no requests.
 */
class ReleaseRevokePresenter(
    val releaseRevokeView: ReleaseRevokeView,
    val accountRepository: AccountRepository,
) : BasePresenter<ReleaseRevokeView, AccountRepository>(releaseRevokeView, accountRepository)
