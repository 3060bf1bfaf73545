/*
 * Fills a daily summary card from a DailyStats: the update time, today's count, the change against
 * yesterday and two free-text lines. deviceType picks between two sets of icon, title and unit,
 * and the same unit string goes into both unit views.
 */
package com.oblenor.feature.cat.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.cat.model.DailyStats
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.utils.ResourceUtil
import com.oblenor.melvilia.R

class CatInfoSurveyViewHolder(itemView: View) : RenderItemViewHolder(itemView) {

    val updateTimeText:TextView = itemView.findViewById(R.id.tv_update_time)
    val imageView:ImageView = itemView.findViewById(R.id.iv_image)
    val titleText:TextView = itemView.findViewById(R.id.tv_title)
    val amountText:TextView = itemView.findViewById(R.id.tv_amount)
    val unitText:TextView = itemView.findViewById(R.id.tv_unit)
    val compareText:TextView = itemView.findViewById(R.id.tv_amount_compare)
    val amountUnitText:TextView = itemView.findViewById(R.id.tv_amount_unit)
    val lastTimeText:TextView = itemView.findViewById(R.id.tv_last_time)
    val tipsText:TextView = itemView.findViewById(R.id.tv_cat_tips)

    init {
        val moreDataText:TextView = itemView.findViewById(R.id.tv_more_data)
    }


    /**
     * Anything that is not DailyStats is skipped, so a recycled row keeps its previous values.
     */
    override fun bind(data: Any?) {
        if (data is DailyStats) {
            // The update-time resource is used as a format pattern, with the raw updateTime value
            // as its argument.
            val timeString = ResourceUtil.getString(R.string.cat_info_survey_update_time, null)
            val updateTime = data.updateTime
            val updateTimeString = String.format(timeString,updateTime)
            updateTimeText.text = updateTimeString

            val amount = data.todayCount
            val amountString = amount.toString()
            amountText.text = amountString

            val deviceType = data.deviceType
            // Only 0 selects the first set; every other value, including unknown ones, selects the
            // second.
            if (deviceType == 0) {
                imageView.setImageResource(R.drawable.cat_info_catta_icon)
                titleText.text = ResourceUtil.getString(R.string.cat_info_survey_catta_title, null)
                unitText.text =  ResourceUtil.getString(R.string.cat_info_survey_amount_unit_1, null)
                amountUnitText.text = ResourceUtil.getString(R.string.cat_info_survey_amount_unit_1, null)
            } else {
                imageView.setImageResource(R.drawable.cat_info_catspring_icon)
                titleText.text =  ResourceUtil.getString(R.string.cat_info_survey_catspring_title, null)
                unitText.text =  ResourceUtil.getString(R.string.cat_info_survey_amount_unit_2, null)
                amountUnitText.text = ResourceUtil.getString(R.string.cat_info_survey_amount_unit_2, null)
            }

            // Positive changes get an explicit plus sign, negatives already carry a minus, and
            // zero prints as 0. For example, 5 today and 3 yesterday shows +2, while 3 and 5 shows
            // -2.
            val compare = data.todayCount - data.yesterdayCount
            if (compare > 0) {
                compareText.text = "+$compare"
            } else {
                compareText.text = compare.toString()
            }

            lastTimeText.text = data.tips
            tipsText.text = data.content

        }
    }
}
