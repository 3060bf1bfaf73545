/*
 * Holds the screenshot and delete icon views of one settings image cell, looked up once in init
 * from iv_shot and iv_delete.
 */
package com.oblenor.feature.settings.view.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R
import com.oblenor.common.widget.recyclerview.Bindable

class SettingsImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    Bindable {
    val shotImage: ImageView

    /** 删除图片 */
    val deleteImage: ImageView

    init {
        shotImage = itemView.findViewById(R.id.iv_shot)
        deleteImage = itemView.findViewById(R.id.iv_delete)
    }
}
