/*
 * Binds a heater status card with the current temperature, an animated or still background and a
 * status subtitle. Whether the background animates depends on the device flags plus a Boolean kept
 * in the background view's tag under id_view, which carries animation state across binds. The tag
 * is true once looping starts, false after a final single loop is scheduled, and absent before
 * either. The subtitle shows a placeholder, a status text with an optionally loaded image, or
 * nothing.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.gif.GifDrawable

import devicelistener.BitmapUtil
import app.device.model2.HeaterDeviceState

import app.image2.ImageLoader

import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceInformationU99StatusHolder(itemView: View) : RenderItemViewHolder(itemView) {
    val valueView: TextView
    val backgroundView: ImageView
    val subtitleView: TextView

    init {
        valueView = itemView.findViewById(R.id.tv_value)
        backgroundView = itemView.findViewById(R.id.iv_image_bg)
        subtitleView = itemView.findViewById(R.id.tv_subtitle)
    }

    override fun bind(entity: Any?) {
        LogUtil.d("render is {}", entity)

        if (entity is HeaterDeviceState) {
            valueView.text = entity.currentTemperature

            // A tag of null or true still allows the GIF when the switch is off, so a running
            // animation can finish its last loop; only false, set on that final-loop path, forces
            // the still image.
            val tag = backgroundView.getTag(R.id.id_view)
            if (entity.isOnline && !entity.stopWork && entity.bound &&
                (entity.heaterSwitchOn || tag != false)
            ) {
                ImageLoader.fromContext(backgroundView.context).asGif()
                    .load(R.drawable.device_infomation_u99_bg)
                    .into(backgroundView)
            } else {
                ImageLoader.fromContext(backgroundView.context).asDrawable()
                    .load(R.drawable.device_infomation_u99_bg)
                    .into(backgroundView)
            }
            // Reads whatever drawable the view holds at this moment; the loop handling runs only
            // when it is a GifDrawable.
            val drawable = backgroundView.drawable
            if (drawable is GifDrawable) {
                // The conditions here are joined with AND, like the test above, so looping
                // continues only while every flag holds.
                if (entity.isOnline && !entity.stopWork && entity.bound &&
                    entity.heaterSwitchOn
                ) {
                    // For example, a first bind with every flag true sets the tag to true and
                    // loops forever. A later bind with the switch off finds true, allows one more
                    // loop and stores false, and the bind after that loads the still image.
                    backgroundView.setTag(R.id.id_view, true)
                    drawable.start()
                    drawable.setLoopCount(GifDrawable.LOOP_FOREVER)
                } else {
                    // Let a running animation finish one last loop before it stops
                    if (backgroundView.getTag(R.id.id_view) == true) {
                        drawable.setLoopCount(1)
                        backgroundView.setTag(R.id.id_view, false)
                    } else {
                        // A GIF shown without an earlier running loop (tag null) is stopped at
                        // once.
                        drawable.stop()
                    }
                }
            }
            // showStatus false takes priority over any status text and also clears the compound
            // drawables.
            if (!entity.showStatus) {
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = "--"
                subtitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            } else if (!StringUtils.isEmpty(entity.workStatusText)) {
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = entity.workStatusText
                // The status image is loaded only when its url is non-empty, and the result goes
                // to BitmapUtil built with this holder.
                if (entity.statusImage != null && !StringUtils.isEmpty(
                        entity.statusImage!!.url
                    ) && null != itemView.context
                )
                    ImageLoader.fromContext(itemView.context).asBitmap()
                        .load(entity.statusImage!!.url)
                        .listener(
                            BitmapUtil(
                                this
                            )
                        )
                        .submit()
            } else {
                // An empty status text hides the subtitle with GONE, which also frees its space in
                // the layout.
                subtitleView.visibility = View.GONE
            }
        }
    }
}
