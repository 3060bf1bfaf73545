/*
 * Reacts to a selection on the year wheel (kind 0) or the month wheel (any other kind) of a
 * DateWheelDialog. It rebuilds the wheels below the changed one and asks the dialog for a matching
 * day range. The year branch replaces the month adapter, clamps the month position and records
 * selectedYear. The month branch reads that stored year back, so a year selection has to come
 * first for the year to be current. Position 0 on either wheel is a placeholder that reduces the
 * lower wheels to a single 0 entry.
 */
package app.widget

import com.oblenor.lib.log.LogUtil
import com.contrarywind.listener.OnItemSelectedListener
import com.bigkoo.pickerview.adapter.NumericWheelAdapter

class DayRangeListener(val owner: DateWheelDialog, val bigMonths: List<String>, val smallMonths: List<String>, val kind: Int) : OnItemSelectedListener {

    override fun onItemSelected(index: Int) {
        when (kind) {
            0 -> {
                LogUtil.d("year selected index:{}", index)
                // Year position 0 is the placeholder: the month and day wheels get a 0..0 range
                // and return to their first position, and selectedYear is left as it was.
                if (index == 0) {
                    owner.monthWheel!!.adapter = NumericWheelAdapter(0, 0)
                    owner.monthWheel!!.currentItem = 0
                    owner.dayWheel!!.adapter = NumericWheelAdapter(0, 0)
                    owner.dayWheel!!.currentItem = 0
                } else {
                    // Position 1 is startYear because position 0 is the placeholder; with
                    // startYear 2020, position 3 gives 2022.
                    val year = index + owner.startYear - 1
                    owner.selectedYear = year
                    var selectedMonth = owner.monthWheel!!.currentItem
                    // A range inside one year is tested first, because there the start and end
                    // bounds for both month and day fall in the same year.
                    if (owner.startYear == owner.endYear) {
                        // 起始日期同年
                        owner.monthWheel!!.adapter = NumericWheelAdapter(owner.startMonth, owner.endMonth)
                        // The previous month position is kept only while it is at most itemsCount
                        // - 2. A larger one is pulled back to that position, and the wheel is
                        // moved there before the month is derived.
                        if (selectedMonth > owner.monthWheel!!.adapter.itemsCount - 2) {
                            selectedMonth = owner.monthWheel!!.adapter.itemsCount - 2
                            owner.monthWheel!!.currentItem = selectedMonth
                        }
                        // Month positions start at 1 after the placeholder, so minus one maps
                        // position 1 to startMonth; setDayRange receives this value as
                        // computed.
                        val month = selectedMonth + owner.startMonth - 1
                        if (selectedMonth > 0) {
                            // For a single-month range the days run startDay..endDay. The start
                            // month begins at startDay, the end month stops at endDay, and months
                            // in between get 1..31. The upper bound 31 is passed to setDayRange
                            // together with bigMonths and smallMonths.
                            if (owner.startMonth == owner.endMonth) {
                                owner.setDayRange(year, month, owner.startDay, owner.endDay, bigMonths, smallMonths)
                            } else {
                                if (month == owner.startMonth) {
                                    owner.setDayRange(year, month, owner.startDay, 31, bigMonths, smallMonths)
                                } else if (month == owner.endMonth) {
                                    owner.setDayRange(year, month, 1, owner.endDay, bigMonths, smallMonths)
                                } else {
                                    owner.setDayRange(year, month, 1, 31, bigMonths, smallMonths)
                                }
                            }
                        } else {
                            // Month position 0 is the placeholder and asks for a 0..0 day range.
                            owner.setDayRange(year, month, 0, 0, bigMonths, smallMonths)
                        }
                    } else {
                        // A start year runs from startMonth to December, so only its first month
                        // is limited, to begin at startDay.
                        if (year == owner.startYear) {
                            owner.monthWheel!!.adapter = NumericWheelAdapter(owner.startMonth, 12)
                            if (selectedMonth > owner.monthWheel!!.adapter.itemsCount - 2) {
                                selectedMonth = owner.monthWheel!!.adapter.itemsCount - 2
                                owner.monthWheel!!.currentItem = selectedMonth
                            }
                            // With startMonth 10, position 1 maps to October and position 3 to
                            // December.
                            val month = selectedMonth + owner.startMonth - 1
                            if (selectedMonth > 0) {
                                if (month == owner.startMonth) {
                                    owner.setDayRange(year, month, owner.startDay, 31, bigMonths, smallMonths)
                                } else {
                                    owner.setDayRange(year, month, 1, 31, bigMonths, smallMonths)
                                }
                            } else {
                                owner.setDayRange(year, month, 0, 0, bigMonths, smallMonths)
                            }
                        } else if (year == owner.endYear) {
                            // An end year runs from January to endMonth, so the position is the
                            // month number itself and only endMonth is cut off at endDay.
                            owner.monthWheel!!.adapter = NumericWheelAdapter(1, owner.endMonth)
                            if (selectedMonth > owner.monthWheel!!.adapter.itemsCount - 2) {
                                selectedMonth = owner.monthWheel!!.adapter.itemsCount - 2
                                owner.monthWheel!!.currentItem = selectedMonth
                            }
                            val month = selectedMonth
                            if (selectedMonth > 0) {
                                if (month == owner.endMonth) {
                                    owner.setDayRange(year, month, 1, owner.endDay, bigMonths, smallMonths)
                                } else {
                                    owner.setDayRange(year, month, 1, 31, bigMonths, smallMonths)
                                }
                            } else {
                                owner.setDayRange(year, month, 0, 0, bigMonths, smallMonths)
                            }
                        } else {
                            // A year strictly between the bounds gets all twelve months and no
                            // clamping.
                            owner.monthWheel!!.adapter = NumericWheelAdapter(1, 12)

                            if (selectedMonth > 0) {
                                // The position is read again after the adapter swap and used
                                // directly as the month number, with a full 1..31 range.
                                selectedMonth = owner.monthWheel!!.currentItem
                                owner.setDayRange(year, selectedMonth, 1, 31, bigMonths, smallMonths)
                            } else {
                                selectedMonth = owner.monthWheel!!.currentItem
                                owner.setDayRange(year, selectedMonth, 0, 0, bigMonths, smallMonths)
                            }
                        }
                    }

                }
            }
            else -> {
                LogUtil.d("month selected index:{}", index)
                if (index == 0) {
                    owner.dayWheel!!.adapter = NumericWheelAdapter(0, 0)
                    owner.dayWheel!!.currentItem = 0
                } else {
                    if (owner.startYear == owner.endYear) {
                        // 起始日期同年
                        val month = index + owner.startMonth - 1
                        // The year comes from the selectedYear stored by the year branch, not from
                        // the year wheel.
                        val year = owner.selectedYear
                        if (owner.startMonth == owner.endMonth) {
                            owner.setDayRange(year, month, owner.startDay, owner.endDay, bigMonths, smallMonths)
                        } else {
                            if (owner.startMonth == month) {
                                owner.setDayRange(year, month, owner.startDay, 31, bigMonths, smallMonths)
                            } else if (owner.endMonth == month) {
                                owner.setDayRange(year, month, 1, owner.endDay, bigMonths, smallMonths)
                            } else {
                                owner.setDayRange(year, month, 1, 31, bigMonths, smallMonths)
                            }
                        }
                    } else {
                        val year = owner.selectedYear
                        if (year == owner.startYear) {
                            // The start-year wheel begins at startMonth, so position 1 maps to
                            // startMonth.
                            val month = index + owner.startMonth - 1
                            if (month == owner.startMonth) {
                                owner.setDayRange(year, month, owner.startDay, 31, bigMonths, smallMonths)
                            } else {
                                owner.setDayRange(year, month, 1, 31, bigMonths, smallMonths)
                            }
                        } else if (year == owner.endYear) {
                            // End-year and middle-year wheels start at January, so the index is
                            // already the month number. With endMonth 4, position 4 ends at endDay
                            // and positions 1 to 3 get 1..31.
                            val month = index
                            if (month == owner.endMonth) {
                                owner.setDayRange(year, month, 1, owner.endDay, bigMonths, smallMonths)
                            } else {
                                owner.setDayRange(year, month, 1, 31, bigMonths, smallMonths)
                            }

                        } else {
                            val month = index
                            owner.setDayRange(year, month, 1, 31, bigMonths, smallMonths)
                        }
                    }

                }
            }
        }
    }
}
