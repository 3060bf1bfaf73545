package device.dialog

import com.oblenor.feature.device.event.DevicePasswdEvent
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.utils.KeyboardUtils

class PasswordInputTask (val dialog: DeviceWifiDialog, val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            // show the keyboard for the password field
            0 -> {
                // The !! throws if the field has not been bound yet.
                KeyboardUtils.showSoftInput(dialog.passwordEdit!!)
            }
            // show the keyboard for the SSID field
            1 -> {
                KeyboardUtils.showSoftInput(dialog.ssidEdit!!)
            }
            // report the entered credentials and close
            else -> {
                // Credentials are reported only when both password and SSID are non-null; position
                // must then be set or !! throws.
                val password = dialog.passwd
                if (password != null) {
                    val ssid = dialog.ssid
                    if (ssid != null) {
                        EventBus.get(DevicePasswdEvent::class.java)
                            .onPasswordInput(dialog.position!!, ssid, password)
                    }
                }
                // Closes the dialog whether or not anything was reported.
                dialog.dismiss()
            }
        }
    }
}
