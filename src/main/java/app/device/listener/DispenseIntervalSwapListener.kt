/*
 * Like DispenseIntervalListener, but the picked value goes in the fifth argument, where that
 * listener passes totalWeight, and onceWeight stays third.
 */
package app.device.listener

import com.oblenor.feature.device.view.activity.DeviceSettingCatfeederDispenseActivity
import device.dialog.IndexSelectListener
import java.util.LinkedList

class DispenseIntervalSwapListener(private val intervalValues: MutableList<String>, private val activity: DeviceSettingCatfeederDispenseActivity) : IndexSelectListener {
    override fun onIndexSelected(index: Int) {
        intervalValues[index].apply {
            // The entry must parse as an Int, and device, mode, onceWeight and minBowlWeight must
            // be non-null or the !! throws.
            activity.presenter?.saveSchedulePlan(activity.device!!,activity.dispenseModeEntity?.dispenseMode?.mode!!,
                activity.dispenseModeEntity?.dispenseMode?.onceWeight!!,activity.dispenseModeEntity?.dispenseMode?.minBowlWeight!!,
                toInt(),activity.dispenseModeEntity?.dispenseMode?.days ?: LinkedList<Any>(),activity.dispenseModeEntity?.dispenseMode?.plans?: LinkedList<Any>())
        }
    }
}
