/*
 * Lets the user pick repeat days from seven day check boxes, shows a summary of the choice, and
 * hands the chosen day indexes to a confirm listener. checkedDays seeds the boxes and the summary
 * through refreshSummary, which onCreate calls once the boxes exist. Clicking a day rebuilds the
 * summary from the box states only and leaves checkedDays untouched. Submit attaches the checked
 * indexes to the clicked view and calls the listener without closing; cancel closes. The colors of
 * the submit button and boxes follow the current device's model and connection state.
 */
package device.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.oblenor.common.widget.DeviceClickListener
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.util.LinkedList
import manager.DeviceManager

class RepeatDayDialog(context: Context?) : BaseDialog(context), View.OnClickListener {
    private var submitButton: Button? = null
    private var cancelButton: Button? = null
    private var subtitleView: TextView? = null
    private var confirmListener: DeviceClickListener? = null
    /**
     * Day indexes 0 to 6 to preselect; null checks every day. Only refreshSummary reads it, so set
     * it before onCreate or call refreshSummary afterwards.
     */
    var checkedDays: MutableList<Int>? = null
    /**
     * The seven day views in box order, filled in onCreate; each must be a CheckBox, because every
     * use casts to one.
     */
    private val dayViews = LinkedList<View>()
    fun refreshSummary() {
        if (dayViews.isEmpty()) {
            return
        }
        val dayArray = context.resources.getStringArray(R.array.week)
        val pauseText = StringUtils.getString(R.string.slight_pause, null) + " "
        var summary = StringUtils.getString(R.string.every, null) + " "
        var enabled = false
        val total = dayViews.size
        var allChecked = 0
        for (i in 0 until total) {
            val days = checkedDays
            if (days != null) {
                var checked = false
                // Only the first match counts, so a duplicate entry adds its day name once; values
                // outside 0 to 6 never match and are ignored.
                for (day in days) {
                    if (i == day) {
                        summary += dayArray.get(i)
                        allChecked++
                        enabled = true
                        checked = true
                        break
                    }
                }
                var needMore = false
                // Decides whether a separator follows this day. For checkedDays [1, 3]: at i=1 the
                // size 2 exceeds 1 and 1 is in the list, so a pause follows; at i=3 the size test
                // fails and the last entry is 3, so nothing follows. The result is the every text,
                // then week[1], a pause, and week[3].
                if (days.size > i || !days.isEmpty() && days[days.size - 1] != i) {
                    needMore = days.contains(i)
                }
                (dayViews[i] as CheckBox).setChecked(checked)
                if (needMore) {
                    summary += pauseText
                }
            } else {
                // With no list, every day is checked and a separator follows each name except the
                // last.
                val needMore = i != (dayViews.size - 1)
                summary += dayArray.get(i)
                (dayViews[i] as CheckBox).setChecked(true)
                allChecked++
                enabled = true
                if (needMore) {
                    summary += pauseText
                }
            }
        }
        submitButton?.setEnabled(enabled)
        // When all seven days match, the every-day text is shown instead of the list of names.
        if (allChecked != 7) {
            subtitleView?.text = summary
        } else {
            subtitleView?.setText(R.string.every_day)
        }
    }

