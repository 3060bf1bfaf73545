/*
 * Collects a reminder interval from a horizontal list and a time of day from hour and minute
 * wheels. All three are handed as strings to the guide activity under the boxCleanRemind step.
 * createContentView fills the wheels, moves them to their starting positions and copies those
 * positions into interval, time and minute, so confirming without touching a wheel still sends
 * values. Later changes reach these fields through the listeners attached to each wheel.
 * onWindowFirstShow hides the top bar back button after the view exists.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.contrarywind.view.WheelView
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.widget.HorizontalSelectedView
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R
import app.device.callback.SettingRemindWheelListener
import com.bigkoo.pickerview.adapter.NumericWheelAdapter
import java.util.Calendar
import java.util.LinkedList

class DeviceGuideCattaSettingRemindFragment : BaseCompatFragment() {

    private lateinit var leftBackView: View
    private lateinit var timeWheel: HorizontalSelectedView
    lateinit var hourWheel: WheelView
    lateinit var minuteWheel: WheelView

    /**
     * The defaults "17" and "0" are replaced by the wheels' initial positions when the view is
     * created.
     */
    var minute: String = "17"
    var time: String = "0"
    /**
     * Holds the selected list item as text, not its index.
     */
    private var interval: String = ""
    private val dayList = LinkedList<String>()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView= inflater.inflate(R.layout.device_fragment_guide_catta_setting_remind, container, false)
        timeWheel = rootView.findViewById(R.id.wv_time)
        hourWheel = rootView.findViewById(R.id.wv_hour)
        minuteWheel = rootView.findViewById(R.id.wv_min)
        val btnConfirm = rootView.findViewById<TextView>(R.id.btn_confirm)
        btnConfirm.setOnClickListener(this)
        // Thirteen entries, "2" through "14".
        for (i in 2..14) {
            dayList.add(i.toString())}
        timeWheel.setData(dayList)
        timeWheel.setScrollIndex(1)
        // The wheel is scrolled to index 1 ("3"), so interval starts from the same item.
        interval=dayList[1]
        // The listener stores the item's text directly, so interval always holds one of dayList's
        // strings.
        timeWheel.setOnSelectListener(com.oblenor.common.widget.OnValueSelectedListener { _, value -> interval = value })

        hourWheel.setTextColorCenter(ColorUtils.getColor(R.color.common_text_level_1))
        hourWheel.setTextColorOut(
            ColorUtils.getColor(R.color.device_picker_outside_text)
        )
        hourWheel.setLineSpacingMultiplier(0.0f)
        hourWheel.setTextSize(24F)
        hourWheel.setItemsVisibleCount(3)
        hourWheel.setAlphaGradient(false)
        hourWheel.setGravity(Gravity.CENTER)
        hourWheel.setCyclic(false)
        hourWheel.setDividerColor(ColorUtils.getColor(R.color.colorTransparent))
        // The adapter starts at 0, so an item index equals the hour it shows. That is why
        // currentItem can be stored as the hour below.
        hourWheel.setAdapter(NumericWheelAdapter(0, 23))
        // Starts at the current hour; for example, at 2:30 pm this gives index 14 and time "14".
        hourWheel.setCurrentItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
        time = hourWheel.currentItem.toString()
        hourWheel.setOnItemSelectedListener(SettingRemindWheelListener(this, 1))

        minuteWheel.setTextColorCenter(ColorUtils.getColor(R.color.common_text_level_1))
        minuteWheel.setTextColorOut(
            ColorUtils.getColor(R.color.device_picker_outside_text)
        )
        minuteWheel.setLineSpacingMultiplier(0.0f)
        minuteWheel.setTextSize(24F)
        minuteWheel.setItemsVisibleCount(3)
        minuteWheel.setAlphaGradient(false)
        minuteWheel.setGravity(Gravity.CENTER)
        minuteWheel.setCyclic(false)
        minuteWheel.setDividerColor(ColorUtils.getColor(R.color.colorTransparent))
        // As with hours, the range starts at 0, so the index equals the minute.
        minuteWheel.setAdapter(NumericWheelAdapter(0, 59))
        minuteWheel.setCurrentItem(Calendar.getInstance().get(Calendar.MINUTE))
        // Stored without padding, so 5 minutes becomes "5", not "05".
        minute = minuteWheel.currentItem.toString()
        minuteWheel.setOnItemSelectedListener(SettingRemindWheelListener(this, 0))
        return rootView
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // The top bar back button is hidden on first show, so this step has no on-screen back
        // arrow.
        leftBackView=rootView.findViewById(R.id.ui_topbar_item_left_back)
        leftBackView.visibility =View.INVISIBLE
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if(v?.id==R.id.btn_confirm){
            // Reusing the arguments carries earlier guide values forward alongside the three
            // reminder strings.
            val bundle = arguments ?: Bundle()
            bundle.putString("catta.box.remind_interval", interval)
            bundle.putString("catta.box.remind_time", time)
            bundle.putString("catta.box.remind_minute", minute)
            if (activity is DeviceGuideActivity) {
                (activity as DeviceGuideActivity).navigateByStepName(bundle, "boxCleanRemind")
            }
        }
    }

    override fun getTitleResId(): Int {
        return R.string.device_settings_catta_remind_title
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    companion object {
        const val ZERO = 0
    }
}
