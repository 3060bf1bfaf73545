/*
 * Drives up to three WheelViews found under a host view. setPicker builds the year list and
 * attaches DayRangeListener instances to the year and month wheels. It also calls them directly
 * once, so the lower wheels are built before their positions are set. setDayRange rebuilds the day
 * wheel for one month. The style setters apply one value to every wheel present, and
 * getCurrentText reads back the current items.
 */
package app.widget;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.oblenor.melvilia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The year, month and day wheels of a date picker (ids year, month and day under the given view),
 * limited to a date range. "Max" bounds are the start of the range and "min" bounds its end. The
 * year wheel opens with a placeholder at position 0; the year and month wheels update the wheels
 * below them through DayRangeListener.
 */
public class DateWheelDialog {

    public final View view;
    /**
     * Visibility flags in the order year, month, day; a null or short array hides the wheels it
     * does not cover.
     */
    public final boolean[] type;
    public int startYear;
    public int endYear;
    /**
     * Month and day bounds default to the widest range, 1 to 12 and 1 to 31, until they are set.
     */
    public int startMonth = 1;
    public int endMonth = 12;
    public int startDay = 1;
    public int endDay = 31;
    public int selectedYear;
    public boolean lunarMode;
    public boolean isCenterLabel = true;
    public Object dividerType;
    /**
     * One slot per unit, in the order year, month, day, hour, minute, second.
     */
    public final int[] textXOffsets = new int[6];

    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;

    /**
     * Month numbers are held as strings because setDayRange compares String.valueOf(month); a
     * month in neither list is treated as February.
     */
    private final List<String> bigMonths = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
    private final List<String> smallMonths = Arrays.asList("4", "6", "9", "11");

