/*
 * Builds one pager page per entry of the filter dialog's remindList, reading the list live on
 * every count and bind. Each page shows a BannerItem's title and content and loads its image by
 * URL.
 */
package com.oblenor.feature.device.view.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.model.BannerItem
import app.image2.ImageLoader
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.melvilia.R
import device.dialog.CatspringFilterDialog

/**
 * One page per reminder of the filter dialog: title, content and its image, hidden when it has none.
 */
class RemindPagerAdapter(private val dialog: CatspringFilterDialog) : RecyclerView.Adapter<ItemViewHolder>() {
    override fun getItemCount(): Int = dialog.remindList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.device_dialog_warning_item, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // An entry that is not a BannerItem leaves the page as it was inflated or recycled.
        val item = dialog.remindList[position] as? BannerItem ?: return
        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.getView<TextView>(R.id.tv_content).text = item.content
        val image = holder.getView<ImageView>(R.id.iv_guide)
        val url = item.img?.url
        if (url.isNullOrEmpty()) {
            // INVISIBLE rather than GONE keeps the image's space, so pages with and without an
            // image keep the same layout. Both branches set visibility, so a recycled page is
            // always reset.
            image.visibility = View.INVISIBLE
        } else {
            image.visibility = View.VISIBLE
            ImageLoader.fromContext(image.context).load(url).into(image)
        }
    }
}
