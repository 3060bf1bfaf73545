/*
 * Reuses the repository's release-type update with a fixed revoke code, the same call
 * ReleaseConfirmPresenter.updateReleaseType makes, and hands the outcome to a dedicated observer.
 */
package com.oblenor.feature.account.presenter

import com.oblenor.common.framwork.BasePresenter
import app.account.login.AccountRepository
import observer.ReleaseRevokeObserver
import util.AccountConstants
import views.ReleaseRevokeView

/**
 * Cancels a pending account release.
 */
class ReleaseRevokePresenter(
    val releaseRevokeView: ReleaseRevokeView,
    val accountRepository: AccountRepository,
) : BasePresenter<ReleaseRevokeView, AccountRepository>(releaseRevokeView, accountRepository) {

    /**
     * Takes no input, because the revoke code comes from shared constants.
     */
    fun revokeAccountCancel() {
        accountRepository.updateReleaseType(AccountConstants.RELEASE_TYPE_REVOKE)
            .subscribe(ReleaseRevokeObserver(this, accountRepository))
    }
}
