/*
 * Tracks page changes in the device pager: each scroll-state change copies the pager's current
 * item into targetPage, and each selected page within deviceList updates the shown name, curDevice
 * and the DeviceManager current device.
 */
package com.oblenor.feature.device.view.fragment

import androidx.viewpager2.widget.ViewPager2
import com.oblenor.lib.log.LogUtil
import manager.DeviceManager

class DeviceInfoFragmentCreateViewClosure(private val fragment: DeviceInfoFragment) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        LogUtil.d("onPageScrollStateChanged currentItem:{} state:{}", fragment.viewPager?.currentItem, state)
        fragment.viewPager?.let {
            fragment.targetPage = it.currentItem
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Positions at or past deviceList's end are ignored, leaving curDevice as it was.
        if (position < fragment.deviceList.size) {
            fragment.nameText?.text = fragment.deviceList[position].name
            fragment.curDevice = fragment.deviceList[position]
            LogUtil.d("onPageSelected position:{} device:{}", position, fragment.curDevice)
            // Only id and groupId are passed on.
            DeviceManager.getInstance().setCurrentDevice(fragment.curDevice!!.id, fragment.curDevice!!.groupId)
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }
}