    override fun onClick(v: View) {
        LogUtil.d("view:{}", v)
        val id = v.id
        // A day box was tapped; its checked state has already toggled, so the summary is rebuilt
        // from the boxes.
        if ((id == R.id.btn_0) || (id == R.id.btn_1) || (id == R.id.btn_2) || (id == R.id.btn_3) || (id == R.id.btn_4) || (id == R.id.btn_5) || (id == R.id.btn_6)) {
            val dayViews = dayViews
            if (dayViews.isEmpty()) {
                return
            }
            val dayArray = context.resources.getStringArray(R.array.week)
            val pauseText = StringUtils.getString(R.string.slight_pause, null) + " "
            var summary = StringUtils.getString(R.string.every, null) + " "
            var hasSelected = false
            var selectedCount = 0
            for (i in dayViews.indices) {
                if ((this.dayViews[i] as CheckBox).isChecked) {
                    selectedCount++
                    summary += dayArray.get(i)
                    // A separator follows a checked day only if some later box is checked. For
                    // boxes 0 and 2: the every text, then week[0], a pause, and week[2].
                    var hasMore = false
                    var j = i + 1
                    val size = this.dayViews.size
                    while (j < size) {
                        if ((this.dayViews[j] as CheckBox).isChecked) {
                            hasMore = true
                            break
                        }
                        ++j
                    }
                    if (hasMore) {
                        summary += pauseText
                    }
                    hasSelected = true
                }
            }
            submitButton?.setEnabled(hasSelected)
            if (selectedCount != 7) {
                subtitleView?.text = summary
            } else {
                subtitleView?.setText(R.string.every_day)
            }
        } else if (id == R.id.btnCancel) {
            dismiss()
        } else if (id == R.id.btnSubmit) {
            // Checked box indexes in ascending order; for example, boxes 1 and 4 give [1, 4].
            val selectedDays = LinkedList<Int>()
            val dayViews = dayViews
            val dayViewSize = dayViews.size
            for (i in 0 until dayViewSize) {
                if ((this.dayViews[i] as CheckBox).isChecked) {
                    selectedDays.add(i)
                }
            }
            // The listener reads the days from the view's id_data tag, and the dialog stays open
            // after the call.
            v.setTag(R.id.id_data, selectedDays)
            confirmListener?.onClick(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_dialog_switch_day)
        submitButton = findViewById(R.id.btnSubmit)
        cancelButton = findViewById(R.id.btnCancel)
        val titleView = findViewById<TextView>(R.id.tv_title)
        subtitleView = findViewById(R.id.tv_subtitle)
        dayViews.add(findViewById(R.id.btn_0))
        dayViews.add(findViewById(R.id.btn_1))
        dayViews.add(findViewById(R.id.btn_2))
        dayViews.add(findViewById(R.id.btn_3))
        dayViews.add(findViewById(R.id.btn_4))
        dayViews.add(findViewById(R.id.btn_5))
        dayViews.add(findViewById(R.id.btn_6))
        val isConnected = DeviceManager.getInstance().isConnected()
        val model = DeviceManager.getInstance().getCurrentDevice().getModel()
        // Mode 0 is a connected u30 or u31, mode 1 a connected u10 or u11, and mode 2 anything
        // else, including any disconnected device.
        var uiMode = 0
        if (("u30" != model && "u31" != model || !isConnected) && (("u10" != model && "u11" != model || !isConnected))) {
            uiMode = 2
        } else if (("u30" == model || "u31" == model) && isConnected) {
            uiMode = 0
        } else if (("u10" == model || "u11" == model) && isConnected) {
            uiMode = 1
        }
        when (uiMode) {
            0 -> {
                submitButton?.setBackgroundResource(R.drawable.common_blue_selector)
                submitButton?.setTextColor(ColorUtils.getColor(R.color.colorWhite))
            }

            1 -> {
                submitButton?.setBackgroundResource(R.drawable.common_yellow_selector)
                submitButton?.setTextColor(ColorUtils.getColor(R.color.common_btn_text))
            }

            2 -> {
                submitButton?.setBackgroundResource(R.drawable.common_green_selector)
                submitButton?.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
            }
        }
        // Box labels come from the week_day array, while summaries use the week array; both are
        // indexed by box position, so each needs at least seven entries.
        val week = context.resources.getStringArray(R.array.week_day)
        val size = dayViews.size
        var index = 0
        while (index < size) {
            val checkBox = dayViews[index] as CheckBox
            checkBox.text = week[index]
            checkBox.setOnClickListener(this)
            when (uiMode) {
                0 -> {
                    checkBox.setBackgroundResource(R.drawable.selector_blue_btn_round)
                    checkBox.setTextColor(
                        ContextCompat.getColorStateList(
                            context,
                            R.color.selector_white_txt_round
                        )
                    )
                }

                1 -> {
                    checkBox.setBackgroundResource(R.drawable.selector_yellow_btn_round)
                    checkBox.setTextColor(
                        ContextCompat.getColorStateList(
                            context,
                            R.color.selector_gray_txt_round
                        )
                    )
                }

                2 -> {
                    checkBox.setBackgroundResource(R.drawable.selector_green_btn_round)
                    checkBox.setTextColor(
                        ContextCompat.getColorStateList(
                            context,
                            R.color.selector_gray_txt_round
                        )
                    )
                }
            }
            index++
        }
        // Must run after the boxes are added and labelled, because refreshSummary returns early on
        // an empty list.
        refreshSummary()
        submitButton?.setOnClickListener(this)
        cancelButton?.setOnClickListener(this)
    }

    /**
     * Receives the tagged submit button; it is read at click time, so it may be set before or
     * after show.
     */
    fun setConfirmListener(confirmListener: DeviceClickListener?) {
        this.confirmListener = confirmListener
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun show() {
        super.show()
    }
}
