/*
 * Turns chart x-axis positions into date labels read from a CatRecordList, returning an empty
 * label for any position outside zero to entryCount. The second-to-last position gets extra
 * handling: when its record's timestamp falls on yesterday, the record's date is overwritten with
 * an "M/dd" string before its dateLabel is returned.
 */
package app.cat.weightchart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import com.oblenor.common.entity.TypedItem
import com.oblenor.lib.utils.DateUtils
import app.cat.model.CatRecordList
import app.support.DateUtil

class WeightChartAxisFormatter(private val entryCount: Float, private val dataSource: TypedItem) : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        when {
            // Negative values and values at or past entryCount get no label; a value like 6.9 with
            // entryCount 7 still passes and truncates to index 6.
            !(value >= 0 && value < entryCount) -> {
                return ""
            }

            // With entryCount 7, only index 5 takes this branch.
            value.toInt() == entryCount.toInt() - 2 -> {
                val catWeightChartData = dataSource as CatRecordList
                val timeStamp = catWeightChartData.list!![value.toInt()].timestamp!!
                // The timestamp is multiplied by 1000 before the yesterday check, so it is treated
                // as seconds and converted to milliseconds.
                if (DateUtil.isYesterday(timeStamp * 1000)) {
                    catWeightChartData.list!![value.toInt()].date =
                        DateUtils.millis2String(catWeightChartData.list!![value.toInt()].timestamp!!*1000,"M/dd")
                }
                return catWeightChartData.list!![value.toInt()].dateLabel!!
            }

            else -> {
                val catWeightChartData = dataSource as CatRecordList
                return catWeightChartData.list!![value.toInt()].dateLabel!!
            }
        }
    }

}
