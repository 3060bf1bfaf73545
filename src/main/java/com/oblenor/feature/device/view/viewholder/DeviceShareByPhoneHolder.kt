/*
 * Holds the phone number input and the delete icon of a share-by-phone row, looked up once at
 * creation; it binds nothing itself.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.oblenor.melvilia.R

class DeviceShareByPhoneHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val phone = itemView.findViewById<EditText>(R.id.et_phone)
    val delete = itemView.findViewById<ImageView>(R.id.iv_delete)
}
