/*
 * Reacts to a dialog over the scan fragment closing. Mode 0 logs a helpDialog line and any other
 * mode logs an alertDialog line, and both then call requestPermission(false) on the fragment.
 */
package app.device.callback

import android.content.DialogInterface
import com.oblenor.feature.device.view.fragment.DeviceScanFragment
import com.oblenor.lib.log.LogUtil

public class ScanDismissListener(private val fragment: DeviceScanFragment, private val mode: Int): DialogInterface.OnDismissListener {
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
