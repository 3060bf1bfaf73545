/*
 * Runs a dialog step for the device detail fragment, and only while that fragment is visible to
 * the user. Mode 0 captures the dialog's view, and any other mode simply shows the dialog.
 */
package app.device.callback

import android.view.View
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment
import com.oblenor.lib.log.LogUtil
import app.dialog.ConfirmDialog

internal class DeviceDetailRunnable(
    private val view: DeviceDetailFragment,
    private val dialog: ConfirmDialog?,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // A null dialog still passes this check, so setAddView then receives null.
                if (view.visibleToUser && dialog?.isShowing != true) {
                    try {
                        // The dialog is shown and dismissed at once just to reach its decor root
                        // view; any exception is logged and dropped.
                        dialog?.show()
                        val view: View? = dialog?.window?.decorView?.rootView
                        dialog?.dismiss()
                        this.view.setAddView(view)
                    } catch (e: Exception) {
                        LogUtil.d("e数据{}", e.message)
                    }
                }
            }

            else -> {
                if (view.visibleToUser && dialog?.isShowing == false) {
                    dialog?.show()
                }
            }
        }
    }
}
