/*
 * Renders a grid section of MineItem entries inside a horizontal scroll view, with an optional
 * title and a scroll indicator. bindEntity flattens all rows into one list and sizes each cell
 * from the screen width and the column count. It then installs a non-scrolling GridLayoutManager
 * and an anonymous adapter whose GroupItemViewHolder cells are bound through bindEntity. Cell
 * clicks reach the current clickListener through itemClickAction, and each cell view carries its
 * MineItem under id_view_data.
 */
package com.oblenor.feature.home.view.viewholder

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.entity.GridSection
import app.home.entity.MineItem
import com.oblenor.common.entity.BaseEntity
import com.oblenor.feature.home.view.adapter.MineAdapter
import com.oblenor.feature.home.view.widget.RecyclerViewIndicator
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.ScreenUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import home.scroll.ScrollProgressListener

class MineGroupItemViewHolder(itemView: View) : MineAdapter.ItemViewHolder(itemView) {
    val groupRecyclerView: RecyclerView = itemView.findViewById(R.id.rv_group_set)
    val scrollView: HorizontalScrollView = itemView.findViewById(R.id.horizontalScrollView)
    val titleView: TextView = itemView.findViewById(R.id.tv_title)
    val indicatorView: RecyclerViewIndicator = itemView.findViewById(R.id.rv_indicator)
    var clickListener: View.OnClickListener? = null
    private val itemClickAction = View.OnClickListener { clickListener?.onClick(it) }

    override fun render(baseEntity: Any) {
        bindEntity(baseEntity as BaseEntity)
    }

    private fun bindEntity(baseEntity: BaseEntity) {
        LogUtil.d("render:{}",baseEntity)
        if (baseEntity is GridSection) {
            // The first row's item count becomes the grid span count; a missing list or row items
            // gives 1, as does an empty list.
            val size = baseEntity.list?.let { it ->
                run {
                    val firstRow = it.firstOrNull()
                    firstRow?.items?.let {
                        it.size
                    } ?: 1
                }
            } ?: 1
            // A numColumns of 0 means 4 columns.
            val itemNumCount = if (baseEntity.numColumns == 0) 4 else baseEntity.numColumns
            // Integer division of the screen width less 14dp on each side. On a 1080px screen at
            // density 3, this is (1080 - 84) / 4 = 249px per cell.
            val itemWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(14f) * 2) / itemNumCount


            if (StringUtils.isEmpty(baseEntity.title)) {
                this.titleView.visibility = View.GONE
            } else {
                this.titleView.let { titleView ->
                    titleView.visibility = View.VISIBLE
                    titleView.text = baseEntity.title
                }
            }

            val unMutliGroupItem = ArrayList<MineItem>()
            baseEntity.list?.let { it ->
                val indicator = this.indicatorView
                // Indicator visibility is reassigned for each row that has items, so the last such
                // row decides. With 4 columns, rows of 6 and then 3 items leave it hidden.
                it.forEach { gridRow ->
                    gridRow.items?.let { it ->
                        unMutliGroupItem.addAll(it)
                        if (it.size <= itemNumCount) {
                            indicator.visibility = View.GONE
                        } else {
                            indicator.visibility = View.VISIBLE
                        }
                    }
                }
            }

            // The span count is the first row's item count, so each grid row holds that many
            // cells. Vertical scrolling is off; horizontal movement comes from the enclosing
            // HorizontalScrollView.
            this.groupRecyclerView.layoutManager = object : GridLayoutManager(itemView.context, size, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            this.groupRecyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
                    holder as GroupItemViewHolder
                    holder.bindEntity(unMutliGroupItem[i] as BaseEntity)
                    holder.itemView.setTag(R.id.id_view_data, unMutliGroupItem[i])
                }

                override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
                    val cellView = LayoutInflater.from(parent.context).inflate(R.layout.home_view_mine_group_item, parent, false)
                    cellView?.setOnClickListener(itemClickAction)
                    // Forcing the width makes a row of more cells than columns wider than the
                    // screen, for example 6 × 249 = 1494px on a 1080px screen, which is what lets
                    // the scroll view move.
                    cellView.layoutParams.width = itemWidth

                    return GroupItemViewHolder(cellView)
                }

                override fun getItemCount(): Int {
                    return unMutliGroupItem.size
                }
            }
            // This is checked only after every row has set the indicator.
            // View.setOnScrollChangeListener exists only from API 23, so older devices get no
            // progress tracking.
            if (this.indicatorView.visibility == View.VISIBLE) {
                val scrollView = scrollView
                if (Build.VERSION.SDK_INT >= 23) {
                    scrollView.setOnScrollChangeListener(ScrollProgressListener(this.indicatorView, scrollView))
                }
            }

        }
    }

    companion object {
        private const val defaultValue = 0
    }
}
