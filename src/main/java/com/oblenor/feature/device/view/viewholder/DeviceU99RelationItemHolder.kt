/*
 * Binds a DeviceItem into a pickable row: model name as title, device name as subtitle, a check
 * mark when isChoose is set, and a thumbnail icon. Taps on the root layout go to the listener
 * given at construction, which can find the device through the id_view_holder tag.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.device.model2.DeviceItem
import app.image2.ImageLoader
import app.image2.ImageSource
import app.image2.RoundedCornersCenterCropTransform
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.melvilia.R
import com.bumptech.glide.request.RequestOptions

class DeviceU99RelationItemHolder(itemView: View, listener: View.OnClickListener) :
    ItemViewHolder(itemView) {
    private val clickListener: View.OnClickListener = listener
    private val titleText: TextView = itemView.findViewById(R.id.tv_title)
    private val subtitleText: TextView = itemView.findViewById(R.id.tv_subtitle)
    private val iconImage: ImageView = itemView.findViewById(R.id.iv_icon)
    private val chooseImage: ImageView = itemView.findViewById(R.id.iv_choose)
    private val rootLayout: LinearLayout = itemView.findViewById(R.id.ll_root)

    fun bindItem(entity: BaseEntity?) {
        if (entity is DeviceItem) {
            rootLayout.setOnClickListener(clickListener)
            rootLayout.setTag(R.id.id_view_holder, entity)

            titleText.text = entity.getModelName()
            subtitleText.text = entity.name
            chooseImage.visibility = if (entity.isChoose) View.VISIBLE else View.GONE

            // Without a thumb the default drawable is set directly. With one, the image loads
            // rounded and cropped, and the same drawable serves as placeholder and error, so a
            // reused row shows it instead of another device's picture while loading or on failure.
            if (entity.thumb == null) {
                iconImage.setImageResource(R.drawable.device_scan_catquan)
            } else {
                val source = ImageSource(entity.thumb?.url).resolveSource()
                ImageLoader.fromView(iconImage)
                    .load(source)
                    .apply(
                        RequestOptions.bitmapTransform(
                            RoundedCornersCenterCropTransform(6)
                        )
                    )
                    .placeholder(R.drawable.device_scan_catquan)
                    .applyFileStrategy(entity.thumb?.url)
                    .error(R.drawable.device_scan_catquan)
                    .into(iconImage)
            }
        }
    }

}
