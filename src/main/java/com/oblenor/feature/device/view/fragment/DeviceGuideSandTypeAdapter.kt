/*
 * Shows each sand option from the given list as one RecyclerView row, and styles the title,
 * subtitle, background and check mark by that item's isSelected flag. A click on a row's container
 * only tells the optional listener the row position. The adapter never changes any item's
 * selection, so the owner must update the items and rebind for a new choice to show.
 */
package com.oblenor.feature.device.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.device.callback.DeviceGuideSelectSandHolder
import app.device.model2.DeviceOptionItem
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceGuideSandTypeAdapter(
    val list: List<DeviceOptionItem>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional; while it is null, row clicks are ignored.
     */
    var listener: DeviceGuideSelectSandHolder? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.device_sand_type_item, parent, false)
        return SandTypeViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = list[position]
        // The cast holds because onCreateViewHolder only ever creates SandTypeViewHolder and there
        // is a single view type.
        val vh = holder as SandTypeViewHolder
        vh.titleText.text = item.title
        vh.subtitleText.text = item.subTitle
        vh.warningText.text = item.warn
        val isSelected = item.isSelected
        // Fake bold thickens the selected title without swapping its typeface, and a rebind turns
        // it off again for unselected rows.
        vh.titleText.paint.isFakeBoldText = isSelected
        vh.titleText.setTextColor(
            if (isSelected) ColorUtils.getColor(R.color.common_btn_text) else ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
        vh.subtitleText.setTextColor(
            if (isSelected) ColorUtils.getColor(R.color.common_cat_dialog_text_color)
            else ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
        vh.iconView.setImageResource(item.drawableId)
        // Background, colors and check icon all follow isSelected, so a row flips between two
        // complete looks on every bind.
        vh.container.setBackgroundResource(
            if (isSelected) R.drawable.device_guide_kitten_selector else R.drawable.device_guide_kitten_normal)
        // The tag depends on position, not selection; with two items, row 0 shows it and row 1
        // hides it, even when row 1 is the selected one.
        vh.tagText.visibility = if (position == 0) View.VISIBLE else View.GONE
        // The text is set even when the tag is hidden, so recycled rows always carry the same
        // label.
        vh.tagText.text = StringUtils.getString(R.string.device_guide_U30_most_select, null)
        vh.checkedIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
        // 条目点击回调
        vh.container.setOnClickListener { listener?.onSandTypeClick(position) }
    }

    override fun getItemCount(): Int = list.size

    /**
     * Looks up each child view once per inflated row, so binds reuse these references instead of
     * searching the tree again.
     */
    class SandTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.item_new_sand_ly)
        val titleText: TextView = itemView.findViewById(R.id.item_new_sand_tv_top)
        val subtitleText: TextView = itemView.findViewById(R.id.item_new_sand_tv_middle)
        val warningText: TextView = itemView.findViewById(R.id.item_new_sand_tv_bottom)
        val tagText: TextView = itemView.findViewById(R.id.item_new_sand_tag)
        val checkedIcon: ImageView = itemView.findViewById(R.id.item_new_sand_checked)
        val iconView: ImageView = itemView.findViewById(R.id.item_new_sand_iv)
    }
}
