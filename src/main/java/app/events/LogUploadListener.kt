/*
 * Turns each log event into a LogRecord that holds device memory, disk, network, public IP, timing
 * and level data. The record is serialised with Gson, passed through encrypt2server, and uploaded
 * unless the app is in the special environment. The device figures come from AppInfo.deviceInfo,
 * which modes 1, 2 and 4 of AppMaintenanceTask refresh.
 */
package app.events

import android.util.Log
import com.melvilia.lib.crypto.XCryptoJNI
import com.oblenor.common.entity.LogRecord
import com.oblenor.common.event.LogContentUploadEvent
import app.support.AppInfo
import app.support.CacheHolder
import app.support.DateUtil
import app.support.LogUploader
import app.support.VoidCallback

class LogUploadListener : LogContentUploadEvent {

    override fun onHttpEvent(eventId: String?, index: Int, content: String?, level: Int) {
        val logRecord = LogRecord()
        logRecord.resetSystemCpu()
        // Memory values get an "mb" suffix and disk values are joined bare; for example, 512 and
        // 4096 give "512mb/4096mb".
        logRecord.setSystemMemory("${AppInfo.deviceInfo.availMemory}mb/${AppInfo.deviceInfo.totalMemory}mb")
        logRecord.setSystemDisk("${AppInfo.deviceInfo.availDisk}/${AppInfo.deviceInfo.totalDisk}")
        logRecord.setNetworkState(AppInfo.deviceInfo.networkType)
        // Falls back to "unknown" when the cache holds no app_last_public_ip entry.
        logRecord.setNetworkPublicIP(
            CacheHolder.getDefaultCache()
                .getString("app_last_public_ip", "unknown")
        )
        logRecord.setNetworkMNC(AppInfo.orUnknown(AppInfo.deviceInfo.carriers))
        logRecord.setDateTime(DateUtil.getCurrentTimeSeconds())
        logRecord.setDateStartupTime(AppInfo.deviceInfo.startupTime)
        // Run time is the current seconds minus startupTime, so it requires both values in the
        // same unit; for example, a startup of 1000 and a current time of 1600 give 600.
        logRecord.setDateRunTime(DateUtil.getCurrentTimeSeconds() - AppInfo.deviceInfo.startupTime)
        logRecord.setLogInfoModule("unknown")
        logRecord.setLogInfoClassName("unknown")
        logRecord.setLogInfoLine("unknown")
        logRecord.setLogInfoId(AppInfo.deviceInfo.uuid)
        logRecord.setLogInfoEventId(eventId)
        // Maps the android.util.Log priority to its name. VERBOSE and any unrecognised value both
        // become "VERBOSE".
        logRecord.setLogInfoLevel(
            when (level) {
                Log.ASSERT -> "ASSERT"
                Log.DEBUG -> "DEBUG"
                Log.ERROR -> "ERROR"
                Log.INFO -> "INFO"
                Log.WARN -> "WARN"
                else -> "VERBOSE"
            },
        )
        logRecord.setLogInfoType("string")
        logRecord.setLogInfoContent(content)
        // Encryption happens before the environment check, so it runs even when no upload follows.
        val ciphertext = XCryptoJNI.encrypt2server(AppInfo.getGson().toJson(logRecord))
        if (!AppInfo.isSpecialEnvironment()) {
            LogUploader.uploader.uploadContent(
                ciphertext,
                VoidCallback(),
            )
        }
    }
}
