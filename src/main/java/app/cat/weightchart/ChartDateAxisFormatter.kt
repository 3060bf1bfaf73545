/*
 * Turns x-axis values of the weight chart into the date labels of a CatEntryList, so 3.7 labels
 * entry 3; values below zero or at or past maxIndex get an empty label.
 */
package app.cat.weightchart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import com.oblenor.common.entity.TypedItem
import com.oblenor.lib.utils.DateUtils
import app.cat.model.CatEntryList
import app.support.DateUtil

class ChartDateAxisFormatter(private val maxIndex: Float, private val dataSource: TypedItem) :
    ValueFormatter() {


    override fun getAxisLabel(value: Float, axis: AxisBase?): String? {
        if (!(value >= 0 && value < maxIndex)) {
            return ""
        }
        val index = value.toInt()
        // For the entry at maxIndex minus 2, such as index 5 when maxIndex is 7, a timestamp in
        // seconds that falls on yesterday rewrites the entry's date as M/dd before its label is
        // read.
        if (index == maxIndex.toInt() - 2) {
            val timeStr = (dataSource as CatEntryList).list!![index].timestamp!!
            if (DateUtil.isYesterday(timeStr * 1000)) {
                (dataSource as CatEntryList).list!![index].date = DateUtils.millis2String(
                    (dataSource as CatEntryList).list!![index].timestamp!! * 1000L,
                    "M/dd"
                )
            }
            return (dataSource as CatEntryList).list!![index].dateLabel
        }
        return (dataSource as CatEntryList).list!![index].dateLabel
    }
}
