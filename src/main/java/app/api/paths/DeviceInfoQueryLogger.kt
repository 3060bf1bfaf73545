/*
 * Sends a DeviceInfo's source to CrashReporter when AppInfo.isBetaVersion() or
 * isSpecialEnvironment() is true, then logs it as JSON.
 */
package app.api.paths

import app.device.model2.DeviceInfo
import app.support.AppInfo
import app.support.CrashReporter
import com.oblenor.lib.log.LogUtil

object DeviceInfoQueryLogger : Function1<DeviceInfo, Unit> {
    override fun invoke(deviceInfo: DeviceInfo) {
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError(
                "device_register_tag", deviceInfo.source
            )
        }
        // The log comes after the gated report, so it is written in every environment.
        LogUtil.json("查询设备信息返回信息" + deviceInfo.source)
    }

}
