/*
 * Builds two non-cyclic wheels in code, each taking half the width, over lists of zero-padded
 * strings: "00" to "23" for hours and "00" to "59" for minutes. When a wheel reports an index, its
 * TimeChangeListener runs first with the entry text. The TimeSelectedListener then gets the index
 * and getTime(), so anything the change listener stored into currentHour or currentMinute is
 * already in the reported time. setTime works the other way: it parses "HH:mm" into the two fields
 * and moves both wheels.
 */
package com.oblenor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.contrarywind.adapter.WheelAdapter;
import com.oblenor.common.entity.DateTime;
import com.oblenor.common.widget.wheel.ValueWheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Hour and minute wheels side by side. A wheel coming to rest updates currentHour or
 * currentMinute through its change listener, then reports the time as "HH:mm".
 */
public class TimePickerView extends LinearLayout {

    /**
     * Hour entries "00" to "23". The index equals the hour, which setTime relies on when it calls
     * setCurrentItem(hour).
     */
    public final List<String> hourList = new ArrayList<>();
    public final List<String> minuteList = new ArrayList<>();
    /**
     * Read by getTime. setTime writes them only after both parts pass parsing and the range
     * checks.
     */
    public int currentHour;
    public int currentMinute;
    public OnTimeChangedListener timeChangedListener;
    private TimeSelectedListener selectListener;
    private final ValueWheelView hourWheel;
    private final ValueWheelView minuteWheel;

    public interface OnTimeChangedListener {
        void onTimeChanged(DateTime time);
    }

    public TimePickerView(Context context) {
        this(context, null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < 24; i++) {
            hourList.add(formatTime(i));
        }
        for (int i = 0; i < 60; i++) {
            minuteList.add(formatTime(i));
        }
        hourWheel = createWheel(hourList, new HourChangeListener(this));
        minuteWheel = createWheel(minuteList, new MinuteChangeListener(this));
        addView(hourWheel, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(minuteWheel, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * The adapter reads the passed list directly, so the wheel and the list share the same
     * entries.
     */
    private ValueWheelView createWheel(List<String> values, TimeChangeListener changeListener) {
        ValueWheelView wheel = new ValueWheelView(getContext());
        wheel.setCyclic(false);
        wheel.setAdapter(new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return values.size();
            }

            @Override
            public String getItem(int index) {
                return values.get(index);
            }

            @Override
            public int indexOf(String o) {
                return values.indexOf(o);
            }
        });
        wheel.setOnItemSelectedListener(index -> {
            // Ignores indexes outside the list, so values.get cannot throw.
            if (index < 0 || index >= values.size()) {
                return;
            }
            changeListener.onValueChanged(values.get(index));
            if (selectListener != null) {
                // The position passed on is the index within the wheel that moved, not a combined
                // time index.
                selectListener.onTimeSelected(index, getTime());
            }
        });
        return wheel;
    }

    public static String formatTime(int value) {
        // Locale.US keeps ASCII digits whatever the device locale; for example, 7 becomes "07".
        return String.format(Locale.US, "%02d", value);
    }

    public void setSelectListener(TimeSelectedListener listener) {
        this.selectListener = listener;
    }

    /**
     * The time shown, as "HH:mm".
     */
    public String getTime() {
        // Example: currentHour 9 and currentMinute 5 give "09:05".
        return formatTime(currentHour) + ":" + formatTime(currentMinute);
    }

    /**
     * Shows the time given as "HH:mm"; text in another form leaves the wheels unchanged.
     */
    public void setTime(String time) {
        if (time == null) {
            return;
        }
        // For example, "9:5" splits into "9" and "5" and is accepted as 09:05, while "09:05:00"
        // has three parts and is ignored.
        String[] parts = time.split(":");
        if (parts.length != 2) {
            return;
        }
        try {
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            // The ranges come from the list sizes, so hours run 0 to 23 and minutes 0 to 59;
            // "24:00" is rejected.
            if (hour < 0 || hour >= hourList.size() || minute < 0 || minute >= minuteList.size()) {
                return;
            }
            // Both fields change only after every check passes, so a rejected string never leaves
            // a half-updated time.
            currentHour = hour;
            currentMinute = minute;
            hourWheel.setCurrentItem(hour);
            minuteWheel.setCurrentItem(minute);
        } catch (NumberFormatException e) {
            // not "HH:mm": keep the current time
        }
    }
}
