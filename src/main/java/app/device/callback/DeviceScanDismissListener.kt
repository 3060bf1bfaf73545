/*
 * Dismiss listener for the scan fragment's dialogs that resumes scanning by requesting permission
 * again with false.
 */
package app.device.callback

import android.content.DialogInterface
import com.oblenor.feature.device.view.fragment.DeviceNewScanFragment
import com.oblenor.lib.log.LogUtil

class DeviceScanDismissListener(
    private val fragment: DeviceNewScanFragment,
    private val mode: Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        // Both branches make the same call; mode only chooses the log text, 0 for the alert dialog
        // and any other value for the help dialog.
        when (this.mode) {
            0 -> {
                LogUtil.d("hide alertDialog 继续扫描")
                fragment.requestPermission(false)
            }

            else -> {
                LogUtil.d("hide helpDialog 继续扫描")
                fragment.requestPermission(false)
            }
        }
    }

}