    public DateWheelDialog(View view, boolean[] type, int startYear, int endYear) {
        this.view = view;
        this.type = type;
        this.startYear = startYear;
        this.endYear = endYear;
        this.selectedYear = startYear;
        // A missing id leaves that wheel null; the constructor's loop and wheels() skip null
        // wheels.
        yearWheel = view.findViewById(R.id.year);
        monthWheel = view.findViewById(R.id.month);
        dayWheel = view.findViewById(R.id.day);
        // Only the wheels enabled in type are shown: year, month, day.
        WheelView[] wheels = {yearWheel, monthWheel, dayWheel};
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i] != null) {
                wheels[i].setVisibility(type != null && type.length > i && type[i] ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setLunarMode(boolean lunar) {
        lunarMode = lunar;
    }

    public int getMaxYear() {
        return startYear;
    }

    public int getMaxMonth() {
        return startMonth;
    }

    public int getMaxDay() {
        return startDay;
    }

    public int getMinYear() {
        return endYear;
    }

    public int getMinMonth() {
        return endMonth;
    }

    public int getMinDay() {
        return endDay;
    }

    /**
     * For example, setMaxYear(1990) with endYear 2020 makes setPicker list the years 1990 through
     * 2020.
     */
    public void setMaxYear(int year) {
        startYear = year;
    }

    public void setMaxMonth(int month) {
        startMonth = month;
    }

    public void setMaxDay(int day) {
        startDay = day;
    }

    public void setMinYear(int year) {
        endYear = year;
    }

    public void setMinMonth(int month) {
        endMonth = month;
    }

    public void setMinDay(int day) {
        endDay = day;
    }

    /**
     * Fills the wheels for the range and moves them to the given date; month is zero-based as in
     * Calendar. Hour, minute and second have no wheels here.
     */
    @SuppressWarnings("unchecked")
    public void setPicker(int year, int month, int day, int hour, int minute, int second) {
        // Index 0 holds an empty entry, so a year sits at index year - startYear + 1.
        List<String> years = new ArrayList<>();
        years.add("");
        for (int y = startYear; y <= endYear; y++) {
            years.add(String.valueOf(y));
        }
        yearWheel.setAdapter(new ArrayWheelAdapter<>(years));
        yearWheel.setOnItemSelectedListener(new DayRangeListener(this, bigMonths, smallMonths, 0));
        monthWheel.setOnItemSelectedListener(new DayRangeListener(this, bigMonths, smallMonths, 1));
        // A year outside the range falls back to index 1, the first real year; for example, 2005
        // in the range 2000 to 2010 gives index 6.
        int yearIndex = year >= startYear && year <= endYear ? year - startYear + 1 : 1;
        yearWheel.setCurrentItem(yearIndex);
        // The year listener builds the month and day wheels for the chosen year.
        new DayRangeListener(this, bigMonths, smallMonths, 0).onItemSelected(yearIndex);
        // Read after the year listener has run, so it holds the months built for the chosen year;
        // a null adapter leaves the month unset.
        WheelAdapter<Object> months = monthWheel.getAdapter();
        if (months != null) {
            // Calendar months are zero-based, so month 4 is looked up as 5; a match at index 0 is
            // skipped like a miss.
            int monthIndex = months.indexOf(month + 1);
            if (monthIndex > 0) {
                monthWheel.setCurrentItem(monthIndex);
                new DayRangeListener(this, bigMonths, smallMonths, 1).onItemSelected(monthIndex);
            }
        }
        WheelAdapter<Object> days = dayWheel.getAdapter();
        if (days != null) {
            int dayIndex = days.indexOf(day);
            if (dayIndex >= 0) {
                dayWheel.setCurrentItem(dayIndex);
            }
        }
    }

    /**
     * Fills the day wheel with startDay up to endDay, cut to the length of the month: 31 days for
     * bigMonths, 30 for smallMonths, 28 or 29 for February.
     */
    public void setDayRange(int year, int month, int startDay, int endDay, List<String> bigMonths, List<String> smallMonths) {
        int monthDays;
        // month is compared as its decimal string, so it is one-based here, unlike setPicker's
        // argument.
        if (bigMonths.contains(String.valueOf(month))) {
            monthDays = 31;
        } else if (smallMonths.contains(String.valueOf(month))) {
            monthDays = 30;
        } else if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            monthDays = 29;
        } else {
            monthDays = 28;
        }
        // The old position is read before the new adapter replaces the items, so it can be checked
        // against the new count.
        int selected = dayWheel.getCurrentItem();
        // endDay is cut to the month's length; for example, endDay 31 in April gives the days
        // startDay to 30.
        dayWheel.setAdapter(new NumericWheelAdapter(startDay, Math.min(endDay, monthDays)));
        int count = dayWheel.getAdapter().getItemsCount();
        // A selection past the new end moves to the last day; for example, with startDay 1, index
        // 30 (day 31) becomes 29 in a 30-day month, and an empty adapter moves it to 0.
        if (selected > count - 1) {
            dayWheel.setCurrentItem(Math.max(count - 1, 0));
        }
    }

    /**
     * The picked date as "year-month-day", e.g. "2024-5-17".
     */
    public String getCurrentText() {
        // A wheel without an adapter, or at the year placeholder, adds an empty part; for example,
        // the placeholder gives "-5-17".
        return itemText(yearWheel) + "-" + itemText(monthWheel) + "-" + itemText(dayWheel);
    }

    private static String itemText(WheelView wheel) {
        if (wheel == null || wheel.getAdapter() == null) {
            return "";
        }
        Object item = wheel.getAdapter().getItem(wheel.getCurrentItem());
        return item == null ? "" : item.toString();
    }

    /**
     * Only the year, month and day labels are applied; a null argument keeps that wheel's current
     * label.
     */
    public void setLabels(String year, String month, String day, String hour, String minute, String second) {
        if (year != null) {
            yearWheel.setLabel(year);
        }
        if (month != null) {
            monthWheel.setLabel(month);
        }
        if (day != null) {
            dayWheel.setLabel(day);
        }
    }

    /**
     * Kept for the wheels' text placement; the wheel view centres its text itself.
     */
    public void setTextXOffset(int year, int month, int day, int hour, int minute, int second) {
        // The values are stored in textXOffsets in unit order; the wheels themselves are not
        // changed.
        int[] offsets = {year, month, day, hour, minute, second};
        System.arraycopy(offsets, 0, textXOffsets, 0, offsets.length);
    }

    public void setDividerType(Object dividerType) {
        this.dividerType = dividerType;
    }

    /**
     * Like the style setters below, applies the value to every wheel that exists, hidden ones
     * included.
     */
    public void setItemsVisible(int count) {
        for (WheelView wheel : wheels()) {
            wheel.setItemsVisibleCount(count);
        }
    }

    public void setAlphaGradient(boolean alphaGradient) {
        for (WheelView wheel : wheels()) {
            wheel.setAlphaGradient(alphaGradient);
        }
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels()) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setDividerColor(int color) {
        for (WheelView wheel : wheels()) {
            wheel.setDividerColor(color);
        }
    }

    public void setLineSpacingMultiplier(float multiplier) {
        for (WheelView wheel : wheels()) {
            wheel.setLineSpacingMultiplier(multiplier);
        }
    }

    public void setTextColorOut(int color) {
        for (WheelView wheel : wheels()) {
            wheel.setTextColorOut(color);
        }
    }

    public void setTextColorCenter(int color) {
        for (WheelView wheel : wheels()) {
            wheel.setTextColorCenter(color);
        }
    }

    /**
     * Returns a new list on each call, in the order year, month, day, with null wheels left out.
     */
    private List<WheelView> wheels() {
        List<WheelView> wheels = new ArrayList<>();
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel}) {
            if (wheel != null) {
                wheels.add(wheel);
            }
        }
        return wheels;
    }
}
