/*
 * Inflates the mall tab's layout, creates a presenter over a remote-and-local repository, and
 * starts the bundle request as soon as the content view is made. The callback hands back a bundle
 * path through showPage. On the UI thread, showPage creates the fragment delegate and the React
 * delegate on first use, loads the Mall component, and puts its root view into the container.
 */
package com.oblenor.feature.trade.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base.BaseView
import app.reactnative.FragmentReactDelegate
import app.reactnative.ReactDelegate
import app.repository.RemoteLocalRepository
import app.trade.LocalDataSource
import app.trade.TradeApi
import app.trade.TradeApiRepository
import com.oblenor.common.app.BaseReactFragment
import com.oblenor.feature.trade.presenter.MallPresenter
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

/**
 * The mall tab of HomeActivity (created there by name): the mall React Native page in fl_content.
 */
class MallFragment : BaseReactFragment(), BaseView {
    private var container: FrameLayout? = null
    private var presenter: MallPresenter? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.mall_fragment, null)
        this.container = root.findViewById(R.id.fl_content)
        val api = TradeApi()
        presenter = MallPresenter(this, RemoteLocalRepository(TradeApiRepository(api), LocalDataSource()), api)
        presenter?.loadPage()
        return root
    }

    /**
     * Starts the mall page from the bundle file at path, once; its root view fills the container.
     * MallPathCallback calls it on the download's thread.
     */
    fun showPage(path: String) {
        // Returns without loading when the fragment is no longer attached to an activity.
        val host = activity ?: return
        LogUtil.d("showPage path:{}", path)
        host.runOnUiThread {
            if (delegate == null) {
                delegate = FragmentReactDelegate(this, COMPONENT_NAME, null)
            }
            // Reuses the inner delegate if one exists; otherwise it makes one bound to the
            // activity and stores it, so later calls find the same instance.
            val reactDelegate = delegate?.delegate ?: ReactDelegate(host, COMPONENT_NAME, null).also { delegate?.delegate = it }
            reactDelegate.loadApp(COMPONENT_NAME, path)
            val rootView = reactDelegate.reactRootView
            // The parent check stops a repeated call from adding the same root view again, since
            // adding a view that already has a parent throws.
            if (rootView != null && rootView.parent == null) {
                container?.addView(rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
    }

    companion object {
        const val COMPONENT_NAME = "Mall"
    }
}
