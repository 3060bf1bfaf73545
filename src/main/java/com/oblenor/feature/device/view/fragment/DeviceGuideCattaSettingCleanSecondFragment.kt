/*
 * Guides the user through choosing a cleaning mode and a starting delay for it, then passes both
 * to the hosting guide activity. The clean checkbox shows or hides the timed-mode panel. The auto,
 * period and stool checkboxes behave like a radio group through showTimeWheelView, which sets
 * cleanMode and interval and fills the wheel. cleanMode and interval are read when the next button
 * is handled and written into the fragment's arguments bundle. onWindowFirstShow depends on the
 * hidden panel set up in createContentView, so it must run after it.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.inputmethod.CallbackRouter
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.widget.HorizontalSelectedView
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import java.util.LinkedList

class DeviceGuideCattaSettingCleanSecondFragment : BaseCompatFragment() {

    private lateinit var cbClean: CheckBox
    private lateinit var cbAuto: CheckBox
    private lateinit var cbPeriod: CheckBox
    private lateinit var cbStool: CheckBox
    private lateinit var tvModeTip: TextView
    private lateinit var clModeClean: View
    private lateinit var vDelayTip: View
    private lateinit var tvDelayTip: TextView
    private lateinit var flTime:View
    private lateinit var wvTime:HorizontalSelectedView
    private lateinit var tvUnit:TextView
    private lateinit var btnConfirm:Button

    /**
     * 1 is the value used while the timed panel is hidden; 2, 3 and 4 match the auto, period and
     * stool choices made in showTimeWheelView.
     */
    var cleanMode = 1
    /**
     * Defaults to 180, the value mode 2 uses. Each mode's interval equals its wheel's starting
     * item times 60 for minutes or times 3600 for hours.
     */
    var interval = 180

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView=inflater.inflate(R.layout.device_fragment_guide_catta_setting_clean_second, container, false)
        cbClean = rootView.findViewById(R.id.cb_clean)
        cbAuto = rootView.findViewById(R.id.cb_auto)
        cbPeriod = rootView.findViewById(R.id.cb_period)
        cbStool = rootView.findViewById(R.id.cb_stool)
        clModeClean = rootView.findViewById(R.id.cl_mode_clean)
        tvModeTip= rootView.findViewById(R.id.id_mode_tip)
        vDelayTip= rootView.findViewById(R.id.v_time_tip)
        tvDelayTip= rootView.findViewById(R.id.id_delay_title)
        flTime= rootView.findViewById(R.id.fl_time)
        wvTime= rootView.findViewById(R.id.wv_time)
        tvUnit= rootView.findViewById(R.id.tv_unit)
        btnConfirm= rootView.findViewById(R.id.btn_next)
        val tvHelpContent = rootView.findViewById<TextView>(R.id.tv_help_content)
        cbClean.setOnClickListener(this)
        cbAuto.setOnClickListener(this)
        cbPeriod.setOnClickListener(this)
        cbStool.setOnClickListener(this)
        btnConfirm.setOnClickListener(topBarClickListener)
        wvTime.setOnSelectListener(CallbackRouter(this,23))
        wvTime.setSeeSize(5)
        tvModeTip.visibility=View.VISIBLE
        vDelayTip.visibility=View.GONE
        tvDelayTip.visibility=View.GONE
        flTime.visibility=View.GONE
        // Starting hidden means the first clean click, made by onWindowFirstShow, takes the branch
        // that shows the panel.
        clModeClean.visibility=View.INVISIBLE
        btnConfirm.isEnabled=true

        return rootView
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // callOnClick runs only the listener and does not toggle the box. The panel opens with no
        // timed box checked, so cleanMode becomes 2 and the button stays disabled until a box is
        // picked. The checked state is then set by hand on the next line.
        cbClean.callOnClick()
        cbClean.isChecked=true
    }

    override fun onBackNavigationClick() {
        // Back is forwarded only when this fragment sits two levels inside
        // DeviceGuideCattaSettingCleanFragment; otherwise nothing happens.
        if (parentFragment?.parentFragment is DeviceGuideCattaSettingCleanFragment) {
            (parentFragment?.parentFragment as DeviceGuideCattaSettingCleanFragment).onBack()
        }
    }

    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true marks the back key handled even when onBackNavigationClick does nothing;
        // other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackNavigationClick()
            return true
        }
        return super.onFragmentKeyDown(keyCode, event)
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.cb_clean -> {
                // Toggling the clean box switches between mode 1 (panel hidden, button shows the
                // manual text and is always enabled) and the checked timed mode (panel shown, button
                // enabled only once auto, period or stool is checked).
                if(clModeClean.visibility!=View.VISIBLE){
                    clModeClean.visibility=View.VISIBLE
                    btnConfirm.setText(R.string.device_guide_confirm)
                    btnConfirm.isEnabled = cbAuto.isChecked || cbPeriod.isChecked || cbStool.isChecked
                    // Reopening the panel keeps the earlier choice: period gives 3, stool gives 4,
                    // and auto or no box gives 2. interval is not reset here.
                    cleanMode = if (cbPeriod.isChecked) 3 else if (cbStool.isChecked) 4 else 2
                }
                else{
                    clModeClean.visibility=View.GONE
                    btnConfirm.setText(R.string.device_guide_catta_clean_first_manual)
                    btnConfirm.isEnabled = true
                    cleanMode=1
                }
            }
            R.id.cb_auto -> {
                showTimeWheelView(2)
                tvDelayTip.setText(R.string.device_guide_catta_clean_second_period_delay)
            }
            R.id.cb_period ->{
                showTimeWheelView(3)
                tvDelayTip.setText(R.string.device_guide_catta_clean_second_delay)
            }
            R.id.cb_stool ->{
                showTimeWheelView(4)
                tvDelayTip.setText(R.string.device_guide_catta_clean_second_stool_content)
            }
            R.id.btn_next->{
                LogUtil.d("mode:{} interval:{}",cleanMode,interval)
                // Existing arguments are reused, so values from earlier steps travel on together
                // with the two new keys.
                val bundle = arguments ?: Bundle()
                bundle.putInt("device_clean_mode", cleanMode)
                bundle.putInt("device_clean_interval", interval)
                if (activity is DeviceGuideActivity) {
                    // The step name is read from the bundle and falls back to "cleanMode" when the
                    // key is missing or null.
                    val param = bundle.getString("device_step_cur", "cleanMode")!!
                    (activity as DeviceGuideActivity).navigateByStepName(bundle, param)
                }
            }
            else -> {}
        }
    }

    //根据显示的模式，显示不同的 滚轮视图
    private fun showTimeWheelView(mode :Int){
        LogUtil.d("showTimeWheelView:{}",mode)
        // Values other than 2, 3 or 4 leave cleanMode and interval unchanged, although the panel
        // is still shown.
        when (mode) {
            2 -> {
                interval=180
                cleanMode=2
            }
            3 -> {
                interval=3600
                cleanMode=3
            }
            4 -> {
                interval=30*60
                cleanMode=4
            }
        }
        btnConfirm.isEnabled=true
        // Only the box that matches mode stays checked. Clicking a box that is already checked
        // first toggles it off, and this line sets it back on.
        cbAuto.isChecked= mode==2
        cbPeriod.isChecked= mode==3
        cbStool.isChecked= mode==4
        tvModeTip.visibility=View.VISIBLE
        flTime.visibility=View.VISIBLE
        vDelayTip.visibility=View.VISIBLE
        tvDelayTip.visibility=View.VISIBLE
        var data=LinkedList<String>();
        when(mode){
            2-> {
                for (i in 1..60) data.add(i.toString())
                tvUnit.setText(R.string.minute_unit)
                wvTime.setData(data)
                // Index 2 of 1..60 is "3", which matches interval 180 (3 × 60).
                wvTime.setScrollIndex(2)
            }
            3->{
                for (i in 1..12) data.add(i.toString())
                tvUnit.setText(R.string.hour_unit)
                wvTime.setData(data)
                // Index 0 is "1" hour, which matches interval 3600.
                wvTime.setScrollIndex(0)
            }
            4->{
                // Produces 20, 30, 40, 50 and 60. Index 1 is "30", which matches interval 30*60 =
                // 1800.
                for (i in 20..60 step 10) {
                    data.add(i.toString())
                }
                tvUnit.setText(R.string.minute_unit)
                wvTime.setData(data)
                wvTime.setScrollIndex(1)
            }
        }
    }

    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }
    companion object {
        const val ZERO = 0
    }
}
