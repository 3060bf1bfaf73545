/*
 * Logs the source of an MqttConfig as JSON and sends no crash report.
 */
package app.api.paths

import app.device.model2.MqttConfig
import com.oblenor.lib.log.LogUtil

object EntityLogger : Function1<MqttConfig, Unit> {
    override fun invoke(config: MqttConfig) {
        LogUtil.json(config.source)
    }

}
