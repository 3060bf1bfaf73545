/*
 * Resends the box clean remind with the chosen index as the cycle, keeping the stored next time
 * and status.
 */
package app.device.listener

import com.oblenor.feature.device.view.activity.DeviceSettingCattaBoxCleanRemindActivity
import com.oblenor.lib.log.LogUtil
import device.dialog.PageSelectListener

public class CattaBoxRemindIntervalListener constructor(private val activity: DeviceSettingCattaBoxCleanRemindActivity) : PageSelectListener {
    override fun onIndexChanged(index: Int) {
        LogUtil.d("interval:{}", index)
        // nextTime is multiplied by 1000 before toTimeEntity, so 60 becomes 60000.
        val time: Long = activity.curInfo!!.nextTime * 1000
        val timeEntity = activity.toTimeEntity(time)
        val presenter = activity.presenter
        if (presenter != null) {
            presenter.setRemindTime(index, activity.curDevice!!.id, activity.curDevice!!.groupId!!, timeEntity, activity.cattaInfoEntity!!, activity.curInfo!!.isStatus)
        }
    }

}
