/*
 * Gson-read excretion count for a timestamp, with a date label that is built on first read and
 * then cached in date.
 */
package app.cat.model

import app.support.DateUtil
import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class CatExcretedItem : BaseEntity() {

    @SerializedName("ts")
    var timestamp: Long? = 0

    @SerializedName("count")
    var count: Int? = 0

    /**
     * Holds the cached label; an empty value means it has not been built yet.
     */
    var date = ""

    // 日期标签
    val dateLabel: String
        get() {
            // Once date is set, later reads return it unchanged, even if timestamp changes or the
            // day rolls over.
            if (StringUtils.isEmpty(date)) {
                // The timestamp is in seconds and is scaled to milliseconds; it must be non-null
                // when the label is first read, or !! throws.
                if (DateUtils.isToday(timestamp!! * 1000)) {
                    date = StringUtils.getString(R.string.today, null)
                } else if (DateUtil.isYesterday(timestamp!! * 1000)) {
                    date = StringUtils.getString(R.string.yesterday, null)
                } else {
                    // The format "M/dd" gives month 3, day 5 as "3/05".
                    date = DateUtils.millis2String(timestamp!! * 1000, "M/dd")
                }
            }
            return date
        }
}
