/*
 * Loads the pending account-release details and changes the release type, each through a
 * repository call subscribed with its own observer holding this presenter.
 */
package com.oblenor.feature.account.presenter

import com.oblenor.common.framwork.BasePresenter
import observer.ReleaseInfoObserver
import observer.ReleaseTypeObserver
import app.account.login.AccountRepository
import views.ReleaseConfirmView

class ReleaseConfirmPresenter(
    val releaseConfirmView: ReleaseConfirmView,
    val accountRepository: AccountRepository,
) : BasePresenter<ReleaseConfirmView, AccountRepository>(releaseConfirmView, accountRepository) {

    fun fetchReleaseInfo(refresh: Boolean) {
        accountRepository.getReleaseInfo(refresh)
            .subscribe(ReleaseInfoObserver(this, accountRepository))
    }

    /**
     * Any type code is passed through unchecked; ReleaseRevokePresenter makes this same repository
     * call with the revoke constant.
     */
    fun updateReleaseType(typ: Int) {
        accountRepository.updateReleaseType(typ)
            .subscribe(ReleaseTypeObserver(this, accountRepository))
    }

}
