/*
 * Lets the user pick a cleaning mode during device setup and passes the choice on to the next
 * guide step. The three check boxes act as a single choice: each click branch in onClick checks
 * one box, shows or hides the interval and time pickers, and sets cleanMode to 1 (manual), 2
 * (auto) or 3 (periodic). onWindowFirstShow simulates a click on the auto box, so the screen
 * starts in mode 2. The next button writes mode, interval and time into the arguments bundle and
 * calls navigateNext on the host activity.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import app.device.callback.CatspringCleanTimeListener
import app.support.VersionComparator

import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.entity.DateTime
import com.oblenor.common.widget.HorizontalSelectedView
import com.oblenor.common.widget.TimePickerView
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

import java.util.LinkedList

class DeviceGuideCatspringSettingCleanFragment : BaseCompatFragment() {
    companion object

    /**
     * Mode codes set by onClick are 1 for manual, 2 for auto and 3 for periodic. The default of 2
     * matches the auto mode chosen on first show.
     */
    private var cleanMode: Int = 2
    /**
     * Sent as device_clean_interval. This class never changes it from 1, and every mode switch
     * resets the picker to index 0, which shows "1".
     */
    var cleanInterval: Int = 1
    /**
     * A single instance that is changed in place and stored in the bundle with putSerializable.
     * Its hour and minute are set only by the periodic branch.
     */
    val cleanTime: DateTime = DateTime()

    private var stepView: View? = null
    private lateinit var backButton: View
    private lateinit var cbAuto: CheckBox
    private lateinit var cbPeriod: CheckBox
    private lateinit var cbManual: CheckBox
    private lateinit var vTime: View
    private lateinit var tvTime: TextView
    private lateinit var flTime: View
    private lateinit var tvUnit: TextView
    private lateinit var wvTime: HorizontalSelectedView
    private lateinit var vDate: View
    private lateinit var tvDate: TextView
    private lateinit var timepicker: TimePickerView
    private lateinit var btnConfirm: Button
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //DESC: load layout
        val view: View = inflater.inflate(R.layout.device_fragment_guide_catspring_setting_clean, container, false)
        stepView = view.findViewById(R.id.v_step)
        // The cast throws if the host is not a DeviceGuideActivity.
        val info = (activity as DeviceGuideActivity).info
        VersionComparator.compareVersion(info.statusInfo?.hardwareVer, "1.0.5")

        cbAuto = view.findViewById(R.id.cb_auto)
        cbPeriod = view.findViewById(R.id.cb_period)
        cbManual = view.findViewById(R.id.cb_manual)
        vTime = view.findViewById(R.id.v_time_tip)
        tvTime = view.findViewById(R.id.tv_time_title)
        flTime = view.findViewById(R.id.fl_time)
        tvUnit = view.findViewById(R.id.tv_unit)
        wvTime = view.findViewById(R.id.wv_time)
        vDate = view.findViewById(R.id.v_date_tip)
        tvDate = view.findViewById(R.id.tv_date_title)
        timepicker = view.findViewById(R.id.tp_time)
        btnConfirm = view.findViewById(R.id.btn_next)

        //DESC: add listeners
        cbAuto.setOnClickListener(this)
        cbPeriod.setOnClickListener(this)
        cbManual.setOnClickListener(this)
        btnConfirm.setOnClickListener(topBarClickListener)
        // Two separate CatspringCleanTimeListener instances are created, one for the interval
        // picker and one for the time picker, each given this fragment.
        wvTime.setOnSelectListener(CatspringCleanTimeListener(this)) //日期 | 时间 列表值改变 回调
        wvTime.setSeeSize(5)

        timepicker.setSelectListener(CatspringCleanTimeListener(this)) //自定义时间 改变 回调

        //DESC: return view
        return view
    }

    /**
     * Looks up the back button from the base class rootView and hides it. cbAuto.callOnClick then
     * routes through onClick, so the auto branch fills the picker and sets cleanMode. This
     * requires every view bound in createContentView.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        backButton = rootView.findViewById(R.id.ui_topbar_item_left_back)
        backButton.setVisibility(View.INVISIBLE)

        //默认 自动清洁模式
        cbAuto.callOnClick()
    }

    override fun notifyVisibleToUserChanged(visible: Boolean) {
        super.notifyVisibleToUserChanged(visible)
    }

    override fun getTitleResId(): Int {
        return R.string.device_guide_catspring_clean_title
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    //region override functions
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.getId()) {
            //DESC: 可在这里添加case, 操作UI或弹出框, 调用成员presenter(P)操作业务
            R.id.btn_next -> {
                LogUtil.d("mode:{} cycle:{} time:{}", cleanMode, cleanInterval, cleanTime)

                //下一步
                var bundle = arguments
                // Reusing the existing arguments instance means the three values below are also
                // stored in the fragment's own arguments.
                if (bundle == null) bundle = Bundle()
                bundle.putInt("device_clean_mode", cleanMode)
                bundle.putInt("device_clean_interval", cleanInterval)
                // navigateNext receives this same bundle and the step from device_step_cur, or 1
                // when that key is absent. Nothing happens if the host is not a
                // DeviceGuideActivity.
                bundle.putSerializable("device_clean_date", cleanTime)

                //navigateNext
                if (activity is DeviceGuideActivity) {
                    (activity as DeviceGuideActivity).navigateNext(bundle.getInt("device_step_cur", 1), bundle)
                }
            }
            //自动清洁
            R.id.cb_auto -> {
                // Each branch sets all three boxes explicitly, so exactly one stays checked
                // whichever box was tapped.
                cbAuto.setChecked(true)
                cbPeriod.setChecked(false)
                cbManual.setChecked(false)
                vTime.setVisibility(View.VISIBLE)
                tvTime.setVisibility(View.VISIBLE)
                flTime.setVisibility(View.VISIBLE)
                wvTime.setVisibility(View.VISIBLE)
                vDate.setVisibility(View.GONE)
                tvDate.setVisibility(View.GONE)
                timepicker.setVisibility(View.GONE)

                // Builds the strings "1" to "6". Together with setScrollIndex(0), the picker
                // starts on "1", labelled in bowls.
                val bowls = LinkedList<String>()
                for (i in 1..6) {
                    bowls.add(i.toString())
                }
                tvUnit.setText(R.string.bowl_unit)
                wvTime.setData(bowls)
                wvTime.setScrollIndex(0)

                //模式
                cleanMode = 2
            }
            //周期性清洁
            R.id.cb_period -> {
                cbAuto.setChecked(false)
                cbPeriod.setChecked(true)
                cbManual.setChecked(false)
                vTime.setVisibility(View.VISIBLE)
                tvTime.setVisibility(View.VISIBLE)
                flTime.setVisibility(View.VISIBLE)
                wvTime.setVisibility(View.VISIBLE)
                vDate.setVisibility(View.VISIBLE)
                tvDate.setVisibility(View.VISIBLE)
                timepicker.setVisibility(View.VISIBLE)

                // Uses the same six values as auto mode, but labels them in days instead of bowls.
                val days = LinkedList<String>()
                for (i in 1..6) {
                    days.add(i.toString())
                }
                tvUnit.setText(R.string.day_unit)
                wvTime.setData(days)
                wvTime.setScrollIndex(0)

                //时间 任务
                cleanTime.hour = 19
                cleanTime.minute = 0
                // With the preset values 19 and 0, this formats to "19:00" for the time picker.
                val time: String = String.format("%02d:%02d", cleanTime.hour, cleanTime.minute)
                timepicker.setTime(time)

                //模式
                cleanMode = 3
            }
            //手动清洁
            R.id.cb_manual -> {
                // Manual mode hides every interval and time view, so only cleanMode changes.
                cbAuto.setChecked(false)
                cbPeriod.setChecked(false)
                cbManual.setChecked(true)
                vTime.setVisibility(View.GONE)
                tvTime.setVisibility(View.GONE)
                flTime.setVisibility(View.GONE)
                wvTime.setVisibility(View.GONE)
                vDate.setVisibility(View.GONE)
                tvDate.setVisibility(View.GONE)
                timepicker.setVisibility(View.GONE)

                //模式
                cleanMode = 1
            }
        }
    }
    //endregion override functions

}
