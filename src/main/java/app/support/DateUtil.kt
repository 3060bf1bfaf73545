/*
 * Every adjusted reading goes back to getAdjustedSeconds or getAdjustedMillis, and the other names
 * are aliases. Both read the stored offset on each call, so a new sync takes effect at once. Day
 * boundaries are taken in the device's time zone from the adjusted instant, and DateTime values
 * are filled through one shared converter.
 */
package app.support

import com.oblenor.common.entity.DateTime
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Time in step with the server: the offset (local minus server, in seconds) that the timestamp sync
 * stores under "app_adjust_ts" is taken off the local clock. Also day arithmetic on [DateTime].
 */
object DateUtil {

    /**
     * Read through getLong, so a missing or unparsable offset gives 0 and time is the plain local
     * clock until a sync. For example, local 1,700,000,100 s with offset 100 gives 1,700,000,000.
     */
    private fun offsetSeconds(): Long = CacheHolder.getDefaultCache().getLong("app_adjust_ts", 0L)

    @JvmStatic
    fun getAdjustedSeconds(): Long = System.currentTimeMillis() / 1000L - offsetSeconds()

    /**
     * The offset is in whole seconds, so the adjustment moves millis in steps of 1000.
     */
    @JvmStatic
    fun getAdjustedMillis(): Long = System.currentTimeMillis() - offsetSeconds() * 1000L

    val adjustedSeconds: Long
        @JvmName("adjustedSecondsValue") get() = getAdjustedSeconds()

    val adjustedMillis: Long
        @JvmName("adjustedMillisValue") get() = getAdjustedMillis()

    @JvmStatic
    fun adjustedSeconds(): Long = getAdjustedSeconds()

    /** Server-adjusted time in seconds. */
    @JvmStatic
    fun now(): Long = getAdjustedSeconds()

    @JvmStatic
    fun currentSeconds(): Long = getAdjustedSeconds()

    @JvmStatic
    fun timestamp(): Long = getAdjustedMillis()

    /** Local clock in seconds, not adjusted. */
    @JvmStatic
    fun getCurrentTimeSeconds(): Long = System.currentTimeMillis() / 1000L

    /** Local date and time as text, e.g. 2024-05-01 08:30:00. */
    @JvmStatic
    fun getDate(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    /** Midnight of the current (adjusted) day, in milliseconds. */
    @JvmStatic
    fun getStartOfToday(): Long {
        // Uses the adjusted instant but the device's default time zone, so "today" is the local
        // calendar day of the server-corrected time.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = getAdjustedMillis()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /** Whether the time in milliseconds falls on the day before today. */
    @JvmStatic
    fun isYesterday(millis: Long): Boolean {
        val start = getStartOfToday()
        // Half-open window, so midnight yesterday counts but midnight today does not. For example,
        // start 1,000,000,000 gives [913,600,000, 1,000,000,000).
        return millis >= start - 86400000L && millis < start
    }

    /** The local date and time of the milliseconds, month counted from 1. */
    @JvmStatic
    fun toDateInfo(millis: Long): DateTime {
        val calendar = Calendar.getInstance()
        // Takes millis as given, without the server offset.
        calendar.timeInMillis = millis
        return fromCalendar(calendar)
    }

    /** The date [days] days after [date], at the same time of day. */
    @JvmStatic
    fun addDaysToCalendar(days: Int, date: DateTime): DateTime {
        val calendar = Calendar.getInstance()
        // clear() zeroes seconds and milliseconds, so only the date, hour and minute carry over.
        // month - 1 converts to Calendar's zero-based months.
        calendar.clear()
        calendar.set(date.year, date.month - 1, date.day, date.hour, date.minute, 0)
        // Calendar rolls over months and years. For example, 2024-01-31 plus 1 gives 2024-02-01,
        // and 2024-03-01 minus 1 gives 2024-02-29.
        calendar.add(Calendar.DAY_OF_MONTH, days)
        return fromCalendar(calendar)
    }

    private fun fromCalendar(calendar: Calendar): DateTime {
        val dateTime = DateTime()
        dateTime.year = calendar.get(Calendar.YEAR)
        // Back to months counted from 1.
        dateTime.month = calendar.get(Calendar.MONTH) + 1
        dateTime.day = calendar.get(Calendar.DAY_OF_MONTH)
        dateTime.hour = calendar.get(Calendar.HOUR_OF_DAY)
        dateTime.minute = calendar.get(Calendar.MINUTE)
        dateTime.setSecond()
        return dateTime
    }
}
