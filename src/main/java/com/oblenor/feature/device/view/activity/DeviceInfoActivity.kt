/*
 * Shows one device's details in a DeviceDetailFragment and handles re-entry and back navigation.
 * The device comes from the intent's InfoStation, either as a Device object or as a nonzero
 * deviceId and groupId pair, and is made DeviceManager's current device. onNewIntent swaps in a
 * fresh fragment for the new device. It also keeps the station that was showing before the first
 * new intent, so goBack can return there when the new station sets backToPrev. Launches from the
 * app widget instead go back to the home device tab and use animType 2.
 */
package com.oblenor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import app.device.model.Device
import app.routes.DeviceRoutes
import app.routes.HomeRoutes
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.router.device.InfoStation
import com.oblenor.common.router.home.HomeStation
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.FragmentUtil
import com.oblenor.melvilia.R
import manager.DeviceManager

class DeviceInfoActivity : BaseCompatActivity() {


    private var detailFragment: DeviceDetailFragment? = null
    var currentStation: InfoStation? = null
    var previousStation: InfoStation? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_info)
        detailFragment = DeviceDetailFragment()

        // The intent is parsed once per field. A Device object wins over the ids. If neither is
        // usable, DeviceManager keeps whatever device was current before.
        val device: Any? = DeviceRoutes.infoStationFromIntent(intent).device
        val deviceId = DeviceRoutes.infoStationFromIntent(intent).deviceId
        val groupId = DeviceRoutes.infoStationFromIntent(intent).groupId
        if (device != null && device is Device) {
            DeviceManager.getInstance().setCurrentDevice(device.id, device.groupId)
        } else if (deviceId != 0L && groupId != 0L) {
            DeviceManager.getInstance().setCurrentDevice(deviceId, groupId)
        }

        LogUtil.d("DeviceInfoActivity deviceId  {} groupId {}", deviceId, groupId)
        if (detailFragment != null) {
            // The fragment gets DeviceManager's current device, which can be one chosen before
            // this launch if the intent carried neither a Device nor both ids.
            val finalDevice = DeviceManager.getInstance().currentDevice
            detailFragment!!.setCurDevice(finalDevice)
        }
        FragmentUtil.add(
            supportFragmentManager, detailFragment!!,
            R.id.fg_content
        )
        FragmentUtil.show(detailFragment!!)

        currentStation = DeviceRoutes.infoStationFromIntent(intent)
        // The launch station has no earlier station; one is remembered on the first new intent.
        previousStation = null
    }

    override fun goBack() {
        if (previousStation != null) {
            // Going back to the previous station needs both a remembered station and backToPrev on
            // the current one. Otherwise the widget check and the default back run.
            if (currentStation != null && currentStation!!.backToPrev) {
                previousStation!!.start(this)
                return
            }
        }
        // Launched from the app widget, back opens the home station on its device tab, with
        // clearTop, instead of going to an earlier screen.
        if (currentStation != null && "app_widget" == currentStation!!.from) {

            val page: HomeStation = HomeRoutes.homeStation()
            page.clearTop()
            page.tab = "device"
            page.start(this)
            // Finishing after home starts keeps this screen from staying under home.
            finish()
            return
        }
        super.goBack()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val device: Any? = DeviceRoutes.infoStationFromIntent(intent).device
        val deviceId = DeviceRoutes.infoStationFromIntent(intent).deviceId
        val groupId = DeviceRoutes.infoStationFromIntent(intent).groupId
        LogUtil.d("DeviceInfoActivity deviceId  {} groupId {}", deviceId, groupId)
        // Only the first new intent records a previous station; later ones keep it. After several
        // swaps, back still targets the station from before the first swap.
        if (previousStation == null) {
            previousStation = currentStation
        }
        currentStation = DeviceRoutes.infoStationFromIntent(intent)
        val fragment = DeviceDetailFragment()
        if (device != null && device is Device) {

            fragment.setCurDevice(device)
            if (detailFragment != null) {
                // The replace runs only when an earlier fragment exists. detailFragment then
                // points to the new fragment, so the next swap replaces it.
                FragmentUtil.replace(detailFragment!!, fragment)
            }
            detailFragment = fragment
            DeviceManager.getInstance().setCurrentDevice(device.id, device.groupId)
        } else if (deviceId != 0L && groupId != 0L) {
            val finalDevice = DeviceManager.getInstance().getDevice(deviceId, groupId)
            fragment.setCurDevice(finalDevice)
            if (detailFragment != null) {
                FragmentUtil.replace(detailFragment!!, fragment)
            }
            detailFragment = fragment

            DeviceManager.getInstance().setCurrentDevice(deviceId, groupId)
        }


    }

    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(enterAnim, exitAnim)
        if (currentStation != null && "app_widget" == currentStation!!.from) {
            // Widget launches set animType to 2 after the base call. Other launches leave animType
            // unchanged.
            animType = 2
        }
    }
}
