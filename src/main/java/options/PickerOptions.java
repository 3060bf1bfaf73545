/*
 * A plain data holder: public fields with preset defaults and no checks, so whatever a builder
 * writes is read as is. Only pickerType is fixed by the constructor.
 */
package options;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

import listener.OnTimeSelectListener;

/**
 * Settings of a wheel picker, filled in by its builder and read when the picker view is built.
 */
public class PickerOptions {

    public final int pickerType;

    public Context context;
    public OnTimeSelectListener listener;
    public View.OnClickListener cancelListener;
    /** The view the picker is attached to; the activity's decor view when left null. */
    public ViewGroup wheelParent;

    /** Columns shown: year, month, day, hours, minutes, seconds. */
    public boolean[] type = {true, true, true, false, false, false};
    /**
     * The calendar fields start null; no default date is chosen here.
     */
    public Calendar selectedDate;
    public Calendar startDate;
    public Calendar endDate;
    /**
     * The year bounds default to 1900 and 2100; nothing here checks the start against the end.
     */
    public int startYear = 1900;
    public int endYear = 2100;

    public String labelYear;
    public String labelMonth;
    public String labelDay;
    public String labelHours;
    public String labelMinutes;
    public String labelSeconds;

    public String submitText;
    public String cancelText;
    public String titleText;

    /**
     * Colors are ARGB ints, and each default has alpha FF, so it is fully opaque.
     */
    public int confirmColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;
    public int titleColor = 0xFF000000;
    public int titleBackgroundColor = 0xFFF5F5F5;
    public int backgroundColor = 0xFFFFFFFF;
    public int wheelBackgroundColor = 0xFFFFFFFF;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public int dividerColor = 0xFFD5D5D5;
    public float dividerWidth;
    /**
     * Typed as Object, so any divider style value is accepted without a check.
     */
    public Object dividerType;

    public int titleSize = 18;
    public int labelSize = 18;
    public int textSize = 18;
    public float lineSpacing = 1.6f;
    /**
     * Each wheel shows nine rows by default.
     */
    public int itemsVisibleCount = 9;
    public boolean isAlphaGradient;
    public boolean cyclic;
    public boolean isCenterLabel;
    /**
     * touchOutside starts true, while cyclic wheels, the alpha gradient, centered labels and
     * dialog mode all start false.
     */
    public boolean touchOutside = true;
    public boolean dialogMode;

    public PickerOptions(int pickerType) {
        this.pickerType = pickerType;
    }
}
