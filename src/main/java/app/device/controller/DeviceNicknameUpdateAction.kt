/*
 * Writes the nickname into a ChartInfo's model. If the repository caches, it then passes the
 * updated ChartInfo with the source and target ids to a CacheUpdateTask on a background thread.
 */
package app.device.controller

import app.device.model.ChartInfo
import app.support.AppInfo

/**
 * 设置昵称，启用缓存时在后台线程中继续处理
 */
class DeviceNicknameUpdateAction(
    private val nickname: String,
    private val owner: DeviceInformationRepository,
    private val sourceId: Long,
    private val targetId: Long,
) : (ChartInfo) -> Unit {
    override fun invoke(chartInfo: ChartInfo) {
        chartInfo.model = (nickname)
        // Without caching, the change stays only on the object that was passed in.
        if (owner.useCache) {
            AppInfo.runOnBackThread(
                CacheUpdateTask(
                    owner, sourceId, targetId, chartInfo, 1
                )
            )
        }
    }
}
