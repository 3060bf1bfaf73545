/*
 * Caches a StatChart in both the memory cache and, as Gson JSON, the disk cache under one key,
 * then returns the same object so it can serve as a pass-through mapping function.
 */
package app.device.controller

import app.device.model2.StatChart
import app.support.CacheManager
import app.support.AppInfo
import java.util.Locale

/**
 * 缓存设备更多信息
 */
class BitmapUtil(
    private val userId: Long,
    private val deviceId: Long,
    private val suffix: String,
) : (StatChart) -> StatChart {
    override fun invoke(it: StatChart): StatChart {
        // 将设备更多数据保存到内存和SP中
        val key = String.format(
            Locale.getDefault(),
            "user_device_more_info_%d_%d_%s",
            userId,
            deviceId,
            suffix
        )
        // The key combines userId, deviceId and suffix: user 5, device 9 and suffix "a" give
        // user_device_more_info_5_9_a.
        CacheManager.getMemoryInstance().put(-1, key, it)
        CacheManager.getDiskInstance().saveString(key, AppInfo.gson.toJson(it), -1)
        return it
    }
}
