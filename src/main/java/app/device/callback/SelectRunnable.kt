/*
 * Finishes a selection step on the select fragment. With a DeviceAddActivity host and a non-null
 * curDevice, it opens the affirm page for that device. It then always dismisses the loading
 * dialog, and both mode branches do the same work.
 */
package app.device.callback

import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.view.activity.DeviceAddActivity
import com.oblenor.feature.device.view.fragment.DeviceSelectFragment

class SelectRunnable(val fragment: DeviceSelectFragment,
                     private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                if (fragment.activity is DeviceAddActivity) {
                    // curDevice is read once into a local, so the null check and the
                    // showAffirmPage call see the same value.
                    val device: UniBleDevice? = fragment.curDevice
                    if (device != null) {
                        fragment.showAffirmPage(device)
                    }
                }
                fragment.dismissLoadingDialog()
                return
            }
            else -> {
                if (fragment.activity is DeviceAddActivity) {
                    val device: UniBleDevice? = fragment.curDevice
                    if (device != null) {
                        fragment.showAffirmPage(device)
                    }
                }
                fragment.dismissLoadingDialog()
                return
            }
        }

    }

}
