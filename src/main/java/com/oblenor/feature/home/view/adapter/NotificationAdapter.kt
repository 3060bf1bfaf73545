/*
 * Lists notification entries with a single row layout and no view-type switching. Rows are bound
 * only when the holder is a NotificationItemViewHolder. The contents are replaced wholesale
 * through refreshData.
 */
package com.oblenor.feature.home.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.oblenor.feature.home.view.viewholder.NotificationItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import java.util.LinkedList

open class NotificationAdapter : RefreshRecyclerViewAdapter<ViewHolder>() {
  val items = LinkedList<BaseEntity>()

  override fun getDataCount(): Int {
    return items.size
  }

  override fun bindItemViewHolder(holder: ViewHolder?, position: Int, payloads: List<Any?>) {
    if (holder is NotificationItemViewHolder) {
      holder.bind(items[position])
    }
  }

  override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
    val view =
        LayoutInflater.from(parent?.context).inflate(R.layout.home_view_notification_item, parent, false)
    return NotificationItemViewHolder(parent?.context, view)
  }

  /**
   * Clearing before adding means the adapter holds only the new entries, and notifyDataSetChanged
   * makes every visible row rebind.
   */
  fun refreshData(list: List<BaseEntity>) {
    LogUtil.d("refresh size:{}", list.size)
    items.clear()
    items.addAll(list)
    notifyDataSetChanged()
  }
}
