/*
 * Holds the screenshot and delete icon views for one cell of the feedback editor's screenshot
 * strip, which SuggestEditViewHolderRenderClosure2 creates and binds.
 */
package com.oblenor.feature.settings.view.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R
import com.oblenor.common.widget.recyclerview.Bindable

class SuggestDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    Bindable {
    /** 截图 */
    val shotImage: ImageView

    /** 删除图片 */
    val deleteImage: ImageView

    init {
        shotImage = itemView.findViewById(R.id.iv_shot)
        deleteImage = itemView.findViewById(R.id.iv_delete)
    }
}
