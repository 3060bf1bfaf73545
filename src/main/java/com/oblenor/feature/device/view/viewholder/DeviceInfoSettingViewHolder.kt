/*
 * Holds the checkbox and title of a settings row. Both are public fields; the class declares
 * Bindable but sets neither view itself.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.oblenor.melvilia.R

import com.oblenor.common.widget.recyclerview.Bindable

class DeviceInfoSettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {

    val checkBox: CheckBox = itemView.findViewById(R.id.cb_icon)

    val title: TextView = itemView.findViewById(R.id.tv_title)

}
