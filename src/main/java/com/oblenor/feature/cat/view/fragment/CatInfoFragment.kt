/*
 * Shows a refreshable list of info items. Tips, a survey title and survey rows each get their own
 * view holder, and any other item gets an empty one. The anonymous adapter reads the items list
 * directly for count, type and binding, so whatever fills items decides what appears.
 * CatInfoPresenter is built lazily with this fragment as its listener. It is asked to refresh each
 * time the fragment becomes visible and on every pull-to-refresh.
 */
package com.oblenor.feature.cat.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.parse.CatApi as ApiService
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.RefreshRecyclerView
import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.feature.cat.presenter.CatInfoPresenter
import com.oblenor.feature.cat.view.viewholder.CatInfoSurveyTitleViewHolder
import com.oblenor.feature.cat.view.viewholder.CatInfoSurveyViewHolder
import com.oblenor.feature.cat.view.viewholder.CatInfoTipViewHolder
import com.oblenor.melvilia.R
import app.cat.ApiClient
import datasource.RemoteCatDataSource
import app.listener.ReadyListener
import app.cat.model.DailyStats
import app.cat.model.DefaultMessage
import app.cat.model.SummaryHeader
import app.cat.repository.CatMatchRepository
import java.util.LinkedList

class CatInfoFragment : BaseCompatFragment(), RefreshRecyclerView.OnRefreshListener,
    ReadyListener {

    var recyclerView: RefreshRecyclerView? = null
    /**
     * Backing list for the adapter below: data position n shows items[n], and the count is
     * items.size.
     */
    val items: LinkedList<TypedItem> = LinkedList()
    private val presenter: CatInfoPresenter by lazy {
        // Created on first use, which is the first refreshData call from a visibility change or a
        // pull-to-refresh.
        CatInfoPresenter(this, CatMatchRepository(ApiClient(ApiService()), RemoteCatDataSource()))
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.cat_fragment_info, null)
        val catName = rootView.findViewById<TextView>(R.id.tv_cat_name)
        val catAdd = rootView.findViewById<ImageView>(R.id.iv_cat_add)
        val catMessage = rootView.findViewById<ImageView>(R.id.iv_cat_message)
        recyclerView = rootView.findViewById(R.id.rv_info)
        recyclerView?.let {
            it.setRefreshing(false)
            // Refreshing starts off, but the view stays enabled and its refresh listener is this
            // fragment, so a pull calls onRefresh.
            it.isEnabled = true

            it.setOnRefreshListener(this)
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            it.adapter = object : RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>() {

                // The count comes straight from items, so the adapter must be notified after items
                // changes for the list to stay in step.
                override fun getDataCount(): Int = items.size

                // The view type numbers must match the cases in createItemViewHolder: 1 for a
                // tip, 2 for the survey title, 3 for a survey row. Any other item maps to 0 and
                // gets an empty holder.
                override fun getDataItemType(position: Int): Int {
                    when (items[position]) {
                        is DefaultMessage -> return 1
                        is SummaryHeader -> return 2
                        is DailyStats -> return 3
                    }
                    return 0
                }

                override fun bindItemViewHolder(
                    holder: RecyclerView.ViewHolder?,
                    position: Int,
                    payloads: List<Any?>
                ) {
                    // Only RenderItemViewHolder instances are bound; any other holder is left as
                    // created.
                    if (holder is RenderItemViewHolder) {
                        holder.bind(items[position])
                    }
                }

                override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
                    // Each case inflates its layout against the parent without attaching it, as
                    // RecyclerView expects. The else branch pairs with type 0 from
                    // getDataItemType.
                    return when (viewType) {
                        1 ->
                            CatInfoTipViewHolder(
                                LayoutInflater.from(parent?.context).inflate(
                                    R.layout.cat_info_tip_item, parent, false
                                )
                            )

                        2 ->
                            CatInfoSurveyTitleViewHolder(
                                LayoutInflater.from(parent?.context).inflate(
                                    R.layout.cat_info_survey_title_item,
                                    parent, false
                                )
                            )

                        3 ->
                            CatInfoSurveyViewHolder(
                                LayoutInflater.from(parent?.context).inflate(
                                    R.layout.cat_info_survey_item,
                                    parent, false
                                )
                            )

                        else ->
                            EmptyViewHolder(parent)

                    }
                }
            }
        }
        return rootView;
    }

    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
        // Data is refreshed on every change to visible, not only the first, and never when the
        // fragment is hidden.
        if (isVisibleToUser) {
            presenter.refreshData()
        }
    }

    override fun onRefresh() {
        presenter.refreshData()
    }

    override fun onLoadMore() {

    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }
}
