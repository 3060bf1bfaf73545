/*
 * Binds a device supply row through the bind hook of RenderItemViewHolder. For a DeviceSupply it
 * stores the item in the view's tag, loads the supply icon as a circle, and fills the title, the
 * optional description, the state text and the arrow. Other TypedItems and null are ignored, and a
 * non-null object that is not a TypedItem makes the opening cast throw.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.device.model2.DeviceSupply

import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import app.image2.ImageLoader
import app.image2.ImageSource

class DeviceSummaryItemViewHolder(itemView: View) : RenderItemViewHolder(itemView) {

    val icon = itemView.findViewById<ImageView>(R.id.iv_icon)
    val title = itemView.findViewById<TextView>(R.id.tv_title)
    val content = itemView.findViewById<TextView>(R.id.tv_content)
    val value = itemView.findViewById<TextView>(R.id.tv_value)
    val arrow = itemView.findViewById<View>(R.id.v_arrow)

    override fun bind(o: Any?) {
        var t = o as TypedItem?
        LogUtil.d("render:{}", t)
        if (t is DeviceSupply) {
            // Keeping the item under id_view_data lets code that holds only the view read the
            // bound supply back.
            itemView.setTag(R.id.id_view_data, t)
            val model = t.supply.icon
            ImageLoader.fromContext(icon.context).load(ImageSource(model?.url).resolveSource())
                .applyFileStrategy(model?.url)
                .circleCrop()
                .error(R.color.colorGray)
                .into(icon)
            title.text = t.supply.title
            val isNullC = StringUtils.isEmpty(t.supply.desc)
            if (!isNullC) {
                content.visibility = View.VISIBLE
                content.text = t.supply.desc
            } else {
                content.visibility = View.GONE
            }
            // A percent of 33 or less shows the state text in red: 33 is red, while 34 uses the
            // level-1 text colour.
            value.setTextColor(
                ColorUtils.getColor(
                    if (t.supply.percent <= 33) R.color.colorRed else R.color.common_text_level_1
                )
            )
            value.text = t.supply.stateText
            val isNull = StringUtils.isEmpty(t.supply.routeUri)
            // The arrow is hidden only when the route URI is empty and hasArrow is false; either
            // one alone shows it. hasArrow is read from the item itself, not from its supply.
            if (isNull && !t.hasArrow) {
                arrow.visibility = View.GONE
            } else {
                arrow.visibility = View.VISIBLE
            }
        }

    }
}
