/*
 * Gson-read average value at a timestamp, typed as TYPE_CAT_RECORD so it can appear in typed
 * lists. It carries optional half-month and one-month comparisons and a date label that is built
 * lazily.
 */
package app.cat.model

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.TypedItem
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.support.DateUtil
import device.holder.ApiConstants

class CatRecord : TypedItem(ApiConstants.TYPE_CAT_RECORD) {

    @SerializedName("ts")
    var timestamp: Long? = 0

    @SerializedName("avgValue")
    var value: Int? = 0

    // 半月环比
    @SerializedName("halfMonthComparison")
    var halfMonthComparison: LabelValue? = null

    // 上个月环比
    @SerializedName("oneMonthComparison")
    var oneMonthComparison: LabelValue? = null

    /**
     * Holds the cached label; it stays empty until dateLabel is first read.
     */
    var date = ""

    // 日期标签
    val dateLabel: String
        get() {
            // The label is computed once, so changing timestamp later does not refresh it.
            if (StringUtils.isEmpty(date)) {
                // The seconds timestamp is scaled by 1000 to milliseconds; a null timestamp throws
                // at first read.
                if (DateUtils.isToday(timestamp!! * 1000)) {
                    date = StringUtils.getString(R.string.today, null)
                } else if (DateUtil.isYesterday(timestamp!! * 1000)) {
                    date = StringUtils.getString(R.string.yesterday, null)
                } else {
                    date = DateUtils.millis2String(timestamp!! * 1000, "M/dd")
                }
            }
            return date
        }
}
