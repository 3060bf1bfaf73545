package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.UpgradeStatusInfo
import com.oblenor.common.widget.text.JustifyTextView
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

/**
 * Upgrade row; the adapter sets name, versions, button and progress through the public fields.
 */
class DeviceUpgradeItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object{
        /**
         * Zero as the default upgrade state.
         */
        const val DEFAULT_STATE=0
    }

    val avatarImage = itemView.findViewById<ImageView>(R.id.iv_avatar)
    val nameText = itemView.findViewById<TextView>(R.id.tv_name)
    val currentVersionText = itemView.findViewById<TextView>(R.id.tv_version_cur)
    val latestVersionText = itemView.findViewById<TextView>(R.id.tv_version_latest)
    val upgradeButton = itemView.findViewById<TextView>(R.id.btn_upgrade)

    val upgradeProgress = itemView.findViewById<ProgressBar>(R.id.pb_upgrade)
    val updateContentText = itemView.findViewById<JustifyTextView>(R.id.tv_update_content)

    /**
     * Binds one device's upgrade: status 1 shows the progress instead of the button, status 2 the
     * success label, any other the update label. The button carries its label (R.id.id_view_data)
     * and the row (R.id.id_data) for the click. The release notes show on the one-device page
     * (opened from device settings).
     */
    fun render(item: BaseEntity, fromDeviceSettings: Boolean) {
        if (item !is UpgradeStatusInfo) {
            return
        }
        nameText.text = item.deviceInfo?.name
        currentVersionText.text = item.versionInfo?.versionName
        latestVersionText.text = item.otaVersionInfo?.versionName
        updateContentText.text = item.otaVersionInfo?.updateContent
        updateContentText.visibility = if (fromDeviceSettings) View.VISIBLE else View.GONE
        val upgrading = item.upgradeStatus == 1
        upgradeProgress.visibility = if (upgrading) View.VISIBLE else View.GONE
        upgradeProgress.progress = item.progressValue
        upgradeButton.visibility = if (upgrading) View.GONE else View.VISIBLE
        val label = StringUtils.getString(
            if (item.upgradeStatus == 2) R.string.device_upgrade_success else R.string.device_upgrade_update, null
        )
        upgradeButton.text = label
        upgradeButton.setTag(R.id.id_view_data, label)
        upgradeButton.setTag(R.id.id_data, item)
    }

}
