/*
 * Runs the trade page in a React Native host. onCreate builds the TradeApi, the repository and the
 * presenter, and starts the bundle request. createDelegate makes the host with the station data as
 * launch options. When the bundle path comes back, loadBundle moves to the UI thread and loads the
 * Trade component from that path.
 */
package com.oblenor.feature.trade.view.activity

import android.os.Bundle
import app.base.BaseView
import app.reactnative.ReactActivityHost
import app.repository.RemoteRepository
import app.trade.TradeApi
import app.trade.TradeApiRepository
import com.oblenor.common.app.BaseReactActivity
import com.oblenor.common.router.trade.HomeStation
import com.oblenor.feature.trade.presenter.TradePresenter
import com.oblenor.melvilia.R

/**
 * 商城: hosts the trade React Native page; the station's data goes to it as the launch option "data".
 */
class TradeActivity : BaseReactActivity(), BaseView {
    private var presenter: TradePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trade)
        val api = TradeApi()
        // One TradeApi instance serves both the repository and the presenter's request; the
        // repository's second source is null here.
        presenter = TradePresenter(this, RemoteRepository(TradeApiRepository(api), null), api)
        presenter?.loadBundle()
    }

    override fun createDelegate(): ReactActivityHost {
        val station = HomeStation()
        station.parseIntent(intent)
        val options = Bundle()
        options.putString("data", station.data)
        return ReactActivityHost(this, COMPONENT_NAME, options)
    }

    /** Starts the trade page from the bundle file at path (TradePathCallback calls it on the download's thread). */
    fun loadBundle(path: String) {
        runOnUiThread { delegate?.loadApp(COMPONENT_NAME, path) }
    }

    companion object {
        const val COMPONENT_NAME = "Trade"
    }
}
