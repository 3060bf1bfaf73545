/*
 * Shows a survey section's title and subtitle in a list row; bind fills them from a SummaryHeader.
 */
package com.oblenor.feature.cat.view.viewholder

import android.view.View
import android.widget.TextView
import app.cat.model.SummaryHeader
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.melvilia.R

class CatInfoSurveyTitleViewHolder(itemView: View) : RenderItemViewHolder(itemView) {

    val titleText:TextView = itemView.findViewById(R.id.tv_survey_title)
    val subtitleText:TextView = itemView.findViewById(R.id.tv_survey_subtitle)

    /**
     * Data of any other type is ignored, and the row keeps whatever text it showed last.
     */
    override fun bind(data:Any?) {
        if (data is SummaryHeader) {
            val title = data.title
            titleText.text = title
            subtitleText.text = data.subTitle
        }
    }
}
