/*
 * Binds one row of the device scan list. render fills the title and subtitle from an
 * ItemInfoEntity, then shows either a default drawable chosen by model or the thumbnail, loaded
 * through ImageLoader with 6-unit rounded corners. Any other entity, or null, matches no branch,
 * so a recycled row keeps its previous content.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.device.model2.ItemInfoEntity

import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.melvilia.R

import app.image2.ImageLoader
import app.image2.ImageSource
import app.image2.RoundedCornersCenterCropTransform

class DeviceScanFieldHolder(itemView: View) : ItemViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.tv_title)
    val subtitle: TextView = itemView.findViewById(R.id.tv_subtitle)
    val icon: ImageView = itemView.findViewById(R.id.iv_icon)
    val imageContainer: LinearLayout =
        itemView.findViewById(R.id.ll_image_container)

    fun render(h: BaseEntity?) {
        when (h) {
            is ItemInfoEntity -> {
                val mh: ItemInfoEntity = h as ItemInfoEntity
                title.text = mh.name
                subtitle.text = mh.desc

                // The model string selects the fallback picture: "u11" has its own image, and any
                // model not listed gets the same image as "u10".
                val defaultRes = when (mh.model) {
                    "u10" -> R.drawable.device_scan_catta
                    "u11" -> R.drawable.device_scan_catta_u11
                    "u20" -> R.drawable.device_scan_catfeeder
                    "u30" -> R.drawable.device_scan_catspring
                    "u31" -> R.drawable.device_scan_catquan
                    else -> R.drawable.device_scan_catta
                }

                if (mh.thumb==null){
                    //没有缩略图时显示默认图
                    icon.setImageResource(defaultRes)
                }else{
                    // The default drawable is both the placeholder and the error image, so a slow
                    // or failed load still shows the model's picture. load receives the resolved
                    // source, while applyFileStrategy receives the raw thumbnail URL.
                    ImageLoader.fromView(icon)
                        .load(ImageSource(mh.thumb?.url).resolveSource())
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(RoundedCornersCenterCropTransform(6)))
                        .placeholder(defaultRes)
                        .applyFileStrategy(mh.thumb?.url)
                        .error(defaultRes)
                        .into(icon)
                }
            }
        }
    }
}
