package com.oblenor.feature.device.view

import app.base.BaseView
import model.DeviceInfo
import app.device.model.Device
import model.DeviceChangeInfo
import model.DeviceFilterInfo
import model.DeviceGuideInfo

/**
 * View of the device summary: child summary fragments hand the device's info, change, guide and
 * filter state up to the parent that implements this.
 */
interface DeviceSummaryView : BaseView {
    fun updateDeviceInfo(device: Device, info: DeviceInfo)

    fun onDeviceChanged(device: Device, change: DeviceChangeInfo?)

    fun onDeviceLoaded(device: Device, guideInfo: DeviceGuideInfo?)

    fun renderDeviceFilterInfo(device: Device, filterInfo: DeviceFilterInfo?)

    fun scrollToTop(smooth: Boolean)
}
