/*
 * Shows a cat's weight chart as a list built by CatChartPresenter and delivered back through
 * onListChanged. The adapter and presenter are created in createContentView. The first load runs
 * in onWindowFirstShow from the CatChartActivity selection. EventBus events received between
 * onCreate and onDestroy drive updateCatChart and updateCatWeight.
 */
package com.oblenor.feature.cat.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.parse.CatApi as ApiService
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RefreshRecyclerView
import com.oblenor.feature.cat.event.CatChartEvent
import com.oblenor.feature.cat.event.CatWeightChartEvent
import com.oblenor.feature.cat.presenter.CatChartPresenter
import com.oblenor.feature.cat.view.activity.CatChartActivity
import com.oblenor.feature.cat.view.adapter.CatChartAdapter
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import device.holder.ApiConstants
import app.cat.ApiClient
import datasource.RemoteCatDataSource
import app.listener.ListChangeListener
import app.cat.model.CatRecord
import app.cat.model.CatSelection
import app.cat.repository.CatMatchRepository

class CatWeightChartFragment : BaseCompatFragment(), ListChangeListener<TypedItem>,
    CatChartEvent, CatWeightChartEvent {

    private var recyclerView: RefreshRecyclerView? = null
    private var presenter: CatChartPresenter? = null
    private var adapter: CatChartAdapter? = null
    private var cat: CatSelection? = null
    /**
     * Last id seen by updateCatChart, 0 until then. A reload happens only when an incoming id
     * differs from it.
     */
    private var catId: Long = 0

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.cat_fragment_chart_weight, null)
        recyclerView = rootView.findViewById(R.id.rv_chart)
        recyclerView?.let {
            it.setRefreshing(false)
            it.disableLoadMore()
            it.swipeRefreshLayout?.isEnabled = false
            it.layoutManager = LinearLayoutManager(rootView.context, RecyclerView.VERTICAL, false)
        }
        adapter = CatChartAdapter().also { a -> recyclerView?.adapter = a }
        presenter = CatChartPresenter(this, CatMatchRepository(
            ApiClient(
                ApiService()
            ), RemoteCatDataSource()))
        return rootView
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // Only a CatChartActivity host supplies a selection, and its selectedCatId must be
        // non-null for the !! to pass.
        if (activity is CatChartActivity) {
            this.cat = (activity as CatChartActivity).lastCatInfo
        }

        cat?.let { cat ->
            presenter?.loadCatWeight(cat, cat.selectedCatId!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    override fun updateCatChart(catId: Long) {
        LogUtil.d("updateCatChart catId:{}", catId)
        // While the fragment is hidden, the adapter's weight item is updated from the id alone.
        // Whether hidden or visible, a changed id also reloads the weight chart.
        if (!visibleToUser) {
            adapter?.updateWeightItem(catId)
        }
        if (catId != this.catId) {
            cat?.selectedCatId = catId
            this.catId = catId
            cat?.let { cat ->
                presenter?.loadCatWeight(cat, cat.selectedCatId!!)
            }
        }
    }

    override fun updateCatWeight(catWeightEntity: CatRecord) {
        LogUtil.d("updateCatWeight value:{}", catWeightEntity.value)
        adapter?.let {
            // Replaces the first weight item by moving the new record to the end of the list. For
            // example, [header, weight, chart] becomes [header, chart, record] with
            // notifyItemChanged(2). The loop stops right after the removal, and when there is no
            // weight item the list is untouched.
            val iterator = it.items.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.itemType == ApiConstants.ITEM_TYPE_WEIGHT) {
                    it.items.remove(item)
                    it.items.add(catWeightEntity)
                    it.notifyItemChanged(it.items.size - 1)
                    break
                }
            }
        }
    }

    override fun onListChanged(list: List<TypedItem>, append: Boolean) {
        // The append flag is ignored; every result replaces the whole list.
        adapter?.setItems(list)
    }

    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
    }
}
