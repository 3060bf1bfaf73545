/*
 * Logs each Throwable it receives; then, only when AppInfo.isBetaVersion() or
 * isSpecialEnvironment() returns true, sends it to CrashReporter with the owner's address.
 */
package app.api.paths

import app.support.AppInfo
import app.support.CrashReporter
import com.oblenor.lib.log.LogUtil

class BleErrorHandler(
    private val owner: ApiPaths
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        LogUtil.json("查询设备信息返回信息 doOnError" + error)
        // The log line runs in every environment; only the report is gated, and its "ble" prefix
        // sets it apart from TcpErrorHandler.
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError(
                "device_register_tag", "ble ${owner.address} $error"
            )
        }
    }

}
