/*
 * Holds the views of one device row in a data switch list, plus the click listener passed in at
 * construction. Nothing here attaches that listener or binds data, so the caller must wire both.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.melvilia.R

class PelraRoDataSwitchHolder(itemView:View,onClickListener: View.OnClickListener):ItemViewHolder(itemView){
    val clickListener:View.OnClickListener = onClickListener
    val deviceNameText:TextView = itemView.findViewById(R.id.tv_device_name)
    val chooseImage:ImageView = itemView.findViewById(R.id.iv_choose)
    val itemRoot:ConstraintLayout = itemView.findViewById(R.id.item_root)


}
