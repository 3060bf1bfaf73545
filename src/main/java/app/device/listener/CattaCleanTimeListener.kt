/*
 * Takes a page index selected in a picker and sends it to the activity's presenter as the auto
 * interval, together with the device ids, the current clean mode and the clean type given at
 * construction.
 */
package app.device.listener

import app.device.model2.DeviceSettings
import com.oblenor.feature.device.view.activity.DeviceSettingCattaCleanActivity
import com.oblenor.lib.log.LogUtil
import device.dialog.PageSelectListener

class CattaCleanTimeListener(
    private val activity: DeviceSettingCattaCleanActivity,
    private val settings: DeviceSettings?,
    private val cleanType: Int
) : PageSelectListener {
    override fun onIndexChanged(index: Int) {
        LogUtil.d("interval ts:{}", index)
        // Returns without a request when the device or its group id is null; the later !! calls
        // throw if info, the device id, settings or its clean mode is null.
        val groupId = activity.device?.groupId ?: return
        activity.presenter?.setAutoInterval(
            activity.info!!,
            activity.device?.id!!,
            groupId.toLong(),
            settings?.cleanMode?.mode!!,
            cleanType,
            index
        )

    }
}
