/*
 * Builds a ReleaseRevokePresenter for the given fragment, backed by an AccountRepository made from
 * a RetrofitGateway and a ResponseParser. Every invoke creates a new presenter, repository,
 * gateway and HttpClientBuilder, so nothing is shared between calls.
 */
package app.account.dialog

import com.oblenor.feature.account.presenter.ReleaseRevokePresenter
import com.oblenor.feature.account.view.fragment.ReleaseRevokeFragment
import http.HttpClientBuilder
import app.wechat.ResponseParser
import datasource.RetrofitGateway
import app.account.login.AccountRepository

class ReleaseRevokePresenterFactory(private val fragment: ReleaseRevokeFragment) : Function0<ReleaseRevokePresenter> {
    override fun invoke(): ReleaseRevokePresenter {
        return ReleaseRevokePresenter(
            fragment, AccountRepository(
        RetrofitGateway(HttpClientBuilder()),
        ResponseParser()
            )
        )
    }
}
