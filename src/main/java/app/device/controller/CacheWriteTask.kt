/*
 * Runs one of three cache jobs chosen by type, each tied to the startTime–endTime range. Types 0
 * and 1 read the cached line-chart or bar-chart string and post a ModelLoadTask to the main
 * thread, which parses it and answers the emitter. Any other type writes a ChatMessageList's
 * source under the timeline key, which also includes key.
 */
package app.device.controller

import app.device.model2.ChatMessageList
import app.support.AppInfo
import app.support.CacheManager
import io.reactivex.ObservableEmitter

class CacheWriteTask(
    private val repository: DeviceRepository,
    private val startTime: Long,
    private val endTime: Long,
    private val key: String,
    private val payload: Any,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // For types 0 and 1, payload must be an ObservableEmitter or the cast throws
                // ClassCastException; the generic argument is not checked at runtime. The line
                // chart goes to ModelLoadTask type 2, which reports parse failures through
                // onError.
                val emitter = payload as ObservableEmitter<Any>
                AppInfo.runOnMainThread(
                    ModelLoadTask(
                        CacheManager.getDiskCache().getString(
                            DeviceRepository.buildLineChartKey(startTime, endTime), ""
                        ), key, emitter, 2
                    )
                )
            }

            // The bar chart goes to ModelLoadTask type 3, which turns a parse failure into an
            // empty ChartInfo instead of an error.
            1 -> {
                val emitter = payload as ObservableEmitter<Any>
                AppInfo.runOnMainThread(
                    ModelLoadTask(
                        CacheManager.getDiskCache().getString(
                            DeviceRepository.buildBarChartKey(startTime, endTime), ""
                        ), key, emitter, 3
                    )
                )
            }

            else -> {
                // Here payload must be a ChatMessageList instead, or the cast throws.
                val orig = payload as ChatMessageList
                CacheManager.getDiskCache().put(
                    DeviceRepository.buildTimelineKey(startTime, endTime, key), orig.getSource(), -1
                )
            }
        }
    }
}
