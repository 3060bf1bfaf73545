/*
 * Row of the cancel-confirm list that renders one condition item, and only items that are
 * AgreementPopup. An empty title or text leaves the previous value in place. The icon switches
 * between a warning and a normal drawable on isConfirm. A detail link is shown and wired to the
 * shared click listener only when isShowBtn is set.
 */
package com.oblenor.feature.account.view.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.agreement.AgreementPopup
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

/**
 * AccountModule
 */
internal class CancelConfirmItemHolder(
    itemView: View, val onClickListener: View.OnClickListener
) : RenderItemViewHolder(
    itemView
) {
    private val titleView: TextView
    private val contentView: TextView
    private val conditionIcon: ImageView
    private val detailView: TextView
    override fun bind(vmItem: Any) {
        vmItem as TypedItem
        // Any other TypedItem leaves every view untouched, so a recycled holder keeps showing the
        // previous item's content.
        if (vmItem is AgreementPopup) {
            // Empty strings skip the assignment rather than clearing the view, so a recycled row
            // can still show an earlier title or text.
            if (!StringUtils.isEmpty(vmItem.title)) {
                titleView.text = vmItem.title
            }
            if (!StringUtils.isEmpty(vmItem.text)) {
                contentView.text = vmItem.text
            }
            if (!vmItem.isConfirm) {
                conditionIcon.setImageResource(R.drawable.account_release_match_warn)
            } else {
                conditionIcon.setImageResource(R.drawable.account_release_match_normal)
            }
            if (vmItem.isShowBtn) {
                detailView.visibility =View.VISIBLE
                // The listener is set again on every bind that shows the link. When hidden, a
                // listener set earlier stays attached, but a GONE view gets no clicks.
                detailView.setOnClickListener(onClickListener)
            } else {
                detailView.visibility = View.GONE
            }
        }
    }

    init {
        titleView = itemView.findViewById(R.id.tv_title)
        contentView = itemView.findViewById(R.id.tv_content)
        conditionIcon = itemView.findViewById(R.id.iv_condition)
        detailView = itemView.findViewById(R.id.tv_detail)
    }
}
