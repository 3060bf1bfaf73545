/*
 * Keeps the month and day wheels of a DateWheelDialog in step when the year wheel (kind 0) or the
 * month wheel (kind 1) changes. List contents and day counts come from CalendarUtil. Each branch
 * swaps in new ArrayWheelAdapters and then pulls the day position back inside the new day count.
 * Any other kind throws NullPointerException on selection.
 */
package app.widget

import com.oblenor.lib.log.LogUtil
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import k.CalendarUtil
import com.contrarywind.listener.OnItemSelectedListener

class WheelDateListener(val owner: DateWheelDialog, val kind: Int) : OnItemSelectedListener {

    override fun onItemSelected(index: Int) {
        when (kind) {
            0 -> {
                LogUtil.d("year selected index:{}", index)
                // This year wheel has no placeholder, so position 0 is startYear.
                val year = index + owner.startYear

                owner.monthWheel!!.adapter = ArrayWheelAdapter(CalendarUtil.getMonthList(year))
                // When getRangeMonthCount(year) is nonzero and the month position is beyond that
                // count minus one, the position moves forward by one. Otherwise it is reassigned
                // unchanged.
                if (CalendarUtil.getRangeMonthCount(year) != 0 && owner.monthWheel!!.currentItem > CalendarUtil.getRangeMonthCount(year) - 1) {
                    owner.monthWheel!!.currentItem = owner.monthWheel!!.currentItem + 1
                } else {
                    owner.monthWheel!!.currentItem =  owner.monthWheel!!.currentItem
                }

                val selectedDay = owner.dayWheel!!.currentItem
                // Past that count, position count + 1 takes both its day list and its day count
                // from getLastMonth(year), while other positions use getDayCount with the position
                // itself. Within the count the position is 0-based, so 1 is added to form the
                // month.
                val dayCount = if (CalendarUtil.getRangeMonthCount(year) != 0 && owner.monthWheel!!.currentItem > CalendarUtil.getRangeMonthCount(year) - 1) {
                        if (owner.monthWheel!!.currentItem == CalendarUtil.getRangeMonthCount(year) + 1) {
                                owner.dayWheel!!.adapter = ArrayWheelAdapter(CalendarUtil.getDayList(CalendarUtil.getLastMonth(year)))
                                CalendarUtil.getLastMonth(year)
                        } else {
                                owner.dayWheel!!.adapter = ArrayWheelAdapter(CalendarUtil.getDayList(CalendarUtil.getDayCount(year, owner.monthWheel!!.currentItem)))
                                CalendarUtil.getDayCount(year, owner.monthWheel!!.currentItem)
                        }
                        } else {
                        owner.dayWheel!!.adapter = ArrayWheelAdapter(CalendarUtil.getDayList(CalendarUtil.getDayCount(year, owner.monthWheel!!.currentItem + 1)))
                        CalendarUtil.getDayCount(year, owner.monthWheel!!.currentItem + 1)
                        }
                // Clamps the day position: with 30 days, position 30 becomes 29.
                if (selectedDay > dayCount - 1) {
                    owner.dayWheel!!.currentItem = dayCount - 1
                }
            }
            1 -> {
                LogUtil.d("month selected index:{}", index)
                val year = owner.yearWheel!!.currentItem + owner.startYear
                val selectedDay = owner.dayWheel!!.currentItem
                val dayCount = if (CalendarUtil.getRangeMonthCount(year) != 0 && index > CalendarUtil.getRangeMonthCount(year) - 1) {
                    // The outer test uses index, but this one reads monthWheel.currentItem; the
                    // day count itself still uses index.
                    if (owner.monthWheel!!.currentItem == CalendarUtil.getRangeMonthCount(year) + 1) {
                            owner.dayWheel!!.adapter = ArrayWheelAdapter(CalendarUtil.getDayList(CalendarUtil.getLastMonth(year)))
                            CalendarUtil.getLastMonth(year)
                    } else {
                            owner.dayWheel!!.adapter = ArrayWheelAdapter(CalendarUtil.getDayList(CalendarUtil.getDayCount(year, index)))
                            CalendarUtil.getDayCount(year, index)
                    }
                } else {
                        owner.dayWheel!!.adapter = ArrayWheelAdapter(CalendarUtil.getDayList(CalendarUtil.getDayCount(year, index + 1)))
                        CalendarUtil.getDayCount(year, index + 1)
                }
                if (selectedDay > dayCount - 1) {
                    owner.dayWheel!!.currentItem = dayCount - 1
                }
            }
            else -> {
                throw NullPointerException()
            }
        }
    }
}
