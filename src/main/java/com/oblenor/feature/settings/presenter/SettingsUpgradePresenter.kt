/*
 * Builds the upgrade list on the settings upgrade page from two sources: the app version check
 * cached as JSON and the firmware update list fetched from the server. A successful result and a
 * failure are both handed to show on the UI thread. A failure passes no devices, so a cached app
 * update can still appear.
 */
package com.oblenor.feature.settings.presenter

import app.base.BaseView
import app.support.CacheManager
import app.support.AppInfo
import com.oblenor.common.entity.DeviceList
import com.oblenor.common.entity.UpgradeStatusInfo
import com.oblenor.common.entity.VersionCheck
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.settings.view.activity.SettingsUpgradeActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import app.settings.repository.SettingsRepository
import android.view.View
import network.HttpClient
import ui.UpgradeView

/**
 * Binds the upgrade view to the settings repository.
 */
class SettingsUpgradePresenter(val upgradeView: UpgradeView, repository: SettingsRepository) :
        BasePresenter<BaseView, SettingsRepository>(upgradeView, repository) {

    /**
     * Lists the app's own update (the cached version check) and each device's firmware update on
     * the upgrade page; the empty text shows when there is none.
     */
    fun getLatestDeviceFirmwareVersion() {
        // The view must be a SettingsUpgradeActivity; any other UpgradeView throws
        // ClassCastException here.
        val activity = upgradeView as SettingsUpgradeActivity
        val http = HttpClient.getInstance()
        http.get(http.buildUrl("/ota.VersionApi/GetFirmwareUpdateList"), null, DeviceList::class.java, false)
            .subscribe({ list -> activity.runOnUiThread { show(activity, list.beans) } },
                { error -> LogUtil.e(error); activity.runOnUiThread { show(activity, null) } })
    }

    private fun show(activity: SettingsUpgradeActivity, devices: List<*>?) {
        // The list is rebuilt from scratch on each call, so repeated loads do not duplicate
        // entries.
        activity.upgradeList.clear()
        val appUpgrade = CacheManager.getInstance().get("", "app_upgrade_data") as String?
        if (!StringUtils.isEmpty(appUpgrade)) {
            // The cached JSON is parsed with the app's Gson, and the entry is added only when it
            // reports a new version.
            val check = AppInfo.getGson().fromJson(appUpgrade, VersionCheck::class.java)
            if (check != null && check.hasNewVersion()) {
                activity.upgradeList.add(check)
            }
        }
        // Only UpgradeStatusInfo items from the device list are kept; a null list adds nothing.
        devices?.filterIsInstance<UpgradeStatusInfo>()?.let { activity.upgradeList.addAll(it) }
        activity.emptyView?.visibility = if (activity.upgradeList.isEmpty()) View.VISIBLE else View.GONE
        activity.recyclerView?.adapter?.notifyDataSetChanged()
    }
}
