/*
 * Reports a registration failure under the device_register_tag label, with the request params and
 * the throwable joined by a space in their string forms.
 */
package app.device.controller

import app.device.model2.DeviceInfo
import app.support.CrashReporter

class RegisterErrorHandler(private val params: DeviceInfo) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        CrashReporter.reportError(
            "device_register_tag",
            String.format("%s %s", params, e)
        )
    }
}
