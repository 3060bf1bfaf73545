/*
 * Every throwable yields the same kind of one-item Observable holding a fresh ChartInfo.
 */
package task

import app.device.model.ChartInfo
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * When a chart cannot be loaded and no cache applies, ends the stream with an empty chart tagged
 * with the model. kind tells the two call sites apart (3: excreted/visit, 4: the other types).
 */
class ModelTask(
    private val model: String,
    private val kind: Int
) : Function<Throwable, ObservableSource<ChartInfo>> {
    override fun apply(t: Throwable): ObservableSource<ChartInfo> {
        return Observable.just(ChartInfo().apply { model = this@ModelTask.model })
    }
}
