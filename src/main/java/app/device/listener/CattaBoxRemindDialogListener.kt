/*
 * Takes the result of a day-hour-minute picker, packs the five numbers into a DateTime and closes
 * the dialog. It then sends that DateTime as the remind time together with the activity's current
 * cycle, device, info entity and status.
 */
package app.device.listener

import com.oblenor.common.entity.DateTime
import com.oblenor.feature.device.view.activity.DeviceSettingCattaBoxCleanRemindActivity
import device.dialog.DeviceTimeDhmPickerDialog
import device.dialog.PickerChangeListener

public class CattaBoxRemindDialogListener constructor(private val activity: DeviceSettingCattaBoxCleanRemindActivity) : PickerChangeListener {
    override fun onPickerChanged(
        dialog: DeviceTimeDhmPickerDialog,
        dday: Int,
        dhours: Int,
        dmins: Int,
        tday: Int,
        thours: Int
    ) {
        val entity = DateTime()
        // The values are stored by position, not by meaning: dday goes to year, dhours to month,
        // dmins to day, tday to hour and thours to minute.
        entity.year = dday
        entity.month = dhours
        entity.day = dmins
        entity.hour = tday
        entity.minute = thours
        dialog.dismiss()
        val presenter = activity.presenter
        if (presenter != null) {
            presenter.setRemindTime(
                activity.curInfo!!.cycle,
                activity.curDevice!!.id,
                activity.curDevice!!.groupId!!,
                entity,
                activity.cattaInfoEntity!!,
                activity.curInfo!!.isStatus
            )
        }
    }

}
