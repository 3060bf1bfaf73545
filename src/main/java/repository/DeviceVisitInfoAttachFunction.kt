/*
 * Runs on each chart that arrives. It sets model to the tag at once, then queues a CacheUpdateTask
 * on a background thread only when repository.useCache is on.
 */
package repository

import app.device.controller.CacheUpdateTask
import app.device.controller.DeviceRepository
import app.device.model.ChartInfo
import app.support.AppInfo

/**
 * The excreted/visit counterpart of DeviceInfoAttachFunction: tags the chart with the model and,
 * only when caching is on, saves it as line chart data off the main thread.
 */
class DeviceVisitInfoAttachFunction(
    private val tag: String,
    private val repository: DeviceRepository,
    private val deviceId: Long,
    private val groupId: Long
) : Function1<ChartInfo, Unit> {
    override fun invoke(chartInfo: ChartInfo) {
        chartInfo.model = tag
        if (repository.useCache) {
            // The tag is set before the task is queued, so the chart handed to the task already
            // carries its model.
            AppInfo.runOnBackThread(CacheUpdateTask(repository, deviceId, groupId, chartInfo, 1))
        }
    }
}
