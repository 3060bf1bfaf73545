/*
 * Handles a weight picked by index. The picked string becomes the activity's planWeight and is
 * shown with the gram unit format. The submit view is re-enabled only when the whole plan is
 * filled in.
 */
package app.device.listener

import android.widget.TextView
import com.oblenor.feature.device.view.activity.DevicePlanAddActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import device.dialog.IndexSelectListener
import java.util.LinkedList

/**
 * 索引选择监听器
 *
 * 用于计划重量选择器的索引变化监听
 */
class PickIndexListener(
    val activity: DevicePlanAddActivity,
    val items: LinkedList<String>
) : IndexSelectListener {

    override fun onIndexSelected(i: Int) {
        var canSubmit = true
        LogUtil.d("pickIndex:{}", Integer.valueOf(i))
        val item = items.get(i)
        // Each item must parse as an Int, or toInt throws NumberFormatException. For example, "20"
        // sets planWeight to 20.
        val parsedValue = item.toInt()
        val devicePlanAddActivity = activity
        devicePlanAddActivity.planWeight = parsedValue
        val textView = devicePlanAddActivity.weightView
        if (textView != null) {
            val string = StringUtils.getString(
                R.string.device_home_device_catfeeder_right_value_unit_g,
                null
            )
            textView.setText(String.format(string, items.get(i)))
        }
        val rightTextView = devicePlanAddActivity.submitView
        if (rightTextView != null) {
            // A negative hour or minute, an empty name or a zero weight disables submit.
            if (devicePlanAddActivity.planHour < 0 || devicePlanAddActivity.planMinute < 0 ||
                StringUtils.isEmpty(devicePlanAddActivity.planName) || devicePlanAddActivity.planWeight == 0
            ) {
                canSubmit = false
            }
            rightTextView.setEnabled(canSubmit)
        }
    }
}
