/*
 * Sends a string to CrashReporter as "tcp <owner name> <value>", only when AppInfo.isBetaVersion()
 * or isSpecialEnvironment() is true; otherwise does nothing.
 */
package app.api.paths

import app.support.AppInfo
import app.support.CrashReporter

class TcpMessageReporter(
    private val owner: ApiPaths,
) : Function1<String, Unit> {

    override fun invoke(value: String) {
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError(
                "device_register_tag", "tcp ${owner.name} $value"
            )
        }
    }

}
