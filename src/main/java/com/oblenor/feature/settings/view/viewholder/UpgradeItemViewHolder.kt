/*
 * Holds the views of one version-upgrade row: avatar, name, current and latest version numbers, an
 * upgrade button, a progress bar and the upgrade notes. It has no logic; text, progress and clicks
 * are all set by the code that binds it. Every view is nullable, so a layout without one of these
 * ids leaves that field null.
 */
package com.oblenor.feature.settings.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.widget.recyclerview.Bindable
import com.oblenor.melvilia.R

/**
 * 版本升级 Holder
 */
class UpgradeItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {

    val avatarView: ImageView? = itemView.findViewById(R.id.iv_avatar)            //头像
    val nameView: TextView? = itemView.findViewById(R.id.tv_name)                 //昵称
    val currentVersionView: TextView? = itemView.findViewById(R.id.tv_version_cur)  //当前版本号
    val latestVersionView: TextView? = itemView.findViewById(R.id.tv_version_latest)   //最新版本号
    val upgradeButton: TextView? = itemView.findViewById(R.id.btn_upgrade)           //APP升级按钮
    val progressBar: ProgressBar? = itemView.findViewById(R.id.pb_upgrade)          //升级进度条
    val contentView: TextView? = itemView.findViewById(R.id.tv_content)           //升级说明
}
