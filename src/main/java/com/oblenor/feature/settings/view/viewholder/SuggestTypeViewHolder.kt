/*
 * Holds the views of one feedback-type row: name, selected icon, divider and root layout. It also
 * holds the click listener given at construction and keeps it public. It attaches that listener
 * nowhere itself, leaving that to the code that binds the row. Every view is nullable.
 */
package com.oblenor.feature.settings.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.widget.recyclerview.Bindable
import com.oblenor.melvilia.R

/**
 * 反馈类型
 */
class SuggestTypeViewHolder(itemView: View, listener: View.OnClickListener) :
    RecyclerView.ViewHolder(itemView), Bindable {

    val listener: View.OnClickListener = listener
    val nameView: TextView? = itemView.findViewById(R.id.tv_type_name) //类型名称
    val selectedIcon: ImageView? = itemView.findViewById(R.id.iv_selected)       //选中状态
    val divider: View? = itemView.findViewById(R.id.v_line)   //分割线
    val rootLayout: ConstraintLayout? = itemView.findViewById(R.id.item_root) //底布局
}
