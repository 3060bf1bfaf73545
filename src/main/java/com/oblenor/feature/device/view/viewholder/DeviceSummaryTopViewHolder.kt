/*
 * Fills the dashboard header at the top of a device summary. bind acts only on a DeviceDashboard.
 * The device model picks the background picture and whether the left arrow shows, or hides the
 * whole row for an unknown model. The center, left and right readouts then take their title, value
 * and unit. The warning banner shows only when the warning has a title.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.device.model2.DeviceDashboard
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceSummaryTopViewHolder(itemView: View) : RenderItemViewHolder(itemView) {

    /**
     * Background picture, switched per model family in bind.
     */
    private val summaryImage = itemView.findViewById<ImageView>(R.id.iv_summary)

    private val warnText = itemView.findViewById<TextView>(R.id.tv_warn)
    private val cancelButton = itemView.findViewById<Button>(R.id.btn_cancel)
    private val actionButton = itemView.findViewById<Button>(R.id.btn_action)

    private val centerTitle = itemView.findViewById<TextView>(R.id.tv_center_title)
    private val centerValue = itemView.findViewById<TextView>(R.id.tv_center_value)
    private val centerUnit = itemView.findViewById<TextView>(R.id.tv_center_unit)

    private val topArrow = itemView.findViewById<ImageView>(R.id.arrow_top)
    private val leftArrow = itemView.findViewById<ImageView>(R.id.arrow_left)
    private val rightArrow = itemView.findViewById<ImageView>(R.id.arrow_right)
    private val leftTitle = itemView.findViewById<TextView>(R.id.tv_left_title)
    private val leftValue = itemView.findViewById<TextView>(R.id.tv_left_value)
    private val leftUnit = itemView.findViewById<TextView>(R.id.tv_left_unit)

    private val rightTitle = itemView.findViewById<TextView>(R.id.tv_right_title)
    private val rightValue = itemView.findViewById<TextView>(R.id.tv_right_value)
    private val rightUnit = itemView.findViewById<TextView>(R.id.tv_right_unit)

    /**
     * One listener for the warning banner and the left readout; bind clears the readout's again for
     * the models that have nothing behind it.
     */
    fun setClickListener(listener: View.OnClickListener?) {
        warnText.setOnClickListener(listener)
        leftArrow.setOnClickListener(listener)
        leftValue.setOnClickListener(listener)
        leftUnit.setOnClickListener(listener)
    }

    override fun bind(entity: Any?) {
        // A non-null entity that is not a TypedItem throws here; null passes and is then ignored
        // by the type check below.
        val data = entity as TypedItem?
        LogUtil.d("render:{}", data)

        if (data is DeviceDashboard) {
            val deviceEntity = data

            // Models u10 and u11 show the left arrow, u20 and u30 hide it with GONE, and any other
            // model makes the whole row INVISIBLE, which keeps its space in the list.
            when (deviceEntity.device.model) {
                "u10", "u11" -> {
                    // Needed because a reused row may still be INVISIBLE from an earlier bind of
                    // an unknown model.
                    if (itemView.visibility != View.VISIBLE) itemView.visibility = View.VISIBLE
                    summaryImage.setImageResource(R.drawable.device_summary_catta_background)

                    // Both buttons are hidden in every branch of the model switch.
                    cancelButton.visibility = View.GONE
                    actionButton.visibility = View.GONE

                    val leftImageId = R.id.arrow_left
                    leftArrow.visibility = View.VISIBLE
                    clearOnClickListener(leftImageId)
                    clearOnClickListener(R.id.tv_left_value)
                    clearOnClickListener(R.id.tv_left_unit)
                }

                "u20", "u30" -> {
                    if (itemView.visibility != View.VISIBLE) itemView.visibility = View.VISIBLE
                    summaryImage.setImageResource(R.drawable.device_summary_catspring_background)

                    cancelButton.visibility = View.GONE
                    actionButton.visibility = View.GONE

                    val leftImageId = R.id.arrow_left
                    leftArrow.visibility = View.GONE

                    clearOnClickListener(leftImageId)
                    clearOnClickListener(R.id.tv_left_value)
                    clearOnClickListener(R.id.tv_left_unit)
                }

                else -> {
                    if (itemView.visibility != View.INVISIBLE) itemView.visibility = View.INVISIBLE
                    cancelButton.visibility = View.GONE
                    actionButton.visibility = View.GONE
                }
            }

            // The readouts and the banner are written for every model, including the hidden case,
            // so the row holds current values whatever its visibility.
            centerTitle.text = deviceEntity.centerItem.title

            centerValue.text = deviceEntity.centerItem.value
            centerUnit.text = deviceEntity.centerItem.unit

            leftTitle.text = deviceEntity.leftItem.title
            leftValue.text = deviceEntity.leftItem.value
            leftUnit.text = deviceEntity.leftItem.unit

            rightTitle.text = deviceEntity.rightItem.title
            rightValue.text = deviceEntity.rightItem.value
            rightUnit.text = deviceEntity.rightItem.unit

            // A null warning, or one whose title is null or empty such as "", hides the banner.
            if (deviceEntity.warn == null || StringUtils.isEmpty(deviceEntity.warn?.title)) {
                warnText.visibility = View.GONE
            } else {
                // bgResId is used as a drawable resource id, and color is passed as a packed color
                // int, not a color resource id.
                warnText.setBackgroundResource(deviceEntity.warn!!.bgResId)
                warnText.setTextColor(deviceEntity.warn!!.color)
                warnText.text = deviceEntity.warn?.title

                warnText.visibility = View.VISIBLE
                // The tag lets the listener from setClickListener read which warning was tapped.
                warnText.setTag(R.id.id_view_data, deviceEntity.warn)
            }
        }
    }
}
