package app.widget

import android.view.View
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.bigkoo.pickerview.adapter.NumericWheelAdapter
import com.contrarywind.view.WheelView
import com.oblenor.melvilia.R

/**
 * The year, month and day wheels of a date picker (ids year, month and day under the given view),
 * limited to a date range. "Max" bounds are the start of the range and "min" bounds its end. Each
 * wheel opens with a placeholder at position 0; the year and month wheels update the wheels below
 * them through DayRangeListener.
 */
class DateWheelDialog(val view: View, val type: BooleanArray, var startYear: Int, var endYear: Int) {

    var yearWheel: WheelView? = view.findViewById(R.id.year)
    var monthWheel: WheelView? = view.findViewById(R.id.month)
    var dayWheel: WheelView? = view.findViewById(R.id.day)

    var startMonth = 1
    var endMonth = 12
    var startDay = 1
    var endDay = 31
    var selectedYear = startYear
    var lunarMode = false
    var isCenterLabel = true
    var dividerType: Any? = null
    val textXOffsets = IntArray(6)

    private val bigMonths = listOf("1", "3", "5", "7", "8", "10", "12")
    private val smallMonths = listOf("4", "6", "9", "11")

    init {
        // Only the wheels enabled in type are shown: year, month, day.
        val wheels = listOf(yearWheel, monthWheel, dayWheel)
        for (i in wheels.indices) {
            wheels[i]?.visibility = if (type.size > i && type[i]) View.VISIBLE else View.GONE
        }
    }

    fun setLunarMode(lunar: Boolean) {
        lunarMode = lunar
    }

    fun getMaxYear(): Int = startYear
    fun getMaxMonth(): Int = startMonth
    fun getMaxDay(): Int = startDay
    fun getMinYear(): Int = endYear
    fun getMinMonth(): Int = endMonth
    fun getMinDay(): Int = endDay

    fun setMaxYear(year: Int) {
        startYear = year
    }

    fun setMaxMonth(month: Int) {
        startMonth = month
    }

    fun setMaxDay(day: Int) {
        startDay = day
    }

    fun setMinYear(year: Int) {
        endYear = year
    }

    fun setMinMonth(month: Int) {
        endMonth = month
    }

    fun setMinDay(day: Int) {
        endDay = day
    }

    /**
     * Fills the wheels for the range and moves them to the given date; month is zero-based as in
     * Calendar. Hour, minute and second have no wheels here.
     */
    fun setPicker(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int) {
        val years = ArrayList<String>()
        years.add("")
        for (y in startYear..endYear) {
            years.add(y.toString())
        }
        yearWheel?.adapter = ArrayWheelAdapter(years)
        yearWheel?.setOnItemSelectedListener(DayRangeListener(this, bigMonths, smallMonths, 0))
        monthWheel?.setOnItemSelectedListener(DayRangeListener(this, bigMonths, smallMonths, 1))
        val yearIndex = if (year in startYear..endYear) year - startYear + 1 else 1
        yearWheel?.currentItem = yearIndex
        // The year listener builds the month and day wheels for the chosen year.
        DayRangeListener(this, bigMonths, smallMonths, 0).onItemSelected(yearIndex)
        val months = monthWheel?.adapter
        if (months != null) {
            val monthIndex = months.indexOf(month + 1)
            if (monthIndex > 0) {
                monthWheel?.currentItem = monthIndex
                DayRangeListener(this, bigMonths, smallMonths, 1).onItemSelected(monthIndex)
            }
        }
        val days = dayWheel?.adapter
        if (days != null) {
            val dayIndex = days.indexOf(day)
            if (dayIndex >= 0) {
                dayWheel?.currentItem = dayIndex
            }
        }
    }

    /**
     * Fills the day wheel with startDay up to endDay, cut to the length of the month: 31 days for
     * bigMonths, 30 for smallMonths, 28 or 29 for February.
     */
    fun setDayRange(year: Int, month: Int, startDay: Int, endDay: Int, bigMonths: List<String>, smallMonths: List<String>) {
        val monthDays = when {
            bigMonths.contains(month.toString()) -> 31
            smallMonths.contains(month.toString()) -> 30
            (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 -> 29
            else -> 28
        }
        val last = minOf(endDay, monthDays)
        val selected = dayWheel?.currentItem ?: 0
        dayWheel?.adapter = NumericWheelAdapter(startDay, last)
        val count = dayWheel?.adapter?.itemsCount ?: 0
        if (selected > count - 1) {
            dayWheel?.currentItem = maxOf(count - 1, 0)
        }
    }

    /**
     * The picked date as "year-month-day", e.g. "2024-5-17".
     */
    fun getCurrentText(): String? {
        val year = yearWheel?.adapter?.getItem(yearWheel!!.currentItem)?.toString() ?: ""
        val month = monthWheel?.adapter?.getItem(monthWheel!!.currentItem)?.toString() ?: ""
        val day = dayWheel?.adapter?.getItem(dayWheel!!.currentItem)?.toString() ?: ""
        return "$year-$month-$day"
    }

    fun setLabels(year: String?, month: String?, day: String?, hour: String?, minute: String?, second: String?) {
        if (year != null) yearWheel?.setLabel(year)
        if (month != null) monthWheel?.setLabel(month)
        if (day != null) dayWheel?.setLabel(day)
    }

    /**
     * Kept for the wheels' text placement; the wheel view centres its text itself.
     */
    fun setTextXOffset(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int) {
        intArrayOf(year, month, day, hour, minute, second).copyInto(textXOffsets)
    }

    fun setItemsVisible(count: Int) = wheels().forEach { it.setItemsVisibleCount(count) }

    fun setAlphaGradient(alphaGradient: Boolean) = wheels().forEach { it.setAlphaGradient(alphaGradient) }

    fun setCyclic(cyclic: Boolean) = wheels().forEach { it.setCyclic(cyclic) }

    fun setDividerColor(color: Int) = wheels().forEach { it.setDividerColor(color) }

    fun setDividerType(type: Any?) {
        dividerType = type
    }

    fun setLineSpacingMultiplier(multiplier: Float) = wheels().forEach { it.setLineSpacingMultiplier(multiplier) }

    fun setTextColorOut(color: Int) = wheels().forEach { it.setTextColorOut(color) }

    fun setTextColorCenter(color: Int) = wheels().forEach { it.setTextColorCenter(color) }

    private fun wheels(): List<WheelView> = listOfNotNull(yearWheel, monthWheel, dayWheel)
}
