/*
 * Saves a schedule plan on the older dispense activity when a per-meal interval index is picked.
 * The parsed interval goes in as the fourth argument, alongside the current mode, once weight,
 * total weight, days and plans.
 */
package app.device.listener

import com.oblenor.feature.device.presenter.DeviceSettingCatfeederDispensePresenter
import com.oblenor.feature.device.view.activity.DeviceSettingCatfeederDispenseActivity
import com.oblenor.lib.log.LogUtil
import device.dialog.IndexSelectListener
import java.util.LinkedList

/**
 * 设置每餐间隔监听器
 */
 class CatfeederTimingListener(private val intervalList: LinkedList<String>,
                                      private val activity: DeviceSettingCatfeederDispenseActivity
) :
        IndexSelectListener {
    override fun onIndexSelected(position: Int) {
        LogUtil.d("intervalTs is {}",position)
        // position must be valid, and a non-numeric entry makes toInt throw.
        val interval: String = intervalList[position]
        val presenter: DeviceSettingCatfeederDispensePresenter? = activity.presenter
        if (presenter != null) {
            // Mode, once weight and total weight have no defaults, so !! throws if any is null.
            // Days and plans fall back to empty lists; days here is an ArrayList, not the
            // LinkedList used in the mode dialog listener.
            presenter.saveSchedulePlan(
                    (activity.device)!!,
                    (activity.dispenseModeEntity?.dispenseMode?.mode)!!,
                    (activity.dispenseModeEntity?.dispenseMode?.onceWeight)!!,
                    interval.toInt(),
                    (activity.dispenseModeEntity?.dispenseMode?.totalWeight)!!,
                    (activity.dispenseModeEntity?.dispenseMode?.days ?: ArrayList<Any>()),
                    (activity.dispenseModeEntity?.dispenseMode?.plans ?: LinkedList<Any>())
            )
        }
    }
}
