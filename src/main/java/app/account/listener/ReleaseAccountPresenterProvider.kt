/*
 * Function0 that builds a ReleaseAccountPresenter for the given ReleaseAccountActivity. Each
 * invoke wires a new chain of HttpClientBuilder, RetrofitGateway, ResponseParser and
 * AccountRepository, so no two presenters share a repository.
 */
package app.account.listener

import com.oblenor.feature.account.presenter.ReleaseAccountPresenter
import com.oblenor.feature.account.view.activity.ReleaseAccountActivity
import app.wechat.ResponseParser
import datasource.RetrofitGateway
import http.HttpClientBuilder
import app.account.login.AccountRepository

class ReleaseAccountPresenterProvider(private val activity: ReleaseAccountActivity) :
    Function0<ReleaseAccountPresenter> {
    override fun invoke(): ReleaseAccountPresenter {
        val client = HttpClientBuilder()
        val gateway = RetrofitGateway(client)
        val parser = ResponseParser()
        val repository = AccountRepository(gateway, parser)

        return ReleaseAccountPresenter(activity, repository)
    }
}
