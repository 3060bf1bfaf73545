package app.chart

import java.util.Calendar
import java.util.Locale

/**
 * Gives the day of the week for the current time, using Calendar.DAY_OF_WEEK, where Sunday is 1
 * and Saturday is 7.
 */
object DayOfWeekProvider : Function0<Int> {
    /**
     * Returns the current system day of week as one of [Calendar.DAY_OF_WEEK].
     */
    override fun invoke(): Int {
        // With Locale.CHINA the calendar uses that locale's week rules, but DAY_OF_WEEK still
        // follows the Sunday=1 numbering.
        val calendar = Calendar.getInstance(Locale.CHINA)
        return calendar.get(Calendar.DAY_OF_WEEK)
    }
}
