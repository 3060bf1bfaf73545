/*
 * Builds a ReleaseConfirmPresenter bound to the given fragment. Its AccountRepository sits on a
 * RetrofitGateway over a new HttpClientBuilder and a ResponseParser. Each invoke constructs all of
 * these objects anew, so callers get a separate presenter and repository every time.
 */
package app.account.dialog

import com.oblenor.feature.account.presenter.ReleaseConfirmPresenter
import com.oblenor.feature.account.view.fragment.ReleaseConfirmFragment
import http.HttpClientBuilder
import app.wechat.ResponseParser
import datasource.RetrofitGateway
import app.account.login.AccountRepository

class ReleaseConfirmPresenterFactory(private val fragment: ReleaseConfirmFragment) : Function0<ReleaseConfirmPresenter> {
    override fun invoke(): ReleaseConfirmPresenter {
        return ReleaseConfirmPresenter(
            fragment, AccountRepository(
        RetrofitGateway(HttpClientBuilder()),
        ResponseParser()
            )
        )
    }
}
