/*
 * Shows a setting item's avatar as a circle. render first requests it as an uncached GIF, then
 * inspects what the ImageView holds. For a "gif" avatar, a GifDrawable it holds is started. For
 * any other type, a held GifDrawable is stopped and the method returns; the image is reloaded as a
 * bitmap only when no GifDrawable is present.
 */
package com.oblenor.feature.device.view.viewholder

import com.bumptech.glide.load.DecodeFormat
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.Priority
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

import com.oblenor.common.widget.recyclerview.Bindable

import app.image2.ImageLoader

class DeviceSettingsImageViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), Bindable {
    val desc = itemView.findViewById<ImageView>(R.id.iv_desc)
    fun render(h: BaseEntity?){
        LogUtil.d("render:{}",h)
        when (h) {
            is SettingItem -> {
                ImageLoader.fromContext(desc.context).asGif()
                    .withDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
                    .priority(Priority.HIGH)
                    .load(h.avatar.url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .circleCrop()
                    .into(desc)
                // The drawable is read right after the GIF request is issued, so it is whatever
                // the view holds at that moment, which on a recycled holder can be the previous
                // bind's image.
                val drawable = desc.drawable
                val gifDrawable = when (drawable) {
                    is GifDrawable -> drawable
                    else -> null
                }
                if (h.avatar.type == "gif") {
                    gifDrawable?.start()
                } else {
                    gifDrawable?.let {
                        it.stop()
                        // Returning here skips the bitmap load below, so a non-gif avatar whose
                        // view already holds a GifDrawable keeps that stopped frame.
                        return
                    }
                    ImageLoader.fromContext(desc.context).asBitmap()
                        .withDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
                        .priority(Priority.HIGH)
                        .load(h.avatar.url)
                        .circleCrop()
                        .into(desc)
                }

            }
        }
    }
}
