/*
 * Maps a ChatMessageList into a flat list of rows: the ChartInfo first, then a day title and
 * either the messages or one placeholder item. The chart's model and color are set from the device
 * on every call, so the same ChartInfo instance is mutated each time the function runs.
 */
package app.device.subscriber

import app.device.model.ChartInfo
import app.device.model.Device
import app.device.model2.ChatMessageList
import app.device.model2.DeviceModelInfo
import com.oblenor.common.entity.SimpleItem
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.util.LinkedList

class CattaTimelineFunction(type: String, chartItem: ChartInfo, device: Device, timestamp: Long) : (ChatMessageList) -> Any {
    private var type: String = ""
    private var chart: ChartInfo = chartItem
    private var device: Device = device
    private var aLong: Long = timestamp
    init {
        this.type = type
    }

    override fun invoke(t: ChatMessageList): Any {
        val modelList: MutableList<Any> = LinkedList()
        LogUtil.d("type:{} chart:{}", type, chart)
        LogUtil.d("CattaTimeline:{}", t)
        this.chart.model = device.model
        // Only the model string "u30" selects blue. Every other model gets yellow.
        if (device.model == "u30") {
            chart.color = R.color.device_chart_blue
        } else {
            chart.color = R.color.common_chart_yellow
        }
        modelList.add(chart)
        val titleItem = DeviceModelInfo(device.model)
        // A timestamp on the current day gives the today string. Otherwise the title is the
        // timestamp formatted with pattern "d" followed by the day string.
        if (DateUtils.isToday(aLong)) {
            titleItem.setTitle(StringUtils.getString(R.string.today))
        } else {
            titleItem.setTitle(DateUtils.format(aLong, "d") + StringUtils.getString(R.string.day))
        }
        // For type "drink" only the chart is returned. Every other type, including the empty
        // default, also gets the title and message rows.
        if (!"drink".equals(type)) {
            modelList.add(titleItem)
            if (t.list != null && !t.list!!.isEmpty()) {
                // The first message is marked as top before the whole list is appended. A null or
                // empty list is replaced by a single SimpleItem(3).
                t.list!![0].markTop()
                modelList.addAll(t.list!!)
            } else {
                modelList.add(SimpleItem(3))
            }
        }

        return modelList
    }

}
