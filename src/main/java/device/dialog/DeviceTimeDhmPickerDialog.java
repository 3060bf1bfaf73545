/*
 * Builds a bottom sheet in code: a bar with cancel, title and confirm over three wheels for day,
 * hour and minute. setTitle, setDays and applyEntity can run before or after the sheet is first
 * shown, because each stores its values in fields. setDays and applyEntity then call updateWheels,
 * which does nothing until onCreate has built the wheels and runs again at the end of onCreate.
 * Cancel and confirm share one listener class, told apart by 0 and 1, and each wheel gets its own
 * selection listener numbered 0 to 2.
 */
package device.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.view.WheelView;
import com.oblenor.common.entity.DateTime;
import com.oblenor.lib.ui.widget.dialog.BaseDialog;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.melvilia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Bottom sheet picking a day from a given list, an hour and a minute. The day row fills savedDay
 * (day of month), savedHour (month, 1-12) and savedMinute (year); confirm reports year, month,
 * day, hour and minute to the callback.
 */
public class DeviceTimeDhmPickerDialog extends BaseDialog {

    public PickerChangeListener callback;

    /** The days offered, in order. */
    public final List<Calendar> days = new ArrayList<>();

    public int savedDay;

    /**
     * Compared with Calendar.MONTH + 1, so it is 1-based: March is 3.
     */
    public int savedHour;

    public int savedMinute;

    /**
     * 0-23, used directly as the hour wheel index because that adapter starts at 0: hour 14
     * selects index 14.
     */
    public int hour;

    /**
     * 0-59, likewise used directly as the minute wheel index.
     */
    public int minute;

    public WheelView dayWheel;

    public WheelView hourWheel;

    public WheelView minuteWheel;

    public TextView titleView;

    public CharSequence title;

    public DeviceTimeDhmPickerDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = TimePickerDialog.barButton(context, R.string.cancel);
        cancel.setOnClickListener(new TimePickerConfirmListener(this, 0));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(ColorUtils.getColor(R.color.common_text_level_1));
        titleView.setText(title);
        TextView confirm = TimePickerDialog.barButton(context, R.string.confirm);
        confirm.setOnClickListener(new TimePickerConfirmListener(this, 1));
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(52)));

        LinearLayout wheels = new LinearLayout(context);
        dayWheel = new WheelView(context);
        dayWheel.setOnItemSelectedListener(new DateTimeWheelListener(this, 0));
        hourWheel = new WheelView(context);
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        // The hour and minute wheels are cyclic, so scrolling past 23 returns to 0.
        hourWheel.setCyclic(true);
        hourWheel.setOnItemSelectedListener(new DateTimeWheelListener(this, 1));
        minuteWheel = new WheelView(context);
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
        minuteWheel.setCyclic(true);
        minuteWheel.setOnItemSelectedListener(new DateTimeWheelListener(this, 2));
        int height = DensityUtil.dp2px(200);
        // Weights 2:1:1 give the day wheel half the width for its longer labels.
        wheels.addView(dayWheel, new LinearLayout.LayoutParams(0, height, 2f));
        wheels.addView(hourWheel, new LinearLayout.LayoutParams(0, height, 1f));
        wheels.addView(minuteWheel, new LinearLayout.LayoutParams(0, height, 1f));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Applies values set before the first show, which updateWheels skipped while dayWheel was
        // null.
        updateWheels();
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the resource so both overloads end in the CharSequence one, which keeps the
        // title for onCreate.
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        // titleView is null before onCreate; the stored title is applied when the bar is built.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Replaces the days offered; each DateTime's year, month (1-12) and day are used.
     */
    public void setDays(List<DateTime> dateTimes) {
        days.clear();
        for (DateTime dateTime : dateTimes) {
            Calendar calendar = Calendar.getInstance();
            // clear() unsets every field first, so the day carries no time of day and only year,
            // month and day are set.
            calendar.clear();
            // Calendar months are 0-based: a DateTime month of 3 becomes 2, which is still March.
            calendar.set(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay());
            days.add(calendar);
        }
        // Rebuilds the day wheel, but the selection only follows if savedDay, savedHour and
        // savedMinute match one of the new days.
        updateWheels();
    }

    /**
     * Opens the picker on the given date and time.
     */
    public void applyEntity(DateTime dateTime) {
        savedDay = dateTime.getDay();
        savedHour = dateTime.getMonth();
        savedMinute = dateTime.getYear();
        hour = dateTime.getHour();
        minute = dateTime.getMinute();
        updateWheels();
    }

    private void updateWheels() {
        if (dayWheel == null) {
            return;
        }
        // Each label is the month and day followed by the locale's short weekday name.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd EEE", Locale.getDefault());
        List<String> labels = new ArrayList<>();
        int dayIndex = 0;
        for (int i = 0; i < days.size(); i++) {
            Calendar day = days.get(i);
            labels.add(format.format(day.getTime()));
            // The loop has no break: if two days match, the later one is selected. If none
            // matches, dayIndex stays 0 and the first day is shown.
            if (day.get(Calendar.YEAR) == savedMinute && day.get(Calendar.MONTH) + 1 == savedHour
                    && day.get(Calendar.DATE) == savedDay) {
                dayIndex = i;
            }
        }
        // A new adapter is built on each call, so the wheel always shows the current days list; an
        // empty list gives an empty wheel.
        dayWheel.setAdapter(new ArrayWheelAdapter<>(labels));
        dayWheel.setCurrentItem(dayIndex);
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
    }

    /**
     * Closes the picker without reporting.
     */
    public void dismissFromOuter() {
        dismiss();
    }
}
