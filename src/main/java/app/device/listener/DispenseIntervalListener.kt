/*
 * Saves a dispense interval picked from a list. The chosen string is parsed to an Int and passed
 * as the third argument of saveSchedulePlan. The other arguments are copied from the activity's
 * current dispenseMode.
 */
package app.device.listener

import com.oblenor.feature.device.view.activity.DeviceSettingCatfeederDispenseActivity
import com.oblenor.lib.log.LogUtil
import device.dialog.IndexSelectListener
import java.util.LinkedList

class DispenseIntervalListener(private val intervalValues: MutableList<String>, private val activity: DeviceSettingCatfeederDispenseActivity) : IndexSelectListener {
    override fun onIndexSelected(index: Int) {
        LogUtil.d("intervalTs is {}",index)
        // The index must fall within intervalValues and the entry must be numeric, or toInt
        // throws. Null days or plans become empty lists, while a null device, mode or weight
        // throws through !!.
        intervalValues[index].apply {
            activity.presenter?.saveSchedulePlan(activity.device!!,activity.dispenseModeEntity?.dispenseMode?.mode!!,
                toInt(),activity.dispenseModeEntity?.dispenseMode?.minBowlWeight!!,
                activity.dispenseModeEntity?.dispenseMode?.totalWeight!!,activity.dispenseModeEntity?.dispenseMode?.days
                    ?: LinkedList<Any>(),activity.dispenseModeEntity?.dispenseMode?.plans?: LinkedList<Any>())
        }
    }
}
