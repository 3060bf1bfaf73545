/*
 * Shows a bottom-anchored date and time picker: it inflates a shell layout into the activity
 * window or a supplied parent, fills it with a time layout and builds a DateWheelDialog over it
 * from PickerOptions. Init checks the start and end dates, lets adjustDateRange push them into the
 * wheel group's limits and maybe replace selectedDate, and only then reads selectedDate for the
 * starting position. mPickerOptions and wheelGroup are shared by init, adjustDateRange and
 * onClick. A submit click turns the wheels' text into year, month and day tags on the content
 * container, hands it to the listener and dismisses.
 */
package app.widget

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import base.BasePickerView
import com.oblenor.melvilia.R as SobotR
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import options.PickerOptions
import java.util.Calendar

class TimePickerView2(pickerOptions: PickerOptions) :
    BasePickerView(pickerOptions.context), View.OnClickListener {
    /**
     * onClick compares a clicked view's tag with these strings; the buttons below get literal tags
     * with the same values.
     */
    private val submitTag: String
    private val cancelTag: String

    //控件
    var wheelGroup: DateWheelDialog? = null

    init {
        submitTag = "submit"
        cancelTag = "cancel"
        mPickerOptions = pickerOptions
        val context: Context = pickerOptions.context
        // The content container is full width and pinned to the bottom.
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        val gravity = Gravity.BOTTOM
        val layoutParams: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(width, height, gravity)
        val inflater: LayoutInflater = LayoutInflater.from(this.context)
        applyConfig()
        // Without a supplied parent the window's decor view is used, so the context must then be
        // an Activity or the cast throws ClassCastException.
        if (mPickerOptions.wheelParent == null) {
            mPickerOptions.wheelParent = (this.context as Activity).window.decorView as ViewGroup
        }
        // attachToRoot is false, so the parent only supplies layout params; they are then replaced
        // by -1 on both axes, which is MATCH_PARENT.
        rootView = inflater.inflate(
            R.layout.layout_basepickerview,
            mPickerOptions.wheelParent,
            false
        ) as ViewGroup
        rootView.layoutParams = FrameLayout.LayoutParams(
            -1,
            -1
        )
        val backgroundColor = mPickerOptions.backgroundColor
        // -1 counts as "no colour chosen", and only other values change the root background.
        if (backgroundColor != -1) {
            rootView.setBackgroundColor(backgroundColor)
        }
        contentContainer =
            rootView.findViewById<View>(SobotR.id.content_container) as ViewGroup
        contentContainer.setLayoutParams(layoutParams)
        applyConfig()
        // Focus in touch mode lets the root receive key events for the key listener attached next.
        rootView.setFocusable(true)
        rootView.setFocusableInTouchMode(true)
        rootView.setOnKeyListener(keyListener)
        // Only bottom gravity has slide animations; anything else resolves to -1
        val animType = animGravity
        animIn = AnimationUtils.loadAnimation(
            this.context,
            if (animType != Gravity.BOTTOM) -1 else R.anim.pickerview_slide_in_bottom
        )
        animOut = AnimationUtils.loadAnimation(
            this.context,
            if (animType == Gravity.BOTTOM) R.anim.pickerview_slide_out_bottom else -1
        )
        val layoutRes: Int = R.layout.cat_view_picker_time
        // With a root and no attachToRoot flag, inflate attaches the layout and returns
        // contentContainer itself, so contentSelectView is the container.
        val contentSelectView = LayoutInflater.from(pickerOptions.context)
            .inflate(layoutRes, contentContainer)
        val tv_title: TextView = contentContainer.findViewById<View>(SobotR.id.tvTitle) as TextView
        val btnSubmit: Button = contentContainer.findViewById<View>(SobotR.id.btnSubmit) as Button
        val btnCancel: Button = contentContainer.findViewById<View>(SobotR.id.btnCancel) as Button
        btnSubmit.tag = "submit"
        btnCancel.tag = "cancel"
        // onClick ignores the container unless its tag equals one of the two tag strings.
        contentSelectView.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
        // Null or empty option text falls back to string resources; an empty title is shown blank.
        btnSubmit.text =
            if (TextUtils.isEmpty(mPickerOptions.submitText)) context.resources.getString(R.string.submit) else mPickerOptions.submitText
        btnCancel.text =
            if (TextUtils.isEmpty(mPickerOptions.cancelText)) context.resources.getString(R.string.cancel) else mPickerOptions.cancelText
        tv_title.text =
            if (TextUtils.isEmpty(mPickerOptions.titleText)) "" else mPickerOptions.titleText
        tv_title.setTextColor(mPickerOptions.titleColor)
        tv_title.textSize = mPickerOptions.titleSize.toFloat()
        // The wheels are built inside this layout, and its background comes from the options.
        val timepickerView =
            contentContainer.findViewById<View>(SobotR.id.timepicker) as LinearLayout
        timepickerView.setBackgroundColor(mPickerOptions.wheelBackgroundColor)

        // 时间转轮
        val type = mPickerOptions.type
        val startYear = mPickerOptions.startYear
        val endYear = mPickerOptions.endYear
        // The wheel group must exist before adjustDateRange runs, because that method dereferences
        // it with !!.
        wheelGroup = DateWheelDialog(timepickerView, type, startYear, endYear)

        // Lunar mode is always turned off here.
        val isLunarCalendar = false
        wheelGroup!!.setLunarMode(isLunarCalendar)

        // With both dates, start must not be after end; with one date, only its year is checked. A
        // start year of 1899 throws, but 1900 passes, and an end year of 2101 throws. Each path
        // that does not throw calls adjustDateRange exactly once.
        if (mPickerOptions.startDate != null && mPickerOptions.endDate != null) {
            if (mPickerOptions.startDate!!.getTimeInMillis() > mPickerOptions.endDate!!.getTimeInMillis()) {
                throw IllegalArgumentException("startDate can't be later than endDate")
            } else {
                adjustDateRange()
            }
        } else if (mPickerOptions.startDate != null) {
            if (mPickerOptions.startDate!!.get(Calendar.YEAR) < 1900) {
                throw IllegalArgumentException("The startDate can not as early as 1900")
            } else {
                adjustDateRange()
            }
        } else if (mPickerOptions.endDate != null) {
            if (mPickerOptions.endDate!!.get(Calendar.YEAR) > 2100) {
                throw IllegalArgumentException("The endDate should not be later than 2100")
            } else {
                adjustDateRange()
            }
        } else {
            adjustDateRange()
        }

        // With no selection, all six fields stay 0. Otherwise month is Calendar's zero-based
        // value, unlike the +1 used in adjustDateRange: 15 March 2024 14:05:30 gives 2024, 2, 15,
        // 14, 5, 30.
        var year = 0
        var month = 0
        var day = 0
        var hour = 0
        var minute = 0
        var second = 0
        if (mPickerOptions.selectedDate == null) {
            year = 0
            month = 0
            day = 0
            hour = 0
            minute = 0
            second = 0
        } else {
            year = mPickerOptions.selectedDate!!.get(Calendar.YEAR)
            month = mPickerOptions.selectedDate!!.get(Calendar.MONTH)
            day = mPickerOptions.selectedDate!!.get(Calendar.DAY_OF_MONTH)
            hour = mPickerOptions.selectedDate!!.get(Calendar.HOUR_OF_DAY)
            minute = mPickerOptions.selectedDate!!.get(Calendar.MINUTE)
            second = mPickerOptions.selectedDate!!.get(Calendar.SECOND)
        }
        wheelGroup!!.setPicker(year, month, day, hour, minute, second)

        wheelGroup!!.setLabels(
            mPickerOptions.labelYear,
            mPickerOptions.labelMonth,
            mPickerOptions.labelDay,
            mPickerOptions.labelHours,
            mPickerOptions.labelMinutes,
            mPickerOptions.labelSeconds
        )
        // The horizontal text offsets of all six wheels are fixed at zero.
        wheelGroup!!.setTextXOffset(
           0,
            0,
            0,
            0,
            0,
            0
        )
        // From here, the remaining look and behaviour settings pass from the options to the wheel
        // group unchanged.
        wheelGroup!!.setItemsVisible(mPickerOptions.itemsVisibleCount)
        wheelGroup!!.setAlphaGradient(mPickerOptions.isAlphaGradient)
        // Whether a touch outside cancels comes from options.touchOutside and is applied to this
        // view, not to the wheel group.
        setOutSideCancelable(mPickerOptions.touchOutside)
        wheelGroup!!.setCyclic(mPickerOptions.cyclic)

        wheelGroup!!.setDividerColor(mPickerOptions.dividerColor)
        wheelGroup!!.setDividerType(mPickerOptions.dividerType)
        wheelGroup!!.setLineSpacingMultiplier(mPickerOptions.lineSpacing)
        wheelGroup!!.setTextColorOut(mPickerOptions.textColorOut)
        wheelGroup!!.setTextColorCenter(mPickerOptions.textColorCenter)
        wheelGroup!!.isCenterLabel = mPickerOptions.isCenterLabel
    }

    /**
     * Writes the configured dates into the wheel group's year, month and day limits, then chooses
     * a default selection. Months become one-based, so a Calendar MONTH of 0 becomes 1. With only
     * endDate, limits change only if endDate is later than the wheel's current maximum; the check
     * compares year first, then month, then day. With only startDate, limits change only if
     * startDate is earlier than the current minimum. With both dates, all six limits are written
     * directly. selectedDate is then reset to startDate if it is null or outside start to end.
     * With a single date, that date always overwrites it. With neither date, nothing changes.
     */
    private fun adjustDateRange() {
        // 如果设置了时间范围
        if (mPickerOptions.startDate == null && mPickerOptions.endDate != null) {
            val year = mPickerOptions.endDate!!.get(Calendar.YEAR)
            val month = mPickerOptions.endDate!!.get(Calendar.MONTH) + 1
            val day = mPickerOptions.endDate!!.get(Calendar.DAY_OF_MONTH)

            if (year > wheelGroup!!.getMaxYear()) {
                wheelGroup!!.setMinYear(year)
                wheelGroup!!.setMinMonth(month)
                wheelGroup!!.setMinDay(day)
            } else if (year == wheelGroup!!.getMaxYear()) {
                if (month > wheelGroup!!.getMaxMonth()) {
                    wheelGroup!!.setMinYear(year)
                    wheelGroup!!.setMinMonth(month)
                    wheelGroup!!.setMinDay(day)
                } else if (month == wheelGroup!!.getMaxMonth()) {
                    if (day > wheelGroup!!.getMaxDay()) {
                        wheelGroup!!.setMinYear(year)
                        wheelGroup!!.setMinMonth(month)
                        wheelGroup!!.setMinDay(day)
                    }
                }
            }

        } else if (mPickerOptions.startDate != null && mPickerOptions.endDate == null) {
            val year = mPickerOptions.startDate!!.get(Calendar.YEAR)
            val month = mPickerOptions.startDate!!.get(Calendar.MONTH) + 1
            val day = mPickerOptions.startDate!!.get(Calendar.DAY_OF_MONTH)

            if (year < wheelGroup!!.getMinYear()) {
                wheelGroup!!.setMaxMonth(month)
                wheelGroup!!.setMaxDay(day)
                wheelGroup!!.setMaxYear(year)
            } else if (year == wheelGroup!!.getMinYear()) {
                if (month < wheelGroup!!.getMinMonth()) {
                    wheelGroup!!.setMaxMonth(month)
                    wheelGroup!!.setMaxDay(day)
                    wheelGroup!!.setMaxYear(year)
                } else if (month == wheelGroup!!.getMinMonth()) {
                    if (day < wheelGroup!!.getMinDay()) {
                        wheelGroup!!.setMaxMonth(month)
                        wheelGroup!!.setMaxDay(day)
                        wheelGroup!!.setMaxYear(year)
                    }
                }
            }

        } else if (mPickerOptions.startDate != null && mPickerOptions.endDate != null) {
            wheelGroup!!.setMaxYear(mPickerOptions.startDate!!.get(Calendar.YEAR))
            wheelGroup!!.setMinYear(mPickerOptions.endDate!!.get(Calendar.YEAR))
            wheelGroup!!.setMaxMonth(mPickerOptions.startDate!!.get(Calendar.MONTH) + 1)
            wheelGroup!!.setMinMonth(mPickerOptions.endDate!!.get(Calendar.MONTH) + 1)
            wheelGroup!!.setMaxDay(mPickerOptions.startDate!!.get(Calendar.DAY_OF_MONTH))
            wheelGroup!!.setMinDay(mPickerOptions.endDate!!.get(Calendar.DAY_OF_MONTH))
        }
        // 设置默认时间
        if (mPickerOptions.startDate != null && mPickerOptions.endDate != null) {
            if (mPickerOptions.selectedDate == null || mPickerOptions.selectedDate!!.getTimeInMillis() < mPickerOptions.startDate!!.getTimeInMillis() || mPickerOptions.selectedDate!!.getTimeInMillis() > mPickerOptions.endDate!!.getTimeInMillis()) {
                mPickerOptions.selectedDate = mPickerOptions.startDate
            }
        } else if (mPickerOptions.startDate != null) {
            mPickerOptions.selectedDate = mPickerOptions.startDate
        } else if (mPickerOptions.endDate != null) {
            mPickerOptions.selectedDate = mPickerOptions.endDate
        }
    }

    /**
     * On submit, the wheels' current text is split on "-", and the tags are set and the listener
     * called only when there are exactly three parts: "2024-03-15" gives 2024, 03 and 15. A null
     * text throws at the !!. With no listener, the text is never read. Both buttons dismiss
     * whether or not a listener exists, and cancel first calls cancelListener if one is set.
     */
    override fun onClick(v: View) {
        val tag = v.tag
        LogUtil.d("onClick:{} tag:{}", v, tag)
        if (tag == submitTag) {
            if (mPickerOptions.listener != null) {
                LogUtil.d("timeSelect:{}", wheelGroup!!.getCurrentText())
                val s = wheelGroup!!.getCurrentText()!!
                val yearParts = s.split("-")
                if (yearParts.size == 3) {
                    contentContainer.setTag(R.id.id_data_year, yearParts[0])
                    contentContainer.setTag(R.id.id_data_month, yearParts[1])
                    contentContainer.setTag(R.id.id_data_day, yearParts[2])

                    mPickerOptions.listener?.onEvent(contentContainer)
                }
            }
            dismiss()
            return
        } else if (tag == cancelTag) {
            if (mPickerOptions.cancelListener != null) {
                mPickerOptions.cancelListener.onClick(v)
            }
            dismiss()
            return
        }
    }

    /**
     * Overrides the base hook with an empty body, so both applyConfig calls in init do nothing.
     */
    override fun applyConfig() {
    }
}
