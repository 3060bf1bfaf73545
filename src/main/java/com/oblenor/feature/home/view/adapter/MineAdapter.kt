/*
 * Shows the "Mine" screen as a list of mixed entities, picking a row type from each entry's
 * runtime class and inflating one layout per type. Every created holder gets the single click
 * listener passed to the constructor, either directly or through its clickListener property.
 * Binding only renders holders that extend ItemViewHolder; other holders are left as inflated.
 * Callers fill the public items list themselves.
 */
package com.oblenor.feature.home.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import binding.Bindable
import com.oblenor.common.entity.BannerGroup
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.TextItem
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.oblenor.feature.home.view.viewholder.BannerItemViewHolder
import com.oblenor.feature.home.view.viewholder.MineCatItemViewHolder
import com.oblenor.feature.home.view.viewholder.MineGroupItemViewHolder
import com.oblenor.feature.home.view.viewholder.MineHeaderViewHolder
import com.oblenor.feature.home.view.viewholder.MineItemViewHolder
import com.oblenor.melvilia.R
import app.home.entity.CatListSection
import app.home.entity.GridSection
import app.home.entity.MineSummary
import java.util.LinkedList

class MineAdapter(val listener: View.OnClickListener) : RefreshRecyclerViewAdapter<ViewHolder>() {
  val items = LinkedList<BaseEntity>()

  /**
   * These ids are the view types handed to RecyclerView; they must stay distinct and nonzero,
   * since 0 is the fallback for unrecognised entries.
   */
  val headerType = 1
  val groupType = 2
  val bannerType = 3
  val itemType = 4
  val catType = 5

  override fun getDataCount(): Int = items.size

  /**
   * The first matching branch wins, so an entry of a class not listed (for example a bare
   * BaseEntity) yields 0 and ends up as an EmptyViewHolder.
   */
  override fun getDataItemType(position: Int): Int {
    return when (items[position]) {
      is MineSummary -> headerType
      is CatListSection -> catType
      is GridSection -> groupType
      is BannerGroup -> bannerType
      is TextItem -> itemType
      else -> 0
    }
  }

  /**
   * Payloads are ignored, so a partial update redraws the whole row through render.
   */
  override fun bindItemViewHolder(holder: ViewHolder?, position: Int, payloads: List<Any?>) {
    val item = items[position]

    if (holder is ItemViewHolder) {
      holder.render(item)
    }
  }

  override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
    return when (viewType) {
      headerType -> {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.home_view_mine_item_header, parent, false)
        MineHeaderViewHolder(view, listener)
      }
      itemType -> {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.home_view_mine_item_normal, parent, false)
        // Plain rows get the listener on their root view, whereas the other types receive it
        // through the holder.
        view.setOnClickListener(listener)
        MineItemViewHolder(view)
      }
      bannerType -> {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.home_view_mine_item_banner, parent, false)
        BannerItemViewHolder(view).apply {
          this.clickListener = this@MineAdapter.listener
        }
      }
      groupType -> {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.home_view_mine_group, parent, false)
        MineGroupItemViewHolder(view).apply {
          this.clickListener = this@MineAdapter.listener
        }
      }
      catType -> {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.home_view_mine_cat, parent, false)
        MineCatItemViewHolder(view, parent?.context).apply {
          this.clickListener = this@MineAdapter.listener
        }
      }
      else -> {
        // Catches 0 and any other unknown id so that creation never fails on an unmapped entry.
        EmptyViewHolder(parent)
      }
    }
  }

  /**
   * Gives row holders the Bindable render call that bindItemViewHolder relies on.
   */
  abstract class ItemViewHolder(itemView: View) : ViewHolder(itemView), Bindable

  /**
   * The avatar row: the user's avatar URL, name and subtitle.
   */
  class MineItem : BaseEntity() {
    var avatar: String? = null
    var title: String? = null
    var subtitle: String? = null
  }
}
