/*
 * Supplies one blank, full-size page per cat in holder.catData, so page positions match the list
 * indices the page-change callback reads.
 */
package com.oblenor.feature.cat.view.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.widget.recyclerview.EmptyViewHolder

class CatListViewHolderRenderClosure3(val holder: CatListViewHolder) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * No selection means no pages; once catData is set, its list must be non-null.
     */
    override fun getItemCount(): Int {
        if (holder.catData == null) {
            return 0
        }
        return holder.catData?.list?.size!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This local holder is the new page, not the outer CatListViewHolder; binding leaves it
        // empty.
        val holder = EmptyViewHolder(parent)
        holder.itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }
}
