/*
 * Reacts to a dialog closing over DeviceScanWithFieldFragment. Mode 0 logs the helpDialog line and
 * any other mode logs the alertDialog line, and each then calls requestPermission(false) on that
 * fragment.
 */
package app.device.callback

import android.content.DialogInterface
import com.oblenor.feature.device.view.fragment.DeviceScanWithFieldFragment
import com.oblenor.lib.log.LogUtil

public class ScanWithFieldDismissListener(private val fragment: DeviceScanWithFieldFragment,private val mode: Int): DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (mode) {
            0 -> {
                LogUtil.d("hide helpDialog 继续扫描")
                fragment.requestPermission(false)
            }
            else -> {
                LogUtil.d("hide alertDialog 继续扫描")
                fragment.requestPermission(false)
            }
        }
    }
}
