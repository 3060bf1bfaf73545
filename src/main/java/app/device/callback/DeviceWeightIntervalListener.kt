/*
 * Forwards the index chosen in the weight interval picker to the presenter as a weight interval
 * for the current device.
 */
package app.device.callback

import com.oblenor.feature.device.view.fragment.DeviceDetailFragment
import com.oblenor.lib.log.LogUtil
import device.dialog.IndexSelectListener
import java.util.LinkedList

class DeviceWeightIntervalListener(
    private val fragment: DeviceDetailFragment,
    private val intervals: LinkedList<String>
) : IndexSelectListener {

    override fun onIndexSelected(position: Int) {
        LogUtil.d("interval:{}", position)
        // A missing device sends 0 for both id and group id.
        fragment.presenter.sendWeightInterval(
            fragment.currentDevice?.id ?: 0L,
            fragment.currentDevice?.groupId ?: 0L,
            intervals[position].toInt()
        )
    }

}
