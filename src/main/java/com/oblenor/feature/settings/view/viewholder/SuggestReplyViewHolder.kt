/*
 * Holds the root layout, time and text views of one reply row in the feedback reply list, with no
 * logic of its own. Each lookup is nullable, so a layout missing an id leaves that field null.
 */
package com.oblenor.feature.settings.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.widget.recyclerview.Bindable
import com.oblenor.melvilia.R

/**
 * 反馈回复列表
 */
class SuggestReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {

    val rootLayout: ConstraintLayout? = itemView.findViewById(R.id.cl_root) //根布局
    val timeView: TextView? = itemView.findViewById(R.id.tv_time) //回复时间
    val contentView: TextView? = itemView.findViewById(R.id.tv_content) //回复内容
}
