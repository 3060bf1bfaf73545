/*
 * Shows a cat's excreted-records chart as a list driven by CatChartPresenter, which reports
 * results back through onListChanged and the chart event interfaces. createContentView must run
 * first, because it builds the adapter and presenter that every later callback reaches through
 * nullable fields. The first load happens in onWindowFirstShow, using the selection held by
 * CatChartActivity. After that, bus events delivered to updateCatChart switch cats, and
 * updateCatExcreted fetches the entries for one date. The fragment is registered with EventBus
 * from onCreate to onDestroy.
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
import com.oblenor.feature.cat.event.CatExcretedChartEvent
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
import app.cat.model.CatExcretedItem
import app.cat.model.CatSelection
import app.cat.repository.CatMatchRepository
import app.cat.task.ExcretedByDateSubscriber

class CatExcretedChartFragment : BaseCompatFragment(), ListChangeListener<TypedItem>, CatChartEvent,
    CatExcretedChartEvent {

    private var recyclerView: RefreshRecyclerView? = null
    private var presenter: CatChartPresenter? = null
    private var adapter: CatChartAdapter? = null
    private var cat: CatSelection? = null
    /**
     * Id of the last cat handled by updateCatChart. It starts at 0 and the first load does not set
     * it, so the first updateCatChart with any non-zero id reloads.
     */
    private var catId: Long = 0

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.cat_fragment_chart_excreted, null)
        recyclerView = rootView.findViewById(R.id.rv_chart)
        // Pull-to-refresh and load-more are both turned off, so this list changes only through
        // presenter callbacks.
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(rootView.context, RecyclerView.VERTICAL, false)
            it.setRefreshing(false)
            it.swipeRefreshLayout?.isEnabled = false
            it.disableLoadMore()
        }
        adapter = CatChartAdapter().also { a -> recyclerView?.adapter = a }
        // The fragment is passed as the presenter's view, so loaded lists come back to
        // onListChanged.
        presenter = CatChartPresenter(this, CatMatchRepository(
            ApiClient(
                ApiService()
            ), RemoteCatDataSource()))
        return rootView
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // The selection is read only when the host is CatChartActivity. Under any other host, cat
        // stays null and nothing loads. selectedCatId must already be set, or the !! throws.
        if (activity is CatChartActivity) {
            this.cat = (activity as CatChartActivity).lastCatInfo
        }

        cat?.let { cat ->
            presenter?.loadCatExcreted(cat, cat.selectedCatId!!)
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
        LogUtil.d("catId:{}", catId)
        // The adapter's weight item is updated only while the fragment is hidden. A reload follows
        // only when the id changes: with this.catId at 0, updateCatChart(5) reloads, and a second
        // updateCatChart(5) does not.
        if (!visibleToUser) {
            adapter?.updateWeightItem(catId)
        }
        if (catId != this.catId) {
            cat?.selectedCatId = catId
            this.catId = catId
            cat?.let { cat ->
                presenter?.loadCatExcreted(cat, cat.selectedCatId!!)
            }
        }
    }

    override fun updateCatExcreted(catId: Long, catExcretedEntity: CatExcretedItem) {
        presenter?.let { p ->
            val dateTs = catExcretedEntity.timestamp!!
            LogUtil.d("getCatExcreted dateTs:{} catId:{}", dateTs, catId)
            p.repository.getExcretedByDate(catId, dateTs).subscribe(
                ExcretedByDateSubscriber(
                    p,
                    dateTs,
                    catId
                )
            )
        }
    }

    override fun onListChanged(list: List<TypedItem>, append: Boolean) {
        LogUtil.d("refreshMore list size:{} isLoadMore:{} hasMore:{}", list.size, append, false)
        // A result that is not an append replaces the whole list.
        if (!append) {
            adapter?.setItems(list)
        } else {
            adapter?.let {
                LogUtil.d("size:{}", list.size)
                // Keep only the header and chart items, then append the new entries after them
                var start = 0
                val iterator = it.items.iterator()
                // start counts the kept items seen so far, which is also the adapter position of
                // the item being removed. For example, [header, chart, entry, entry] removes
                // position 2 twice and leaves start at 2. Three appended entries then give
                // notifyItemRangeInserted(2, 3).
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.getItemType() != ApiConstants.ITEM_TYPE_HEADER && item.getItemType() != ApiConstants.ITEM_TYPE_CHART) {
                        iterator.remove()
                        it.notifyItemRemoved(start)
                    } else {
                        start++
                    }
                }
                if (list.isNotEmpty()) {
                    it.items.addAll(list)
                }
                // The appended entries are inserted right after the kept header and chart items.
                it.notifyItemRangeInserted(start, list.size)
            }
        }
    }

    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
    }
}
