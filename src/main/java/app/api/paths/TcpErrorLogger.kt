/*
 * In beta or special environments, reports a throwable as "tcp", the path tag and its string form
 * under the registration tag.
 */
package app.api.paths

import app.support.AppInfo
import app.support.CrashReporter

class TcpErrorLogger(private val path: ApiPaths) : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) {
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError("device_register_tag", "tcp " + path.tag + " " + t)
        }
    }
}
