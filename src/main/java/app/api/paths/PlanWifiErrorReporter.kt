/*
 * Reports a Throwable with the plan id to CrashReporter, only when AppInfo.isBetaVersion() or
 * isSpecialEnvironment() is true.
 */
package app.api.paths

import app.support.AppInfo
import app.support.CrashReporter

class PlanWifiErrorReporter(
    private val planId: Int
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        // With planId 7, the message reads "plan:7 get local wifi error:" followed by the
        // throwable.
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError(
                "device_register_tag", String.format("plan:%d get local wifi error:%s", planId, throwable)
            )
        }
    }
}
