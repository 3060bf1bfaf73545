/*
 * The replacement stream for a failed chart request. The error itself is not passed on; instead, a
 * new stream's emitter goes to a CacheWriteTask, which runs on a background thread with the
 * device, group, model and action.
 */
package repository

import app.device.controller.CacheWriteTask
import app.device.controller.DeviceRepository
import app.device.model.ChartInfo
import app.support.AppInfo
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * The chart's cache fallback: when the request fails, serves the chart cached for the device and
 * group, tagged with the model (action 0: line chart of excreted/visit, 1: bar chart).
 */
class DeviceActionFunction(
    private val repository: DeviceRepository,
    private val deviceId: Long,
    private val groupId: Long,
    private val model: String,
    private val action: Int
) : Function<Throwable, ObservableSource<ChartInfo>> {
    override fun apply(t: Throwable): ObservableSource<ChartInfo> {
        return Observable.create<Any> {
            // Nothing is emitted until the task uses the emitter, and each subscription starts a
            // new task. Items are cast to ChartInfo, so anything else fails the stream.
            AppInfo.runOnBackThread(CacheWriteTask(repository, deviceId, groupId, model, it, action))
        }.cast(ChartInfo::class.java)
    }
}
