/*
 * Handles a click on the older dispense activity's mode dialog. It sets the toolbar title for the
 * chosen mode and closes the dialog. If a device is present and the stored mode is not the
 * branch's skip value, it saves a schedule plan with the new mode. type 0 takes the period branch
 * and sends mode 3. Any other type takes the auto branch and sends mode 1.
 */
package app.device.listener

import android.app.Dialog
import com.oblenor.feature.device.presenter.DeviceSettingCatfeederDispensePresenter
import com.oblenor.feature.device.view.activity.DeviceSettingCatfeederDispenseActivity
import com.oblenor.lib.ui.widget.dialog.OnDialogClickListener
import com.oblenor.melvilia.R
import java.util.LinkedList

 class CatfeederModeDialogListener(private val activity: DeviceSettingCatfeederDispenseActivity,
                                          private val type: Int
) :
    OnDialogClickListener {
    override fun onClick(dialog: Dialog) {
        when (type) {
            0 -> {
                // toolbar is nullable. When it is absent the title is simply not set, and the
                // dialog still closes.
                activity.toolbar?.setTitle(R.string.device_settings_catfeeder_dispense_model_period)
                dialog.dismiss()
                // The save is skipped when there is no device or when the stored mode is 2. A null
                // entity or mode still passes, since null != 2.
                if (activity.device != null && activity.dispenseModeEntity?.dispenseMode?.mode != 2) {
                    val presenter: DeviceSettingCatfeederDispensePresenter? = activity.presenter
                    if (presenter != null)
                        // Missing fields fall back to once weight 10, min bowl weight 0, total
                        // weight 500 and empty lists for days and plans, so even an empty entity
                        // yields a full call.
                        presenter.saveSchedulePlan(
                            (activity.device)!!,
                            3,
                            (activity.dispenseModeEntity?.dispenseMode?.onceWeight ?: 10),
                            (activity.dispenseModeEntity?.dispenseMode?.minBowlWeight ?: 0),
                            (activity.dispenseModeEntity?.dispenseMode?.totalWeight?: 500),
                            (activity.dispenseModeEntity?.dispenseMode?.days ?: LinkedList<Any>()),
                            (activity.dispenseModeEntity?.dispenseMode?.plans?: LinkedList<Any>())
                        )
                }
            }
            else -> {
                activity.toolbar?.setTitle(R.string.device_settings_catfeeder_dispense_model_auto)
                dialog.dismiss()
                // In this branch the skip value is 1, the same mode the branch sends. A null
                // entity or mode again lets the save go ahead.
                if (activity.device != null && activity.dispenseModeEntity?.dispenseMode?.mode != 1) {
                    val presenter: DeviceSettingCatfeederDispensePresenter? = activity.presenter
                    if (presenter != null)
                        presenter.saveSchedulePlan(
                            (activity.device)!!,
                            1,
                            (activity.dispenseModeEntity?.dispenseMode?.onceWeight ?: 10),
                            (activity.dispenseModeEntity?.dispenseMode?.minBowlWeight ?: 0),
                            (activity.dispenseModeEntity?.dispenseMode?.totalWeight?: 500),
                            (activity.dispenseModeEntity?.dispenseMode?.days ?: LinkedList<Any>()),
                            (activity.dispenseModeEntity?.dispenseMode?.plans?: LinkedList<Any>())
                        )
                }
            }
        }
    }
}
