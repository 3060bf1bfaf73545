/*
 * Presenter for TradeActivity; it starts the bundle request through TradeApi and lets
 * TradePathCallback, given the presenter and a remote-only repository, handle the result.
 */
package com.oblenor.feature.trade.presenter

import app.base.BaseView
import app.repository.RemoteRepository
import app.trade.TradeApi
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.trade.view.activity.TradeActivity
import trade.TradePathCallback

class TradePresenter(view: TradeActivity, private val repository: RemoteRepository, private val tradeApi: TradeApi) :
    BasePresenter<BaseView, RemoteRepository>(view, repository) {

    /** Fetches (or updates) the trade bundle; TradePathCallback loads it, or the cached one on failure. */
    fun loadBundle() {
        tradeApi.fetchModuleBundle().subscribe(TradePathCallback(this, repository))
    }
}
