/*
 * Moves the fragment to its next page when a dialog is dismissed. The stored mode picks a branch,
 * and every branch, including any mode other than 0 and 1, calls jumpNextPage.
 */
package app.device.callback

import android.content.DialogInterface
import com.oblenor.feature.device.view.fragment.DeviceBaseFragment

public class BaseDismissListener(private val fragment: DeviceBaseFragment,private val mode:Int): DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (mode) {
            0 -> {
                fragment.jumpNextPage()
            }
            1 -> {
                fragment.jumpNextPage()
            }
            else -> {
                fragment.jumpNextPage()
            }
        }
        
    }
}
