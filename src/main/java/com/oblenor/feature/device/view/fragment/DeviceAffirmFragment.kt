/*
 * Hosts the confirmation steps for a scanned BLE device taken from the fragment arguments before
 * pairing. For models u10 and u11 it fills a pager that cannot be swiped with a start page and
 * three numbered step pages, and the child pages move forward by calling goToStep. Once the user
 * passes the last page, or at once for any other model, openWifiPage hands the device to the wifi
 * destination of DeviceAddActivity. Back presses and back navigation go to the affirm or new-scan
 * destination, depending on the accurate-scan flag. Coming back after the wifi page was opened
 * resets the pager to its first page.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.common.widget.Toolbar
import com.oblenor.feature.device.view.activity.DeviceAddActivity
import com.oblenor.feature.device.widget.NoSwipeViewPager
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import java.util.LinkedList

class DeviceAffirmFragment : BaseCompatFragment() {
    var bleDevice: UniBleDevice? = null
    var viewPager: NoSwipeViewPager? = null
    var toolbar: Toolbar? = null
    /**
     * Copied from the ble_scan_accurate argument on first show; it picks the back destination and
     * is passed on to the wifi page.
     */
    var scanAccurate = false
    var wifiStarted = false// 是否开启过配网页
    /**
     * Pages in pager order: index 0 is the start page and index n holds the step-n page, so
     * goToStep(n) selects the page for step n.
     */
    val data = LinkedList<Fragment>()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.device_fragment_affirm, null).also { view ->
            viewPager = view.findViewById(R.id.vp_device)
            toolbar = view.findViewById(R.id.toolbar)
        }
    }

    // 可见性发生变化后处理一些耗时操作，相当于 onResume 方法
    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
        LogUtil.d("visibleTimes is {}", visibilityChangeCount)
        // A visibilityChangeCount above 1 rules out the first show. For example, when the user
        // returns from the wifi page with pages attached, the pager jumps back to page 0 without
        // animation.
        if (visibilityChangeCount > 1 && wifiStarted && (viewPager?.childCount ?: 0) > 0) {
            // 切换到首页
            viewPager?.setCurrentItem(0, false)
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        scanAccurate = arguments?.getBoolean("ble_scan_accurate", false) ?: false

        // 型号是 u10 u11
        if (bleDevice?.model == "u10" || bleDevice?.model == "u11") {
            val fragment1 = DeviceAffirmStepFirstFragment()
            val fragment2 = DeviceAffirmStepNormalFragment().apply { step = 1 }
            val fragment3 = DeviceAffirmStepNormalFragment().apply { step = 2 }
            val fragment4 = DeviceAffirmStepNormalFragment().apply { step = 3 }
            data.add(fragment1)
            data.add(fragment2)
            data.add(fragment3)
            data.add(fragment4)

            viewPager?.canSwipe = false
            // Keeping three pages offscreen holds all four step fragments, so none is recreated
            // while the user steps through.
            viewPager?.offscreenPageLimit = 3
            viewPager?.adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getCount(): Int {
                    return data.size
                }

                override fun getItem(position: Int): Fragment {
                    return data[position]
                }
            }
        } else {
            // Other models skip the steps and go straight to the wifi page; nothing happens if
            // bleDevice is null.
            bleDevice?.let { openWifiPage(it) }
        }
    }

    override fun getTitleResId(): Int = R.string.device_select_catta

    override fun onBackNavigationClick() {
        backMainPage()
    }

    override fun backMainPage() {
        (activity as? DeviceAddActivity)?.apply {
            // An accurate scan returns to the affirm destination, and any other scan returns to
            // the new-scan destination.
            if (scanAccurate) {
                navigationNext(R.id.fg_device_affirm, null)
            } else {
                navigationNext(R.id.fg_device_new_scan, null)
            }
        }
    }

    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtil.d("onKeyDown keyCode:{} event:{} isVisibleToUser:{}", keyCode, event, isVisibleToUser)
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                backMainPage()
                true
            }
            else -> {
                super.onFragmentKeyDown(keyCode, event)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bleDeviceList = (arguments?.getParcelableArrayList<UniBleDevice>("ble_device_list"))
        // An empty or missing list triggers navigation back and leaves bleDevice unset.
        if (bleDeviceList == null || bleDeviceList.isEmpty()) {
            // 设备列表为空时返回
            backMainPage()
            return
        }
        bleDevice = bleDeviceList[0]
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun goToStep(num: Int) {
        // Moves to page num while num is within data and the pager is not on its last page. For
        // example, with four pages, goToStep(1) from page 0 scrolls to page 1, while goToStep(4)
        // from step 3 opens the wifi page. A null pager counts as not on the last page, because
        // the test compares with != false.
        if (num < data.size && viewPager?.run { currentItem != data.size - 1 } != false) {
            // The toolbar is hidden once the steps begin, and nothing in this class shows it
            // again.
            toolbar?.visibility = View.INVISIBLE
            viewPager?.setCurrentItem(num, true)
        } else {
            openWifiPage(bleDevice!!)
        }
    }

    fun openWifiPage(bleDevice: UniBleDevice) {
        // Records that the wifi page was opened, so a later return to visibility sends the pager
        // back to page 0.
        wifiStarted = true
        val bundle = Bundle().apply {
            putParcelable("ble_device", bleDevice)
            putBoolean("ble_scan_accurate", scanAccurate)
        }
        (activity as DeviceAddActivity).navigationNext(R.id.fg_device_wifi, bundle)
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }
}
