/*
 * Writes a chart's source to the disk cache for the startTime–endTime range. Type 0 stores it
 * under the bar chart key and any other type under the line chart key. DeviceInfoAttachFunction
 * queues it on a background thread with type 0.
 */
package app.device.controller

import app.device.model.ChartInfo
import app.support.CacheManager

class CacheUpdateTask(
    private val repository: DeviceRepository,
    private val startTime: Long,
    private val endTime: Long,
    private val entity: ChartInfo,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                CacheManager.getDiskCache().put(
                    DeviceRepository.buildBarChartKey(
                        startTime, endTime
                    ), entity.getSource(), -1
                )
            }

            else -> {
                CacheManager.getDiskCache().put(
                    DeviceRepository.buildLineChartKey(
                        startTime, endTime
                    ), entity.getSource(), -1
                )
            }
        }
    }
}
