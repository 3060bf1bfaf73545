/*
 * Reports a Throwable to CrashReporter as "tcp <owner name> <throwable>" under the gate on
 * AppInfo.isBetaVersion() or isSpecialEnvironment().
 */
package app.api.paths

import app.support.AppInfo
import app.support.CrashReporter

class TcpStatusErrorReporter(
    private val owner: ApiPaths
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        // Unlike TcpErrorHandler, nothing is logged, and the owner's name is used rather than its
        // address.
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError(
                "device_register_tag", "tcp ${owner.name} $throwable"
            )
        }
    }
}
