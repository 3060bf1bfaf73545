/*
 * Shows sand-type options as selectable cards. Each DeviceOptionItem fills a fixed row layout with
 * its texts, its icon and two flags. The owner passes the list in at construction and sets
 * listener to get taps by position. The adapter never calls notify itself, so flag changes show
 * only after the owner triggers a rebind.
 */
package com.oblenor.feature.device.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.device.listener.DeviceSettingSandHolder
import app.device.model2.DeviceOptionItem
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceSandTypeAdapter(private val items: List<DeviceOptionItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    var listener: DeviceSettingSandHolder? = null
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DeviceSandTypeViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.device_sand_type_item, parent, false)
        )
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DeviceSandTypeViewHolder).run {
            val item: DeviceOptionItem = items[position]
            titleText.text = item.title
            middleText.text = item.subTitle
            bottomText.text = item.warn
            iconImage.setImageResource(item.drawableId)
            // isSelected only picks the card background. isChecked separately drives the tag text
            // and the check mark.
            container.setBackgroundResource(
                if (item.isSelected) R.drawable.device_guide_kitten_selector else R.drawable.device_rect_white
            )
            // The tag shows on the first row even when that row is unchecked. A checked row at any
            // position also shows it.
            val showTag = position == 0 || item.isChecked
            tagText.visibility = if (showTag) View.VISIBLE else View.GONE
            when {
                // A checked row gets the sand-type tag text, so a checked row 0 loses its
                // recommended label.
                item.isChecked -> {
                    tagText.text = StringUtils.getString(R.string.device_settings_sand_type, null)
                    checkedIcon.visibility = View.VISIBLE
                }
                else -> {
                    // Unchecked rows past 0 keep the tag hidden, so tag text left over in a
                    // recycled view is never visible.
                    if (position == 0) {
                        tagText.text = StringUtils.getString(R.string.device_guide_U30_most_select, null)
                    }
                    checkedIcon.visibility = View.GONE
                }
            }
            // The position is captured when the row is bound. With a null listener, a tap does
            // nothing.
            container.setOnClickListener {
                listener?.onSandTypeClick(position)
            }
        }
    }
    
    override fun getItemCount(): Int = items.size
    
    class DeviceSandTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.item_new_sand_ly)
        val titleText: TextView = itemView.findViewById(R.id.item_new_sand_tv_top)
        val middleText: TextView = itemView.findViewById(R.id.item_new_sand_tv_middle)
        val bottomText: TextView = itemView.findViewById(R.id.item_new_sand_tv_bottom)
        val tagText: TextView = itemView.findViewById(R.id.item_new_sand_tag)
        val checkedIcon: ImageView = itemView.findViewById(R.id.item_new_sand_checked)
        val iconImage: ImageView = itemView.findViewById(R.id.item_new_sand_iv)
    }
}
