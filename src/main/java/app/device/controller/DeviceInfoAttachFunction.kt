/*
 * Tags a received ChartInfo with the given tag as its model. Only when the repository has caching
 * on, it queues a CacheUpdateTask on a background thread; with type 0, that task stores the chart
 * under the bar chart key for startTime–endTime.
 */
package app.device.controller

import app.device.model.ChartInfo
import app.support.AppInfo

class DeviceInfoAttachFunction(
    private val tag: String,
    private val repository: DeviceRepository,
    private val startTime: Long,
    private val endTime: Long
) : Function1<ChartInfo, Unit> {
    override fun invoke(chartInfo: ChartInfo) {
        chartInfo.model = tag
        if (repository.useCache) {
            AppInfo.runOnBackThread(
                CacheUpdateTask(
                    repository,
                    startTime,
                    endTime,
                    chartInfo,
                    0
                )
            )
        }
    }
}
