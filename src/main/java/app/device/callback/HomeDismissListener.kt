/*
 * Runs when a dialog on the device home screen closes and always calls onUnloadDevice; any mode
 * other than 0 hides the soft keyboard first.
 */
package app.device.callback

import android.content.DialogInterface
import com.oblenor.feature.device.view.fragment.DeviceHomeFragment
import com.oblenor.lib.utils.KeyboardUtil

internal class HomeDismissListener(
    private val view: DeviceHomeFragment,
    private val mode: Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        when (mode) {
            0 -> view.onUnloadDevice()

            else -> {
                // The keyboard step is skipped when the fragment has no activity, but
                // onUnloadDevice still runs.
                view.activity?.let(KeyboardUtil::hideKeyboard)
                view.onUnloadDevice()
            }
        }
    }
}
