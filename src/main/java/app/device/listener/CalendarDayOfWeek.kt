package app.device.listener

import java.util.Calendar
import java.util.Locale

/**
 * 获取当前日期的星期几
 *
 * 返回值：1=星期日, 2=星期一, 3=星期二, 4=星期三, 5=星期四, 6=星期五, 7=星期六
 */
object CalendarDayOfWeek : () -> Int {

    override fun invoke(): Int {
        // Field 7 is Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday.
        return Calendar.getInstance(Locale.CHINA).get(7) // 1=星期日，2=星期一... 7=星期六
    }
}
