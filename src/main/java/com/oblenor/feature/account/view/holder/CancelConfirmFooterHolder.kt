/*
 * Footer row of the cancel-confirm list. At construction it looks up the agreement checkbox, the
 * notice text, the confirm button and a cancel text. Clicks on the cancel text, the notice and the
 * confirm button all go to the one listener passed in, so that listener has to tell them apart.
 */
package com.oblenor.feature.account.view.holder

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.melvilia.R

/**
 * AccountModule
 */
class CancelConfirmFooterHolder(
    itemView: View, val onClickListener: View.OnClickListener
) : RenderItemViewHolder(
    itemView
) {
    /**
     * No listener is set on the checkbox; its checked state is left for the owner of this holder
     * to read.
     */
    val checkBox: CheckBox
    val noticeView: TextView
    val confirmButton: Button

    /**
     * Only casts the item to TypedItem and renders nothing, so any other item type throws
     * ClassCastException.
     */
    override fun bind(vmItem: Any) {
        vmItem as TypedItem
    }

    companion object {
        const val TYPE_FOOTER = 0
    }

    init {
        itemView.findViewById<TextView>(R.id.tv_cancel)
            .setOnClickListener(onClickListener)
        checkBox = itemView.findViewById(R.id.cb_agreement)
        noticeView = itemView.findViewById(R.id.tv_title)
        confirmButton = itemView.findViewById(R.id.btn_confirm)
        confirmButton.setOnClickListener(onClickListener)
        noticeView.setOnClickListener(onClickListener)
    }
}
