/*
 * Renders the cat management section, a fixed title above a horizontal list of cat profiles
 * followed by one trailing entry. Each render installs a new LinearLayoutManager and a new
 * anonymous adapter over this holder's items list. Cell clicks go through itemClickAction to
 * whatever clickListener holds at click time. Each cell view carries its entity under
 * id_view_data, where the listener can read it.
 */
package com.oblenor.feature.home.view.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.entity.CatListSection
import app.home.entity.CatProfile
import com.oblenor.common.entity.BaseEntity
import com.oblenor.feature.home.view.adapter.MineAdapter
import com.oblenor.melvilia.R

class MineCatItemViewHolder(itemView: View, val context: Context?) : MineAdapter.ItemViewHolder(itemView) {
    val catRecyclerView: RecyclerView = itemView.findViewById(R.id.mine_rv_cat)
    val titleView: TextView = itemView.findViewById(R.id.tv_title)
    var clickListener: View.OnClickListener? = null
    /**
     * The listener is looked up on each click, so it can be assigned after the cells have been
     * created.
     */
    private val itemClickAction = View.OnClickListener { clickListener?.onClick(it) }
    /**
     * Items persist across renders and are replaced only when a CatListSection with a non-null
     * catList arrives. Otherwise the trailing entry is appended to the previous list, so two such
     * renders leave two trailing entries.
     */
    private var items = arrayListOf<BaseEntity>()

    override fun render(baseEntity: Any) {
        bindEntity(baseEntity as BaseEntity)
    }

    private fun bindEntity(baseEntity: BaseEntity) {
        val strTitle = context?.getText(R.string.mine_cat_manager)
        titleView.text = strTitle

        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        this.catRecyclerView.layoutManager = layoutManager

        if (baseEntity is CatListSection) {
            // The section's list is copied, so the trailing entry added below is not appended
            // to it.
            baseEntity.catList?.let { it ->
                this.items = ArrayList(it as ArrayList<BaseEntity>)
            }
        }
        // Trailing entry, shown with the sign icon
        this.items.add(
            CatProfile(
                true
            )
        )

        this.catRecyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun getItemCount(): Int {
                return this@MineCatItemViewHolder.items.size
            }


            // The cast holds because onCreateViewHolder only ever creates
            // MineCatInfoItemViewHolder.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
                (holder as MineCatInfoItemViewHolder).bindEntity(this@MineCatItemViewHolder.items.get(i))
                holder.itemView.setTag(R.id.id_view_data, this@MineCatItemViewHolder.items.get(i))
            }

            override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
                // With a null parent, the layout_ attributes on the inflated root are not applied.
                val inflate = View.inflate(context, R.layout.home_view_mine_cat_item, null)
                inflate?.let {
                    it.setOnClickListener(itemClickAction)
                }
                return MineCatInfoItemViewHolder(inflate)
            }
        }
    }

    companion object {
        private const val defaultValue = 0
    }
}
