/*
 * Reports a Throwable, together with the plan version, to CrashReporter, only when
 * AppInfo.isBetaVersion() or isSpecialEnvironment() is true.
 */
package app.api.paths

import app.support.AppInfo
import app.support.CrashReporter

class PlanVersionErrorReporter(
    private val planVersion: Int
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            // With version 3, the message reads "plan version:3 /device/getWifiList error:"
            // followed by the throwable's toString.
            CrashReporter.reportError(
                "device_register_tag",
                String.format("plan version:%d /device/getWifiList error:%s", planVersion, throwable)
            )
        }
    }
}
