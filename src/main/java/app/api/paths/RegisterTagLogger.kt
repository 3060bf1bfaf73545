/*
 * Logs an MqttConfig's source as JSON, then also reports it when AppInfo.isBetaVersion() or
 * isSpecialEnvironment() is true. This is the reverse order from DeviceInfoQueryLogger.
 */
package app.api.paths

import app.device.model2.MqttConfig
import app.support.AppInfo
import app.support.CrashReporter
import com.oblenor.lib.log.LogUtil

object RegisterTagLogger : Function1<MqttConfig, Unit> {
    override fun invoke(baseEntity: MqttConfig) {
        LogUtil.json(baseEntity.source)
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError("device_register_tag", baseEntity.source)
        }
    }

}
