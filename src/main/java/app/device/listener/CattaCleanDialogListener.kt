/*
 * Handles the confirm click of a clean-mode dialog. The type given at construction picks the
 * target mode: type 0 picks mode 2, type 1 picks mode 3, and any other type picks mode 4. Each
 * branch closes the dialog, then sends the current mode, the target mode and an interval to
 * setAutoInterval. The three branches differ only in those numbers.
 */
package app.device.listener

import android.app.Dialog
import app.device.model2.DeviceSettings
import com.oblenor.feature.device.view.activity.DeviceSettingCattaCleanActivity
import com.oblenor.lib.ui.widget.dialog.OnDialogClickListener

public class CattaCleanDialogListener constructor(private val activity: DeviceSettingCattaCleanActivity, private val info: DeviceSettings?, private val type: Int) : OnDialogClickListener {
    override fun onClick(dialog: Dialog) {
        when(type) {
            0 -> {
                dialog.dismiss()
                val cleanMode = info?.cleanMode
                // Both cleanMode and its autoInterval must be present, even when a default
                // interval replaces autoInterval.
                val autoInterval = cleanMode!!.autoInterval!!
                // The current autoInterval is kept only when the mode is already 2; otherwise 180 is
                // used.
                val interval = if (cleanMode.mode == 2) { autoInterval } else {180}
                // The request goes out only when the device, its groupId and the presenter all
                // exist. Otherwise the dialog still closes and nothing else happens.
                val device = activity.device
                if (device != null) {
                    val groupId = device.groupId
                    if (groupId != null) {
                        val presenter = activity.presenter
                        if (presenter != null) {
                            presenter.setAutoInterval(activity.info!!, device.id, groupId, cleanMode.mode!!, 2, interval)
                        }
                    }
                }
            }

            1 -> {
                dialog.dismiss()
                val cleanMode = info?.cleanMode
                val autoInterval = cleanMode!!.autoInterval!!
                // The interval is kept only when the mode is already 3. For example, mode 2 with
                // autoInterval 180 switching to mode 3 sends 3600.
                val interval = if (cleanMode.mode == 3) { autoInterval } else {3600}
                val device = activity.device
                if (device != null) {
                    val groupId = device.groupId
                    if (groupId != null) {
                        val presenter = activity.presenter
                        if (presenter != null) {
                            presenter.setAutoInterval(activity.info!!, device.id, groupId, cleanMode.mode!!, 3, interval)
                        }
                    }
                }
            }

            else -> {
                dialog.dismiss()
                // Any type other than 0 and 1 reaches this branch. A device already in mode 4
                // keeps its autoInterval; any other mode sends 1800.
                val cleanMode = info?.cleanMode
                val autoInterval = cleanMode!!.autoInterval!!
                val interval = if (cleanMode.mode == 4) { autoInterval } else {1800}
                val device = activity.device
                if (device != null) {
                    val groupId = device.groupId
                    if (groupId != null) {
                        val presenter = activity.presenter
                        if (presenter != null) {
                            presenter.setAutoInterval(activity.info!!, device.id, groupId, cleanMode.mode!!, 4, interval)
                        }
                    }
                }
            }
        }

    }

}
