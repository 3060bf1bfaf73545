/*
 * Drives a refreshable list of cat-info sections. When the view is created, it wires up the
 * adapter and recycler view, then renders any cat list cached as JSON so the screen is filled
 * before fresh data arrives. When the fragment becomes visible, or onRefresh fires, it asks the
 * presenter to fetch the list. renderData replaces the adapter items, while onLoadMore requests a
 * further page through a LoadMoreSubscriber and renderMoreData appends items. onCatPagerShow
 * starts a weight request and an excreted request for one cat, and renderWeight and renderExcreted
 * forward those records over the event bus. onClick routes the title, add, avatar and chart views
 * to other screens.
 */
package com.oblenor.feature.home.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.reflect.TypeToken

import com.oblenor.common.glide.listener.RecyclerViewPauseOnScrollListener
import com.oblenor.common.router.cat.SettingsStation
import com.oblenor.common.tools.AppTools
import com.oblenor.common.widget.recyclerview.LoadMoreViewHolder
import com.oblenor.common.widget.recyclerview.NoMoreViewHolder
import com.oblenor.common.widget.recyclerview.RefreshRecyclerView
import com.oblenor.feature.home.event.CatInfoUpdateEvent
import com.oblenor.feature.home.presenter.CatInfoPresenter
import com.oblenor.feature.home.view.activity.HomeActivity
import com.oblenor.feature.home.view.adapter.CatInfoAdapter

import com.oblenor.melvilia.R.id as HomeIds
import com.oblenor.melvilia.R.layout as HomeLayouts
import app.modules.feature.home.subscriber.ExcretedSubscriber
import app.modules.feature.home.subscriber.LoadMoreSubscriber
import app.modules.feature.home.subscriber.WeightSubscriber
import app.modules.feature.home.data.CatInfoRepository
import app.modules.feature.home.data.remote.ExcretedMapper
import app.modules.feature.home.data.remote.WeightMapper
import app.modules.feature.home.data.source.CatInfoCache
import app.modules.feature.home.data.source.CatInfoDataSource
import app.home.entity.CountInfo as ExcretedRecord
import app.home.entity.CatProfile as CatInfoItem
import app.home.entity.CatListSection as CatListEntity
import app.home.entity.AverageRecord as CatWeightRecord
import contract.CatInfoView
import app.modules.feature.home.contract.callback.CatExcretedView
import com.oblenor.common.entity.BaseEntity as ListItem
import com.oblenor.common.entity.TextItem as NoMoreItem
import app.routes.CatRoutes as RouterStations
import app.support.CacheHolder as AppPreferences
import com.oblenor.lib.eventbus.EventBus as EventHub
import com.oblenor.lib.utils.StringUtils as StringTools

/**
 * Acts as the recycler view's refresh listener, the presenter's CatInfoView and the adapter's
 * CatExcretedView, so all callbacks from those three land on this instance.
 */
