/*
 * Lets the user turn automatic cleaning on or off, pick one of three cleaning modes with a numeric
 * value for each, and pass the choice to the guide activity. createContentView binds the views,
 * draws the first selection and the description texts, and wires the clicks. onClick changes
 * cleanEnabled and mode, and each card tap goes through updateModeView, which restyles the cards
 * and rebuilds the picker through setupPicker. The picker's listener writes the chosen value into
 * the current mode's field and refreshes the texts through updateDescriptions. On confirm, mode
 * and cleanInterval are put into a bundle and handed on under the step name "cleanMode".
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.inputmethod.CallbackRouter

import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.widget.HorizontalSelectedView
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import java.util.LinkedList

class DeviceGuideU11CleanModeFragment : BaseCompatFragment() {

    /**
     * Whether cleaning is on. The check box branch of onClick toggles it, and with mode it decides
     * whether confirm is enabled.
     */
    private var cleanEnabled = true
    /**
     * Selected mode: ZERO means none, otherwise MODE_INTERACTION, MODE_TIMER or MODE_STOOL. It
     * starts at MODE_INTERACTION, so the first updateModeView shows the picker with the
     * interaction range.
     */
    var mode = 1
    private var timerDesView: TextView? = null
    private var stoolDesView: TextView? = null
    private var interactionDesView: TextView? = null
    private var topCheckBox: ImageView? = null
    private var confirmButton: Button? = null
    private var picker: HorizontalSelectedView? = null
    private var pickerUnit: TextView? = null
    private var modelLayout: ConstraintLayout? = null
    private var interactionLayout: ConstraintLayout? = null
    private var timerLayout: ConstraintLayout? = null
    private var stoolLayout: ConstraintLayout? = null
    private var pickerLayout: FrameLayout? = null
    private var interactionTitle: TextView? = null
    private var timerTitle: TextView? = null
    private var stoolTitle: TextView? = null
    private var warnText: TextView? = null
    private var warnTip: View? = null
    private var periodText: TextView? = null
    private var periodTip: View? = null

    /**
     * Picker items for the current mode. setupPicker clears and refills this one list, and the
     * picker listener reads it by position, so a position always maps into the range built last.
     */
    private val values = LinkedList<String>()

    // 清理间隔存储
    var cleanInterval = ZERO
    // 模式常量
    val MODE_INTERACTION = 1
    val MODE_TIMER = 2
    val MODE_STOOL = 3
    // 各模式默认值
    var interactionValue = 3
    /**
     * These values, like interactionValue, must fall on their mode's picker grid (1..12 step 1 for
     * the timer, 20..60 step 10 for stool). A value off the grid leaves setupPicker's default
     * index at 0, so the first item is preselected.
     */
    var timerValue = 1
    var stoolValue = 30

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.fragment_device_guide_u11_clean_mode, parent, false)
        
        val topTitle = contentView.findViewById<TextView>(R.id.device_guide_u11_clean_top_title)
        val topDes = contentView.findViewById<TextView>(R.id.device_guide_u11_clean_top_subtitle)
        topCheckBox = contentView.findViewById(R.id.device_guide_u11_clean_top_cb)
        
        val modelTitle = contentView.findViewById<TextView>(R.id.device_guide_u11_clean_top_title)
        val topLayout = contentView.findViewById<ConstraintLayout>(R.id.device_guide_u11_clean_top_ly)
        modelLayout = contentView.findViewById(R.id.device_guide_u11_clean_model_ly)
        
        // 互动模式
        interactionLayout = contentView.findViewById(R.id.device_guide_u11_clean_model_interaction_ly)
        interactionDesView = contentView.findViewById(R.id.device_guide_u11_clean_model_interaction_title_des)
        
        // 定时模式
        timerLayout = contentView.findViewById(R.id.device_guide_u11_clean_model_timer_ly)
        timerDesView = contentView.findViewById(R.id.device_guide_u11_clean_model_timer_title_des)
        
        // 如厕模式
        stoolLayout = contentView.findViewById(R.id.device_guide_u11_clean_model_stool_ly)
        stoolDesView = contentView.findViewById(R.id.device_guide_u11_clean_model_stool_title_des)
        
        periodTip = contentView.findViewById(R.id.v_period_tip)
        periodText = contentView.findViewById(R.id.device_guide_u11_clean_period_tv)
        pickerLayout = contentView.findViewById(R.id.device_guide_u11_clean_picker_ly)
        pickerUnit = contentView.findViewById(R.id.device_guide_u11_clean_picker_unit)
        picker = contentView.findViewById(R.id.device_guide_u11_clean_picker_select)
        // This listener is replaced by the one set in setupPicker whenever updateModeView runs
        // with a non-ZERO mode, which the call below does on first creation.
        picker?.setOnSelectListener(CallbackRouter(this, 24))
        
        // 模式标题
        interactionTitle = contentView.findViewById(R.id.device_guide_u11_clean_model_interaction_title)
        timerTitle = contentView.findViewById(R.id.device_guide_u11_clean_model_timer_title)
        stoolTitle = contentView.findViewById(R.id.device_guide_u11_clean_model_stool_title)
        
        val warnTitle = contentView.findViewById<TextView>(R.id.device_guide_u11_clean_warn_title)
        warnTip = contentView.findViewById(R.id.device_guide_u11_clean_warn_tip)
        warnText = contentView.findViewById(R.id.device_guide_u11_clean_warn)
        
        confirmButton = contentView.findViewById(R.id.device_guide_u11_clean_confirm)

        // 初始化视图
        updateModeView()
        updateDescriptions()

        // 绑定点击事件
        topCheckBox?.setOnClickListener(topBarClickListener)
        // The three mode cards send taps to onClick on this fragment, while the check box and
        // confirm button use topBarClickListener.
        interactionLayout?.setOnClickListener(this)
        timerLayout?.setOnClickListener(this)
        stoolLayout?.setOnClickListener(this)
        confirmButton?.setOnClickListener(topBarClickListener)

        return contentView
    }

    /**
     * Hides the top bar back button the first time the window shows, so this step offers no back
     * arrow.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // 隐藏返回按钮
        rootView?.findViewById<View>(R.id.ui_topbar_item_left_back)?.visibility = View.INVISIBLE
    }

    /**
     * Handles taps by view id. The enabled state of confirm is recomputed afterwards for every id,
     * including ids that match no branch.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.device_guide_u11_clean_top_cb -> {
                // Turning cleaning on clears mode to ZERO, which keeps confirm disabled until a
                // card is tapped. Turning it off restores the default values, sets
                // MODE_INTERACTION and swaps the button and help texts. This branch does not call
                // updateModeView, so the cards and picker keep their last look.
                cleanEnabled = !cleanEnabled
                modelLayout?.visibility = if (cleanEnabled) View.VISIBLE else View.GONE
                if (cleanEnabled) {
                    mode = ZERO
                    topCheckBox?.setImageResource(R.drawable.device_setting_allow_yellow)
                    confirmButton?.text = StringUtils.getString(R.string.device_guide_confirm, null)
                    warnText?.text = getString(R.string.device_guide_u11_clean_help_content)
                } else {
                    // 重置默认值
                    interactionValue = 3
                    timerValue = 1
                    stoolValue = 30
                    mode = MODE_INTERACTION
                    topCheckBox?.setImageResource(R.drawable.device_setting_unallow)
                    confirmButton?.text = StringUtils.getString(R.string.device_guide_open_hand_clean, null)
                    warnText?.text = getString(R.string.device_guide_catta_clean_first_help_content)
                }
            }
            R.id.device_guide_u11_clean_model_interaction_ly -> {
                LogUtil.d("设置清理模式数据 点击 mode：{}---modeInteraction", mode)
                // Tapping the selected card again deselects it. For example, mode 1 tapped here
                // becomes ZERO and updateModeView hides the picker, while any other mode becomes
                // 1.
                mode = if (mode == MODE_INTERACTION) ZERO else MODE_INTERACTION
                updateModeView()
            }
            R.id.device_guide_u11_clean_model_timer_ly -> {
                LogUtil.d("设置清理模式数据 点击 mode：{}---modeTimer", mode)
                mode = if (mode == MODE_TIMER) ZERO else MODE_TIMER
                updateModeView()
            }
            R.id.device_guide_u11_clean_model_stool_ly -> {
                LogUtil.d("设置清理模式数据 点击 mode：{}---modeStool", mode)
                mode = if (mode == MODE_STOOL) ZERO else MODE_STOOL
                updateModeView()
            }
            R.id.device_guide_u11_clean_confirm -> {
                LogUtil.d("设置清理模式确认按钮数据mode:{}, intervalTs", cleanInterval)

                // Reuses the fragment's arguments object when present, so both entries are also
                // written into it; a new Bundle is made only when there are none. Navigation
                // happens only when the host is DeviceGuideActivity, otherwise the tap just fills
                // the bundle.
                val bundle = arguments ?: Bundle()
                bundle.putInt("device_clean_mode", mode)
                bundle.putInt("device_clean_interval", cleanInterval)

                // 通过Activity导航
                if (activity is DeviceGuideActivity) {
                    (activity as DeviceGuideActivity).navigateByStepName(bundle, "cleanMode")
                }
            }
        }
        // Confirm is disabled only while cleaning is on with no mode chosen: cleanEnabled true and
        // mode ZERO gives false. With cleaning off it stays enabled whatever mode holds.
        confirmButton?.isEnabled = !(cleanEnabled && mode == ZERO)
    }

    /**
     * Restyles the cards for the current mode. The selected card gets the highlight title color
     * and the yellow stroke background, the others get gray. The picker is then rebuilt with that
     * mode's range, unit and saved value.
     */
    private fun updateModeView() {
        val isModeEnabled = mode != ZERO
        
        // INVISIBLE, not GONE, keeps the space of the period row and picker when no mode is
        // selected.
        periodTip?.visibility = if (isModeEnabled) View.VISIBLE else View.INVISIBLE
        periodText?.visibility = if (isModeEnabled) View.VISIBLE else View.INVISIBLE
        pickerLayout?.visibility = if (isModeEnabled) View.VISIBLE else View.INVISIBLE

        // 更新模式标题颜色
        if (mode == MODE_INTERACTION) {
            interactionTitle?.setTextColor(ColorUtils.getColor(R.color.common_btn_text))
            timerTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
            stoolTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
        } else if (mode == MODE_TIMER) {
            interactionTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
            timerTitle?.setTextColor(ColorUtils.getColor(R.color.common_btn_text))
            stoolTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
        } else if (mode == MODE_STOOL) {
            interactionTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
            timerTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
            stoolTitle?.setTextColor(ColorUtils.getColor(R.color.common_btn_text))
        } else {
            interactionTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
            timerTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
            stoolTitle?.setTextColor(ColorUtils.getColor(R.color.device_guide_uncheck_text_color))
        }

        // 更新各模式布局背景和选择器
        if (mode == MODE_INTERACTION) {
            pickerUnit?.text = StringUtils.getString(R.string.minute_unit, null)
            interactionLayout?.setBackgroundResource(R.drawable.device_rect_yellow_stroke_solid)
            timerLayout?.setBackgroundResource(R.drawable.shape_rect_radius_6_gray)
            stoolLayout?.setBackgroundResource(R.drawable.shape_rect_radius_6_gray)
            setupPicker(1, 60, interactionValue, 1)  // 互动模式：1-60分钟
        } else if (mode == MODE_TIMER) {
            pickerUnit?.text = StringUtils.getString(R.string.hour_unit, null)
            interactionLayout?.setBackgroundResource(R.drawable.shape_rect_radius_6_gray)
            timerLayout?.setBackgroundResource(R.drawable.device_rect_yellow_stroke_solid)
            stoolLayout?.setBackgroundResource(R.drawable.shape_rect_radius_6_gray)
            setupPicker(1, 12, timerValue, 1)  // 定时模式：1-12小时
        } else if (mode == MODE_STOOL) {
            pickerUnit?.text = StringUtils.getString(R.string.minute_unit, null)
            interactionLayout?.setBackgroundResource(R.drawable.shape_rect_radius_6_gray)
            timerLayout?.setBackgroundResource(R.drawable.shape_rect_radius_6_gray)
            stoolLayout?.setBackgroundResource(R.drawable.device_rect_yellow_stroke_solid)
            setupPicker(20, 60, stoolValue, 10)  // 如厕模式：20-60分钟，步长10
        } else {
            // With no mode, setupPicker is not called, so the hidden picker keeps the items of the
            // previous mode.
            interactionLayout?.setBackgroundResource(R.drawable.shape_rect_radius_6_gray)
            timerLayout?.setBackgroundResource(R.drawable.shape_rect_radius_6_gray)
            stoolLayout?.setBackgroundResource(R.drawable.shape_rect_radius_6_gray)
        }

        LogUtil.d("设置清理模式数据 mode：{}---mode != modeDefault:{} ", 
                  mode, mode != ZERO)
    }

    /**
     * Formats each mode's current value into its card's description resource. It runs at creation
     * and after every picker selection, so all three cards show their saved values whichever mode
     * is selected.
     */
    fun updateDescriptions() {
        interactionDesView?.text = StringUtils.getString(
            R.string.device_setting_u11_interaction_des, 
            interactionValue
        )
        timerDesView?.text = StringUtils.getString(
            R.string.device_setting_u11_timer_des, 
            timerValue
        )
        stoolDesView?.text = StringUtils.getString(
            R.string.device_setting_u11_stool_des, 
            stoolValue
        )
    }
    /**
     * Lists minValue to maxValue by step as strings, finds the index of defaultValue and
     * preselects it. Example: setupPicker(20, 60, 30, 10) yields 20, 30, 40, 50, 60 with index 1.
     * For the interaction mode, 1..60 with default 3 gives index 2.
     */
    private fun setupPicker(minValue: Int, maxValue: Int, defaultValue: Int, step: Int) {
        // 使用类级别的values，不重新创建
        values.clear()

        // 生成选择范围列表
        var defaultIndex = ZERO
        var currentIndex = ZERO

        // Kotlin's stepped range stops at the last value not above maxValue, so 20..60 step 10
        // includes 60.
        for (i in minValue..maxValue step step) {
            values.add(i.toString())
            if (i == defaultValue) {
                defaultIndex = currentIndex
            }
            currentIndex++
        }

        // 设置数据
        picker?.setData(values)

        // 设置默认选中项
        picker?.setScrollIndex(defaultIndex)
        // The value shown is the one kept and sent, also when the user doesn't scroll.
        CallbackRouter(this, 24).onResultSelected(defaultIndex, values[defaultIndex])

        // 设置选择监听
        picker?.setOnSelectListener(com.oblenor.common.widget.OnValueSelectedListener { pos, _ ->
            val selectedValue = values[pos].toInt()
            // mode is read when the user picks, not when this listener is made. pos indexes
            // values, which holds the range of the mode that was current when setupPicker last
            // ran.
            when (mode) {
                MODE_INTERACTION -> interactionValue = selectedValue
                MODE_TIMER -> timerValue = selectedValue
                MODE_STOOL -> stoolValue = selectedValue
            }
            updateDescriptions()
        })
    }

    companion object {
        /**
         * Stands for "no mode selected" and serves as the starting index in setupPicker.
         */
        const val ZERO = 0
    }
}
