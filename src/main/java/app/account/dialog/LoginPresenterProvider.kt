/*
 * Supplies a login presenter for the given fragment. Each call builds a fresh chain of HTTP client
 * builder, Retrofit gateway, response parser and account repository, so no instances are shared
 * between calls.
 */
package app.account.dialog

import com.oblenor.feature.account.presenter.LoginPresenter
import com.oblenor.feature.account.view.fragment.LoginInputFragment
import http.HttpClientBuilder
import app.wechat.ResponseParser
import datasource.RetrofitGateway
import app.account.login.AccountRepository

class LoginPresenterProvider(private val fragment: LoginInputFragment) :
    Function0<LoginPresenter> {

    override fun invoke(): LoginPresenter {
        val httpClientBuilder = HttpClientBuilder()
        val retrofitGateway = RetrofitGateway(httpClientBuilder)
        val responseParser = ResponseParser()
        val repository = AccountRepository(retrofitGateway, responseParser)
        return LoginPresenter(fragment, repository)
    }
}
