/*
 * Turns a picked index from a list of second values into a saved feed plan. The entry at that
 * position is parsed as an integer and passed to the activity's presenter, together with the
 * device, the current mode and the once weight.
 */
package app.device.listener

import com.oblenor.feature.device.presenter.DeviceSettingCatfeederDispensePresenter
import com.oblenor.feature.device.view.activity.DeviceSettingNewCatfeederDispenseActivity
import device.dialog.IndexSelectListener
import java.util.LinkedList

/**
 * 时长选择监听器
 */
 class CatfeederDurationListener(private val seconds: LinkedList<String>,
                                        private val activity: DeviceSettingNewCatfeederDispenseActivity
) : IndexSelectListener {

    override fun onIndexSelected(position: Int) {
        val second: String = seconds[position]
        val presenter: DeviceSettingCatfeederDispensePresenter? = activity.presenter
        if (presenter != null) {
            // Each !! throws if the device, entity, mode or once weight is null, and toInt throws
            // on a non-numeric entry.
            presenter.saveFeedPlan(
                    (activity.device)!!,
                    (activity.catfeederDispenseModeEntity?.dispenseMode?.mode)!!,
                    (activity.catfeederDispenseModeEntity?.dispenseMode?.onceWeight)!!,
                    second.toInt()
            )
        }
    }
}
