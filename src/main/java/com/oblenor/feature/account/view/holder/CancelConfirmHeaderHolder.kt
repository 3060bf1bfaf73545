/*
 * Header row of the cancel-confirm list that shows the signed-in user's phone number, masked and
 * inserted into a string resource template. The number is read from UserSession on every bind, not
 * from the bound item.
 */
package com.oblenor.feature.account.view.holder

import android.view.View
import android.widget.TextView
import session.UserSession
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

/**
 * AccountModule
 */
internal class CancelConfirmHeaderHolder(itemView: View) : RenderItemViewHolder(itemView) {
    private val phoneView: TextView

    override fun bind(vmItem: Any) {
        vmItem as TypedItem
        val phoneNumber = UserSession.getInstance().user.phone
        // Keeps the first three characters and everything from index 7 on, putting four asterisks
        // in place of indices 3 to 6, so 12345678901 becomes 123****8901; a phone shorter than 7
        // characters makes append throw.
        val maskPhoneNumber: String = StringBuilder()
            .append(phoneNumber, 0, 3)
            .append("****")
            .append(phoneNumber, 7, phoneNumber.length)
            .toString()
        val origin = StringUtils.getString(R.string.account_release_confirm_header_phone)
        // String.format puts the masked number into the template's format specifier, using the
        // default locale.
        phoneView.text = String.format(origin, maskPhoneNumber)
    }

    init {
        phoneView = itemView.findViewById(R.id.tv_phone)
    }
}
