/*
 * Turns a ChartInfo into a timeline request. It picks a reference timestamp from the chart data
 * and records it on the chart detail activity. It then fetches the device timeline for dateStr and
 * for the day of that timestamp. The reply is mapped through CattaTimelineFunction, which gets the
 * same date, chart, device and timestamp.
 */
package app.device.subscriber

import app.device.model.ChartInfo
import app.device.model.Device
import app.device.model2.ChatMessageList
import app.support.DateUtil
import com.oblenor.feature.device.presenter.DeviceChartDetailPresenter
import com.oblenor.feature.device.view.activity.DeviceChartDetailActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils
import io.reactivex.Observable

class ChartDetailRenderer(
    private val presenter: DeviceChartDetailPresenter,
    private val device: Device?,
    private val dateStr: String?
) : (ChartInfo) -> Observable<*>? {
    override fun invoke(chartInfo: ChartInfo): Observable<*>? {
        var millTs = 0L
        // When the list has items, the ts of its last entry is used; for example, entries at 1000
        // and 2000 give 2000. An empty or null list falls back to DateUtil.getAdjustedMillis().
        millTs = if (!chartInfo.list.isNullOrEmpty())
            chartInfo.list!![chartInfo.list!!.size - 1]!!.ts
        else
            DateUtil.getAdjustedMillis()
        val activity = presenter.view as DeviceChartDetailActivity
        LogUtil.d("renderCurMillTs ts:{}", millTs)
        activity.currentMillis = millTs
        // The device, its id and groupId, and dateStr must all be non-null, because each is forced
        // with !!.
        val observable = presenter.repository.fetchTimelineForModel(
            device!!.model, device.id!!, device.groupId!!, 0, dateStr!!,
            DateUtils.millis2String(millTs, "yyyy-MM-dd")!!
        )
        return (observable as Observable<ChatMessageList>).map(
            CattaTimelineFunction(dateStr, chartInfo, device, millTs)
        )
    }
}
