/*
 * Binds a device setting row in one of two forms. A row with a non-zero icon shows only an icon
 * and its content. Any other row shows a title, an optional subtitle, a value and an arrow.
 * bindItem() sets every view's visibility on each call, so a recycled or reused row never keeps
 * the form it had before. Whether the row carries the item as a tag depends on the icon and on
 * routerUri, and that tag is what marks the row as having a target.
 */
package com.oblenor.feature.device.view.viewholder

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.device.model2.DeviceSettingItem
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceExplainItemViewHolder(itemView: View) : RenderItemViewHolder(itemView) {
    val titleView: TextView = getView<View>(R.id.tv_title) as TextView
    val subtitleView: TextView = getView<View>(R.id.tv_subtitle) as TextView
    val valueView: TextView = getView<View>(R.id.tv_value) as TextView
    val arrowView: View = getView(R.id.iv_arrow)
    val iconView: ImageView = getView<View>(R.id.iv_icon) as ImageView
    val contentView: TextView = getView<View>(R.id.tv_content) as TextView

    override fun bind(data: Any?) {
        // A non-TypedItem throws in this cast. bindItem() is public so that a parent can bind rows
        // it creates itself.
        val typedItem = data as TypedItem?
        bindItem(typedItem)
    }

    fun bindItem(typedItem: TypedItem?) {
        if (typedItem !is DeviceSettingItem) return
        // Icon rows always carry the item as a tag. Their height is left as it is.
        if (typedItem.icon != 0) {
            itemView.setTag(R.id.id_view_data, typedItem)
            titleView.visibility = View.GONE
            subtitleView.visibility = View.GONE
            valueView.visibility = View.GONE
            arrowView.visibility = View.GONE
            iconView.visibility = View.VISIBLE
            contentView.visibility = View.VISIBLE
            iconView.setImageResource(typedItem.icon)
            contentView.text = typedItem.content
        } else {
            // Everything for the text form is made visible first, and the checks below then hide
            // what is empty. This resets what an icon-form bind left behind.
            titleView.visibility = View.VISIBLE
            subtitleView.visibility = View.VISIBLE
            valueView.visibility = View.VISIBLE
            arrowView.visibility = View.VISIBLE
            iconView.visibility = View.GONE
            contentView.visibility = View.GONE
            // An empty title or value uses INVISIBLE, which keeps the value in its column. An
            // empty subtitle uses GONE, which closes the gap.
            if (!StringUtils.isEmpty(typedItem.title)) {
                titleView.visibility = View.VISIBLE
                titleView.text = typedItem.title
                titleView.typeface = Typeface.DEFAULT_BOLD
            } else {
                titleView.visibility = View.INVISIBLE
            }
            if (!StringUtils.isEmpty(typedItem.subTitle)) {
                // This writes into the existing layout params, so the view must already have them
                // (for example after addView). A row with a subtitle is 72dp tall; without one it
                // is 55dp.
                itemView.layoutParams.height = DensityUtil.dpToPx(72.0f)
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = typedItem.subTitle
            } else {
                itemView.layoutParams.height = DensityUtil.dpToPx(55.0f)
                subtitleView.visibility = View.GONE
            }
            if (!StringUtils.isEmpty(typedItem.value)) {
                valueView.visibility = View.VISIBLE
                valueView.text = typedItem.value
            } else {
                valueView.visibility = View.INVISIBLE
            }
            // With a router URI the row carries the item and shows the arrow. Without one, both
            // the tag and the arrow are cleared, so a reused row loses its old target.
            if (!StringUtils.isEmpty(typedItem.routerUri)) {
                itemView.setTag(R.id.id_view_data, typedItem)
                arrowView.visibility = View.VISIBLE
                itemView.setTag(R.id.id_view_data, typedItem)
            } else {
                itemView.setTag(R.id.id_view_data, null)
                arrowView.visibility = View.GONE
                itemView.setTag(R.id.id_view_data, null)
            }
        }

    }
}
