/*
 * Clears a menu reference on its owner when a popup window closes, choosing the owner by code.
 * Code 0 clears a DeviceGroupActivity's selectMenu, code 1 clears a DeviceDetailFragment's
 * popupMenu, and any other code clears a DeviceInfoFragment's actionMenu.
 */
package app.device.listener

import android.widget.PopupWindow
import com.oblenor.feature.device.view.activity.DeviceGroupActivity
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment
import com.oblenor.lib.log.LogUtil

public class DismissHandler constructor(private val target: Any, private val code: Int) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        when (code) {
            0 -> {
                // target must be of the type that matches code, or the cast throws
                // ClassCastException.
                val activity = target as DeviceGroupActivity
                LogUtil.d("dissmiss")
                activity.selectMenu = null
            }

            1 -> {
                val fragment = target as DeviceDetailFragment
                LogUtil.d("dismiss")
                fragment.popupMenu = null
            }

            else -> {
                val fragment = target as DeviceInfoFragment
                LogUtil.d("dismiss")
                fragment.actionMenu = null
            }
        }
    }
}