class CatInfoFragment : com.oblenor.common.app.BaseCompatFragment(),
        RefreshRecyclerView.OnRefreshListener,
        CatInfoView,
        CatExcretedView {

    /**
     * All three fields are set in createContentView. The render methods dereference adapter with
     * !!, so they must not be called before the view exists.
     */
    var recyclerView: RefreshRecyclerView? = null
    var adapter: CatInfoAdapter? = null
    var presenter: CatInfoPresenter? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(HomeLayouts.home_fragment_cat_info, container, false)
        val tvTitle = view.findViewById<View>(HomeIds.tv_title) as TextView
        val ivAdd = view.findViewById<View>(HomeIds.iv_add) as ImageView
        recyclerView = view.findViewById(HomeIds.rv_info)
        // The swipe gesture stays off; the spinner is instead toggled in code by startRefreshing
        // and finishRefresh.
        recyclerView?.swipeRefreshLayout?.isEnabled = false
        tvTitle.setOnClickListener(topBarClickListener)
        ivAdd.setOnClickListener(topBarClickListener)
        adapter = CatInfoAdapter()
        // The adapter gets both a load-more header and a no-more footer; the render methods later
        // flip isLoadMoreSuccess and notify it.
        adapter!!.headerViewHolder = LoadMoreViewHolder(recyclerView)
        adapter!!.loadMoreEnabled = true
        adapter!!.footerViewHolder = NoMoreViewHolder(recyclerView)
        // The adapter reports pager changes back through catExcretedView and reuses the top-bar
        // click listener for its item views; onClick below also matches avatar and chart ids.
        adapter!!.catExcretedView = this
        adapter!!.customClickListener = topBarClickListener
        recyclerView!!.setAdapter(adapter)
        recyclerView!!.setLayoutManager(LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false))
        recyclerView!!.setOnRefreshListener(this)
        recyclerView!!.isRefreshing = false
        // Load-more starts off; only renderData or renderMoreData called as a refresh with more
        // than two items enables it.
        recyclerView!!.disableLoadMore()
        val listener = RecyclerViewPauseOnScrollListener(this, true, true
                , null)
        // The scroll listener goes on the inner RecyclerView, not on the refresh wrapper.
        recyclerView!!.recyclerView.addOnScrollListener(listener)
        if (activity is HomeActivity) {
            val homeActivity = activity as HomeActivity
        }
        // The presenter only exists once the view is created; onLoadMore and onCatPagerShow do
        // nothing while it is null.
        presenter = CatInfoPresenter(this, CatInfoRepository(CatInfoDataSource(), CatInfoCache()))

        // Show the last cached cat list until fresh data arrives
        val lastCat = AppPreferences.getInstance().getString("last_cat_info", "")
        // When nothing is cached, this step is skipped and the list stays empty until the
        // presenter delivers data.
        if (!StringTools.isEmpty(lastCat)) {
            // The TypeToken keeps the target type for Gson. The restored section becomes the only
            // item and is rendered as a non-refresh: with a size of 1, load-more is disabled and
            // isLoadMoreSuccess is false.
            val t = object : TypeToken<CatListEntity>() {

            }
            // A malformed cached string makes Gson throw here, inside view creation.
            val catList: CatListEntity = AppTools.getGson().fromJson(lastCat, t.type)
            val listItems = ArrayList<ListItem>()
            listItems.add(catList)
            renderData(listItems, false)
        }
        return view
    }

    override fun isToolbarVisible(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun startRefreshing() {
        recyclerView?.isRefreshing = true
    }

    /**
     * Replaces the adapter items with list. Two is the threshold: a refresh with 3 items enables
     * load-more, and one with 2 disables it. A non-refresh always disables load-more and sets
     * isLoadMoreSuccess true only when more than two items arrive.
     */
    override fun renderData(list: List<ListItem>, isRefresh: Boolean) {
        com.oblenor.lib.log.LogUtil.d("renderData:{}", list)
        if (isRefresh) {
            if (list.size > 2) {
                recyclerView?.enableLoadMore()
                adapter!!.isLoadMoreSuccess = false
                adapter!!.notifyDataSetChanged()
            } else {
                recyclerView?.disableLoadMore()
                adapter!!.isLoadMoreSuccess = false
                adapter!!.notifyDataSetChanged()
            }
        } else {
            recyclerView?.disableLoadMore()
            if (list.size > 2) {
                adapter!!.isLoadMoreSuccess = true
                adapter!!.notifyDataSetChanged()
            } else {
                adapter!!.isLoadMoreSuccess = false
                adapter!!.notifyDataSetChanged()
            }
        }
        // The items are swapped after the flags are set, then the adapter is notified again so it
        // redraws with the new list.
        adapter?.run {
            com.oblenor.lib.log.LogUtil.d("refresh size:{} list:{}", list.size, list)
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Requests the next page from the model, passing the presenter's lastId and latestId and false
     * as the last flag; the results go to a LoadMoreSubscriber built with the presenter and model.
     */
    override fun onLoadMore() {
        com.oblenor.lib.log.LogUtil.d("onLoadMore")
        presenter?.run {
            com.oblenor.lib.log.LogUtil.d("lastId:{} latestId:{}", lastId, latestId)
            mModel?.getCatList(lastId, latestId, false)?.subscribe(LoadMoreSubscriber(
                    this
                    , mModel))
        }
    }

    /**
     * Appends list rather than replacing the items. On a non-refresh with more than two items, a
     * trailing NoMoreItem marks the end: 5 items ending in NoMoreItem leave isLoadMoreSuccess
     * false, while 5 ending in anything else set it true. A refresh with two or fewer items leaves
     * the flags untouched.
     */
    override fun renderMoreData(list: List<ListItem>, isRefresh: Boolean) {
        com.oblenor.lib.log.LogUtil.d("renderData:{}", list)
        if (isRefresh) {
            if (list.size > 2) {
                recyclerView?.enableLoadMore()
                adapter!!.isLoadMoreSuccess = false
                adapter!!.notifyDataSetChanged()
            }
        } else {
            recyclerView?.disableLoadMore()
            if (list.size > 2) {
                if (list[list.size - 1] !is NoMoreItem) {
                    adapter!!.isLoadMoreSuccess = true
                    adapter!!.notifyDataSetChanged()
                } else {
                    adapter!!.isLoadMoreSuccess = false
                    adapter!!.notifyDataSetChanged()
                }
            } else {
                adapter!!.isLoadMoreSuccess = false
                adapter!!.notifyDataSetChanged()
            }
        }
        adapter?.run {
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Every time the fragment turns visible, the list is fetched again as a non-refresh; onRefresh
     * passes true instead.
     */
    override fun notifyVisibleToUserChanged(isVisible: Boolean) {
        super.notifyVisibleToUserChanged(isVisible)
        if (isVisible) {
            presenter?.fetchCatList(false)
        }
    }

    override fun onHidden() {
        super.onHidden()
    }

    /**
     * Dispatches on view id. Avatar and chart views carry their CatInfoItem as a tag under
     * id_data, and a click on a view without such a tag does nothing.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            HomeIds.tv_title -> com.oblenor.lib.log.LogUtil.d("app name")
            HomeIds.iv_add -> {
                com.oblenor.lib.log.LogUtil.d("add cat")
                // Every start call in this method passes -1 as its first argument together with
                // this fragment.
                RouterStations.addCatStation().start(-1, this)
            }
            HomeIds.iv_avatar -> {
                val data = v?.getTag(HomeIds.id_data)
                com.oblenor.lib.log.LogUtil.d("cat info data:{}", data)
                if (data is CatInfoItem) {
                    com.oblenor.lib.log.LogUtil.d("cat id:{}", data.id)
                    com.oblenor.lib.log.LogUtil.d("cat birthday:{}", data.birthday)
                    com.oblenor.lib.log.LogUtil.d("cat genitalState:{}", data.genitalState)
                    com.oblenor.lib.log.LogUtil.d("cat nickname:{}", data.nickname)
                    com.oblenor.lib.log.LogUtil.d("cat sex:{}", data.sex)
                    // Copies the current weight state into weight; the settings screen is given
                    // the cat's id.
                    data.weight = data.weightState.value
                    val station = SettingsStation()
                    // The settings route uses the first entry of settingsPaths, and its module,
                    // scheme, path and activity class are set by hand before start.
                    val path = RouterStations.settingsPaths[0]
                    station.moduleName = "Cat"
                    station.scheme = "melvilia://"
                    station.path = path
                    station.activityClassName = "com.oblenor.feature.cat.view.activity.CatSettingsActivity"
                    station.catId = data.id
                    station.start(-1, this)
                }
            }
            HomeIds.fl_line_chart -> {
                val data = v?.getTag(HomeIds.id_data)
                com.oblenor.lib.log.LogUtil.d("cat info data:{}", data)
                if (data is CatInfoItem) {
                    com.oblenor.lib.log.LogUtil.d("cat id:{}", data.id)
                    // Weight is synced from weightState before serialising, so the JSON handed to
                    // the chart screen carries the current value.
                    data.weight = data.weightState.value
                    val station = RouterStations.chartStation()
                    // The whole CatInfoItem travels to the chart screen as a JSON string, not as
                    // an id.
                    station.catInfo = AppTools.getGson().toJson(data)
                    // index 0 opens the line chart and 1 the bar chart, matching the two chart
                    // views clicked.
                    station.index = 0
                    station.start(-1, this)
                }
            }
            HomeIds.fl_bar_chart -> {
                val data = v?.getTag(HomeIds.id_data)
                com.oblenor.lib.log.LogUtil.d("cat info data:{}", data)
                if (data is CatInfoItem) {
                    com.oblenor.lib.log.LogUtil.d("cat id:{}", data.id)
                    data.weight = data.weightState.value
                    val station = RouterStations.chartStation()
                    station.catInfo = AppTools.getGson().toJson(data)
                    station.index = 1
                    station.start(-1, this)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Stops the spinner and has the wrapper's adapter apply the refreshed data; this pairs with
     * startRefreshing.
     */
    override fun finishRefresh() {
        recyclerView?.isRefreshing = false
        recyclerView?.adapter?.notifyRefreshDataSetChanged()
    }

    override fun onRefresh() {
        com.oblenor.lib.log.LogUtil.d("onRefresh")
        presenter?.fetchCatList(true)
    }

    /**
     * Starts two separate requests for one cat, weight first and then excreted. Each sends catId
     * to its own path, asks for a String response and maps it before subscribing.
     */
    override fun onCatPagerShow(catId: Long) {
        com.oblenor.lib.log.LogUtil.d("onCatPagerShow catId:{}", catId)
        presenter?.run {
            com.oblenor.lib.log.LogUtil.d("requestCatWeight catId:{}", catId)
            mModel?.let { model ->
                com.oblenor.lib.log.LogUtil.d("requestCatWeight catId:{}", catId)
                val api = model.remoteSource.api
                com.oblenor.lib.log.LogUtil.d("getCatWeight catId:{}", catId)
                // The map has a capacity of 1 because catId is the only parameter sent.
                val params = HashMap<String, Any>(1)
                params["catId"] = catId
                val observable = api.client
                        .request(api.buildUrl(api.catWeightPath), params, String::class.java, false, false)
                        ?.map(WeightMapper)
                observable!!.subscribe(WeightSubscriber(this, catId, mModel))
            }
        }
        // The second block repeats the same steps with catExcretedPath, ExcretedMapper and
        // ExcretedSubscriber.
        presenter?.run {
            com.oblenor.lib.log.LogUtil.d("requestCatExcreted catId:{}", catId)
            mModel?.let { model ->
                com.oblenor.lib.log.LogUtil.d("requestCatExcreted catId:{}", catId)
                val api = model.remoteSource.api
                com.oblenor.lib.log.LogUtil.d("getCatExcreted catId:{}", catId)
                val params = HashMap<String, Any>(1)
                params["catId"] = catId
                val observable = api.client
                        .request(api.buildUrl(api.catExcretedPath), params, String::class.java, false, false)
                        ?.map(ExcretedMapper)
                observable!!.subscribe(ExcretedSubscriber(this, catId, mModel))
            }
        }
    }

    /**
     * Forwards the weight records to CatInfoUpdateEvent subscribers instead of changing the
     * adapter items. This only happens when some item is a CatListEntity with a non-null catList;
     * otherwise the records are dropped.
     */
    override fun renderWeight(catId: Long, list: List<CatWeightRecord>) {
        com.oblenor.lib.log.LogUtil.d("renderWeight catId:{} size:{}", catId, list.size)
        adapter?.run {
            com.oblenor.lib.log.LogUtil.d("renderWeight catId:{} size:{}", catId, list.size)
            // Because run is inline, this return leaves renderWeight itself, skipping the event
            // post.
            items.find {
                it is CatListEntity && it.catList != null
            } ?: return
            EventHub.get(CatInfoUpdateEvent::class.java).weightDataUpdate(catId, list)
        }
    }

    /**
     * Uses the same gate as renderWeight, but posts excreted records through excretedDataUpdate.
     */
    override fun renderExcreted(catId: Long, list: List<ExcretedRecord>) {
        com.oblenor.lib.log.LogUtil.d("renderExcreted catId:{} size:{}", catId, list.size)
        adapter?.run {
            com.oblenor.lib.log.LogUtil.d("renderExcreted catId:{} size:{}", catId, list.size)
            items.find {
                it is CatListEntity && it.catList != null
            } ?: return
            EventHub.get(CatInfoUpdateEvent::class.java).excretedDataUpdate(catId, list)
        }
    }
}
