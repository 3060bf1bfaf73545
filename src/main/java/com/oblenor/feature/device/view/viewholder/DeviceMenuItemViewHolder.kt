/*
 * Binds a member entry to one row of a selection menu: render writes the name and copies the
 * selected flag onto the check box.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.oblenor.melvilia.R

import com.oblenor.common.widget.recyclerview.Bindable
import com.oblenor.common.entity.BaseEntity
import app.device.model.MemberInfo

/**
 * One group row of the group selection menu.
 */
class DeviceMenuItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {
    val rootView: View
    val nameView: TextView
    val allowCheckBox: CheckBox
    val selectView: ImageView
    val badgeView: ImageView

    init {
        rootView = itemView.findViewById(R.id.cl_root)
        nameView = itemView.findViewById(R.id.tv_name)
        allowCheckBox = itemView.findViewById(R.id.cb_allow)
        selectView = itemView.findViewById(R.id.iv_select)
        badgeView = itemView.findViewById(R.id.iv_badge)
    }

    /**
     * Shows the group's name; the check box is ticked on the selected group.
     */
    fun render(data: BaseEntity) {
        // The as cast throws ClassCastException when data is any BaseEntity other than a
        // MemberInfo.
        val info = data as MemberInfo
        nameView.text = info.name
        allowCheckBox.isChecked = info.selected
    }
}
