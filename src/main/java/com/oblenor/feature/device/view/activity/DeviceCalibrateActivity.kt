package com.oblenor.feature.device.view.activity

import android.os.Bundle
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.feature.device.view.fragment.DeviceU11CalibrateFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.utils.FragmentUtil
import com.oblenor.melvilia.R
import app.device.model.Device
import app.device.model.DeviceDetail

/**
 * Hosts the U11 calibration fragment and hands it the device data event, which this activity,
 * registered first, receives in its place.
 */
class DeviceCalibrateActivity : BaseCompatActivity(), DeviceDataReceiveEvent {

    private val fragment = DeviceU11CalibrateFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_calibrate)
        // 添加 Fragment
        FragmentUtil.add(supportFragmentManager, fragment, R.id.fl_container)
        // 显示 Fragment
        FragmentUtil.show(fragment)
        // EventCenter
        EventBus.register(this)
    }

    /**
     * Left empty so a back request doesn't leave this page through goBack.
     */
    override fun goBack() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener added in onCreate so the event center stops delivering to this
        // destroyed activity.
        EventBus.unregister(this)
    }

    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        fragment.onDeviceDataReceive(device, info)
    }
}
