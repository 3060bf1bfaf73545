/*
 * Sends a sand reminder that uses the selected page index as the cycle and keeps the activity's
 * current next time and status.
 */
package app.device.listener

import app.support.DateUtil
import com.oblenor.feature.device.view.activity.DeviceSettingCattaSandCleanRemindActivity
import com.oblenor.lib.log.LogUtil
import device.dialog.PageSelectListener

class SandRemindIntervalListener(private val activity: DeviceSettingCattaSandCleanRemindActivity) :
    PageSelectListener {
    override fun onIndexChanged(index: Int) {
        LogUtil.d("interval:{}", index)
        // nextTime is multiplied by 1000L before DateUtil.toDateInfo, so 1700 becomes 1700000, and
        // the product is a Long.
        activity.presenter?.setSandRemind(
            index,
            activity.device!!.id, activity.device!!.groupId!!.toLong(),
            DateUtil.toDateInfo(activity.curInfo.nextTime * 1000L), activity.deviceDetail!!, activity.curInfo.status
        )
    }
}
