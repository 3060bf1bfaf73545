/*
 * Presenter for MallFragment; it starts the bundle request through the shared TradeApi and passes
 * the outcome to MallPathCallback, together with the presenter and the repository that has both a
 * remote and a local source.
 */
package com.oblenor.feature.trade.presenter

import app.base.BaseView
import app.repository.RemoteLocalRepository
import app.trade.TradeApi
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.trade.view.fragment.MallFragment
import trade.MallPathCallback

class MallPresenter(view: MallFragment, private val repository: RemoteLocalRepository, private val tradeApi: TradeApi) :
    BasePresenter<BaseView, RemoteLocalRepository>(view, repository) {

    /** Fetches (or updates) the mall bundle; MallPathCallback shows it, or the cached one on failure. */
    fun loadPage() {
        tradeApi.fetchModuleBundle().subscribe(MallPathCallback(this, repository))
    }
}
