/*
 * Shows a DeviceGuideCattaNewCleanFragment in fg_content and keeps the latest device and detail
 * passed to its DeviceDataReceiveEvent callback. It registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import app.device.model.Device
import app.device.model.DeviceDetail
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewCleanFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.utils.FragmentUtil
import com.oblenor.melvilia.R

class DeviceSettingNewCattaCleanActivity : BaseCompatActivity(), DeviceDataReceiveEvent {
    var guideFragment: DeviceGuideCattaNewCleanFragment? = null
    /**
     * Stays null until the first onDeviceDataReceive call.
     */
    var device: Device? = null
    var deviceInfo: DeviceDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_info)
        EventBus.register(this)
        guideFragment = supportFragmentManager.findFragmentById(R.id.fg_content) as? DeviceGuideCattaNewCleanFragment
        // A new fragment is added only when no restored instance already sits in fg_content.
        if (guideFragment == null) {
            guideFragment = DeviceGuideCattaNewCleanFragment()
            FragmentUtil.add(supportFragmentManager,
                guideFragment!!, R.id.fg_content)
        }
        // Runs in both cases, so a restored fragment is shown as well as a new one.
        FragmentUtil.show(guideFragment!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        // Each delivery replaces both values; no older data is kept.
        this.device = device;
        this.deviceInfo = info;
    }

}
