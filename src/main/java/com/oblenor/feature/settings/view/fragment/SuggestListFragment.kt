/*
 * Shows a pull-to-refresh, pageable list of feedback items for one module and opens a reply screen
 * for a tapped item. createContentView reads the module and an optional source id from the host
 * activity's intent, then wires a RefreshRecyclerView whose adapter reads straight from itemList
 * on every call. Loading goes through a lazily built SuggestPresenter: becoming visible or pulling
 * to refresh asks for offset 0, while onLoadMore passes the id of the last FeedbackItem as the
 * cursor. Binding stores each item's id as a view tag, and onClick reads it back to start the
 * reply route.
 */
package com.oblenor.feature.settings.view.fragment

import app.settings.repository.SuggestRepository
import app.support.feedback.ApiEndpoints
import feedback.PostPublisher
import feedback.SettingsLocalDataSource
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.router.settings.FeedbackStation
import com.oblenor.common.router.settings.SuggestReplyStation
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.LoadMoreViewHolder
import com.oblenor.common.widget.recyclerview.NoMoreViewHolder
import com.oblenor.common.widget.recyclerview.RefreshRecyclerView
import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.oblenor.feature.settings.presenter.SuggestPresenter
import com.oblenor.feature.settings.view.viewholder.SuggestReplyViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils
import com.oblenor.melvilia.R
import app.feedback.model.FeedbackItem
import app.routes.SettingsRoutes
import ui.SuggestView
import java.util.LinkedList

class SuggestListFragment : BaseCompatFragment(), SuggestView, RefreshRecyclerView.OnRefreshListener {
    var recyclerView: RefreshRecyclerView? = null
    /**
     * Every entry must implement TypedItem, because getDataItemType casts without checking;
     * positional reads on a LinkedList walk the list.
     */
    val itemList: LinkedList<Any> = LinkedList()
    /**
     * Built on first use, so no presenter or repository exists until the first refresh or
     * load-more.
     */
    private val presenterLazy = lazy { SuggestPresenter(this, SuggestRepository(PostPublisher(ApiEndpoints()), SettingsLocalDataSource())) }
    /**
     * module and sourceId stay empty strings until createContentView has parsed the intent.
     */
    private var module: String = ""
    private var sourceId: String = ""

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.settings_owner_suggest_fragment, container, false)
        val intent = activity?.intent
        val station = FeedbackStation()
        station.parseIntent(intent)
        module = station.module
        val sourceIds = station.tabs
        // sourceId is taken only when tabs has at least two entries, from index 1; a single-entry
        // list or a null second entry leaves it empty.
        if ((sourceIds?.size ?: 0) > 1) {
            sourceIds?.get(1)?.apply {
                sourceId = this
            }
        }
        recyclerView = contentView.findViewById(R.id.rv_suggest)
        // Starts with the refresh indicator off; hideLoading turns it off again after each load.
        recyclerView?.setRefreshing(false)
        recyclerView?.setEnabled(true)
        recyclerView?.setOnRefreshListener(this)
        recyclerView?.setLayoutManager(
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        )

        // The anonymous adapter keeps no data of its own; counts, types and bindings all come from
        // itemList at call time.
        recyclerView?.setAdapter(object : RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>() {
            override fun getDataCount(): Int {
                return itemList.size
            }

            override fun getDataItemType(position: Int): Int {
                return (itemList[position] as TypedItem).getItemType()
            }

            // Only SuggestReplyViewHolder rows holding a FeedbackItem are filled; footer and empty
            // rows get no data.
            override fun bindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: MutableList<Any?>) {
                if (holder is SuggestReplyViewHolder) {
                    val entity = itemList[position] as BaseEntity
                    if (entity is FeedbackItem) {
                        val id = entity.getId()
                        // The tag is the only link from a row back to its item, and onClick reads
                        // it.
                        holder.rootLayout?.setTag(R.id.id_data, id)
                        // createdTs is multiplied by 1000, which treats it as seconds; for example
                        // 1,600,000,000 becomes 1,600,000,000,000 milliseconds before formatting.
                        val time = DateUtils.format(entity.getCreatedTs() * 1000, "yyyy-MM-dd HH:mm")
                        holder.timeView?.setText(time)
                        holder.contentView?.setText(entity.title)
                    }
                }
            }

            override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
                // Type 0 is a normal row, -2 and -1 inflate their own layouts, and any other type
                // gets an EmptyViewHolder wrapping the parent itself.
                return when (viewType) {
                    normalViewType -> {
                        val holder = SuggestReplyViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.setting_suggest_normal_item, parent, false))
                        // The listener is attached once per holder, not per bind, so the item is
                        // identified only by the tag set in bindItemViewHolder.
                        holder.rootLayout?.setOnClickListener(topBarClickListener)
                        holder
                    }
                    // 底部视图
                    -2 -> {
                        EmptyViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.suggest_list_foot, parent, false))
                    }
                    // 空数据视图
                    -1 -> {
                        EmptyViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.setting_suggest_empty_item, parent, false))
                    }
                    else -> {
                        EmptyViewHolder(parent)
                    }
                }
            }
        })
        // These calls follow setAdapter because they configure the adapter that getAdapter
        // returns.
        recyclerView?.getAdapter()?.headerViewHolder = LoadMoreViewHolder(recyclerView)
        recyclerView?.getAdapter()?.loadMoreEnabled = true
        recyclerView?.getAdapter()?.footerViewHolder = NoMoreViewHolder(recyclerView)
        return contentView
    }

    /**
     * The list reloads from offset 0 every time the fragment becomes visible, not only the first
     * time.
     */
    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
        if (isVisibleToUser) {
            loadData()
        }
    }

    override fun showLoading() {
    }

    /**
     * 隐藏加载等待视图
     */
    override fun hideLoading() {
        recyclerView?.setRefreshing(false)
    }

    override fun onRefresh() {
        loadData()
    }

    override fun onLoadMore() {
        // Stays -1 when the list is empty or its last entry is not a FeedbackItem.
        var afterId = -1
        if (itemList.isNotEmpty()) {
            val lastData = itemList[itemList.size - 1] as TypedItem
            if (lastData is FeedbackItem) {
                afterId = lastData.getId()
            }
        }
        presenterLazy.value.loadMore(afterId, module)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Only clicks on the cl_root view are handled; all others stop after the base class call.
        if (v?.id == R.id.cl_root) {
            LogUtil.d("onClick v:", v)
            val id = v.getTag(R.id.id_data)
            // A row whose tag is missing or is not an Int opens nothing.
            if (id is Int) {
                val router = SuggestReplyStation()
                // The first entry of suggestReplyPaths is used as the path, and the target
                // activity is named by a class-name string.
                router.setRoute("Settings", SettingsRoutes.suggestReplyPaths.get(0),
                        "com.oblenor.feature.settings.view.activity.SettingSuggestReplyActivity")
                router.module = module
                router.id = id
                // The source id taken from the intent travels on as title5.
                router.title5 = sourceId
                router.start(-1, this@SuggestListFragment)
            }
        }
    }

    companion object {
        const val normalViewType = 0
    }

    fun loadData(){
        presenterLazy.value.refresh(0,module)
    }
}
