/*
 * Builds lunar months for date wheels from ICU's ChineseCalendar. months walks one lunar year
 * month by month and records number, leap flag and length. The public functions filter that list
 * for the leap month, a month's length or the month names. getDayList names days independently of
 * any year. Every public call rebuilds the month list, so nothing is cached between calls.
 */
package k

import android.icu.util.ChineseCalendar
import java.util.ArrayList

/**
 * Lunar (Chinese) calendar figures for the date wheels, from ICU's ChineseCalendar. year is the
 * Gregorian year in which the lunar year starts; months are 1..12.
 */
object CalendarUtil {
    /**
     * Names indexed by month number minus one, so month 1 is the first entry and month 12 the
     * last.
     */
    private val monthNames = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    /**
     * Prefix chosen by day / 10: 0 for days 1 to 9, 1 for 11 to 19, 2 for 21 to 29, 3 for day 30
     * if used.
     */
    private val dayTens = arrayOf("初", "十", "廿", "三")
    private val dayUnits = arrayOf("十", "一", "二", "三", "四", "五", "六", "七", "八", "九")

    /** The months of the lunar year in order: number, leap flag, days. */
    private fun months(year: Int): List<IntArray> {
        // A fresh calendar each call, cleared so no field from the current time leaks into the
        // computed date.
        val calendar = ChineseCalendar()
        calendar.clear()
        // ICU counts extended years from 2637 BC.
        calendar.set(ChineseCalendar.EXTENDED_YEAR, year + 2637)
        calendar.set(ChineseCalendar.MONTH, 0)
        calendar.set(ChineseCalendar.IS_LEAP_MONTH, 0)
        calendar.set(ChineseCalendar.DAY_OF_MONTH, 1)
        // Read back after normalisation, so the loop compares against the year ICU actually
        // resolved.
        val extendedYear = calendar.get(ChineseCalendar.EXTENDED_YEAR)
        val result = ArrayList<IntArray>(13)
        // Stops when adding a month rolls into the next extended year, giving 12 entries, or 13
        // when the year has a leap month.
        while (calendar.get(ChineseCalendar.EXTENDED_YEAR) == extendedYear) {
            // ICU's MONTH is zero-based, so one is added; a leap month keeps the number of the
            // month it follows, with IS_LEAP_MONTH set to 1.
            result.add(intArrayOf(calendar.get(ChineseCalendar.MONTH) + 1,
                calendar.get(ChineseCalendar.IS_LEAP_MONTH),
                calendar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)))
            calendar.add(ChineseCalendar.MONTH, 1)
        }
        return result
    }

    /** The leap month of the year (the month it follows), 0 when the year has none. */
    @JvmStatic
    fun getRangeMonthCount(year: Int): Int = months(year).firstOrNull { it[1] == 1 }?.get(0) ?: 0

    /** Days of the year's leap month, 0 when it has none. */
    @JvmStatic
    fun getLastMonth(year: Int): Int = months(year).firstOrNull { it[1] == 1 }?.get(2) ?: 0

    /** Days of the (non-leap) month of the year. */
    @JvmStatic
    fun getDayCount(year: Int, month: Int): Int = months(year).firstOrNull { it[0] == month && it[1] == 0 }?.get(2) ?: 0

    /** Month names of the year, the leap month after the month it follows. */
    @JvmStatic
    fun getMonthList(year: Int): ArrayList<String> {
        val names = ArrayList<String>(13)
        for (month in months(year)) {
            // A leap month repeats its base month's name with the leap prefix; month[0] is always
            // 1 to 12 here, so the index stays within the array.
            names.add((if (month[1] == 1) "闰" else "") + monthNames[month[0] - 1] + "月")
        }
        return names
    }

    /** Day names 初一 … up to count days. */
    @JvmStatic
    fun getDayList(count: Int): ArrayList<String> {
        val names = ArrayList<String>(count)
        // A count of 0 or less gives an empty list.
        for (day in 1..count) {
            names.add(when (day) {
                // Days 10, 20 and 30 are special cases because the tens and units tables would
                // give a repeated ten for 10 and a mixed form for 20.
                10 -> "初十"
                20 -> "二十"
                // Other days are tens prefix plus unit, for example day 5 takes dayTens[0] and
                // dayUnits[5], and day 21 takes dayTens[2] and dayUnits[1].
                30 -> "三十"
                else -> dayTens[day / 10] + dayUnits[day % 10]
            })
        }
        return names
    }
}
