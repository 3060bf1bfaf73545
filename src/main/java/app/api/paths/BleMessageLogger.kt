/*
 * In beta or special environments, reports a message as "ble", the path tag and the text under the
 * registration tag.
 */
package app.api.paths

import app.support.AppInfo
import app.support.CrashReporter

class BleMessageLogger(private val path: ApiPaths) : (String?) -> Unit {
    override fun invoke(message: String?) {
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError("device_register_tag", "ble " + path.tag + " " + message)
        }
    }
}
