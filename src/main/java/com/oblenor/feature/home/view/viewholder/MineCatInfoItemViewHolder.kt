/*
 * Binds one CatProfile into a cell of the horizontal cat list built by MineCatItemViewHolder,
 * setting its nickname and an icon. Entities that are not CatProfile are ignored.
 */
package com.oblenor.feature.home.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.home.entity.CatProfile
import com.oblenor.common.entity.BaseEntity
import com.oblenor.feature.home.view.adapter.MineAdapter
import com.oblenor.melvilia.R

class MineCatInfoItemViewHolder(view: View) : MineAdapter.ItemViewHolder(view) {
    val icon = view.findViewById<ImageView>(R.id.iv_icon)
    val titleView = view.findViewById<TextView>(R.id.tv_label_title)

    override fun render(baseEntity: Any) {
        bindEntity(baseEntity as BaseEntity)
    }

    fun bindEntity(baseEntity: BaseEntity?) {
        if (baseEntity is CatProfile) {
            // The entry flagged as last, which the parent list appends itself, gets the sign icon;
            // any other profile gets time_mantou.
            if (baseEntity.isLastItem) {
                icon.setImageResource(R.drawable.sign_icon)
            } else {
                icon.setImageResource(R.drawable.time_mantou)
            }

            titleView.setText(baseEntity.nickname)
        }
    }
}
