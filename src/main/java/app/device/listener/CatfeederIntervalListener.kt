/*
 * Saves a feed plan when an interval is picked from a list. The chosen string is parsed to an
 * integer and passed to the new dispense activity's presenter, together with the device, the
 * current mode and the total weight.
 */
package app.device.listener

import com.oblenor.feature.device.presenter.DeviceSettingCatfeederDispensePresenter
import com.oblenor.feature.device.view.activity.DeviceSettingNewCatfeederDispenseActivity
import com.oblenor.lib.log.LogUtil
import device.dialog.IndexSelectListener
import java.util.LinkedList

/**
 * 喂食间隔选择监听器
 */
 class CatfeederIntervalListener(private val intervalList: LinkedList<String>,
                                        private val activity: DeviceSettingNewCatfeederDispenseActivity
) :
        IndexSelectListener {
    override fun onIndexSelected(position: Int) {
        LogUtil.d("intervalTs is {}",position)
        // position must be a valid index into intervalList, and the entry must be numeric for
        // toInt.
        val interval: String = intervalList[position]
        val presenter: DeviceSettingCatfeederDispensePresenter? = activity.presenter
        if (presenter != null) {
            // The interval goes in the third argument and the total weight in the fourth, while
            // the duration listener passes the once weight and then the seconds.
            presenter.saveFeedPlan((activity.device)!!, (activity.catfeederDispenseModeEntity?.dispenseMode?.mode)!!,
                    interval.toInt(), (activity.catfeederDispenseModeEntity?.dispenseMode?.totalWeight)!!)
        }
    }
}
