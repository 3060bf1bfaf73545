/*
 * Passes single clicks on to the MealConfirmDialog's onClick after the base DeviceClickListener
 * handling. Double and long clicks are only logged, and long clicks return false, so they stay
 * unconsumed.
 */
package device.dialog

import android.view.View
import com.oblenor.common.widget.DeviceClickListener
import com.oblenor.lib.log.LogUtil

class ForwardingClickListener(private val listener: MealConfirmDialog) : DeviceClickListener() {

    override fun onCustomClick(v: View) {
        super.onCustomClick(v);
        LogUtil.d("onClick:{}", v);
        listener.onClick(v);
    }

    override fun onCustomDoubleClick(v: View) {
        super.onCustomDoubleClick(v);
        LogUtil.d("onCustomDoubleClick:{}", v);
    }

    override fun onCustomLongClick(v: View): Boolean {
        super.onCustomLongClick(v);
        LogUtil.d("onCustomLongClick:{}", v);
        return false;
    }
}
