/*
 * Guide step where the user picks a target temperature on a TextSeekBar and confirms it. Device
 * and guide info come from the hosting DeviceGuideActivity, and a DeviceScreenContext wraps a new
 * DeviceRepository for the request. On confirm, setTargetTemperature is sent and its result is
 * flat-mapped through SwitchMapper into DeviceStartFunction, with DeviceGuideU99Subscriber
 * receiving the outcome. Moving the bar only shows or hides the subtitle.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import app.callback.ScanListener
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.subscriber.DeviceGuideU99Subscriber
import app.device.subscriber.DeviceScreenContext
import app.device.subscriber.DeviceStartFunction
import app.device.subscriber.SwitchMapper
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.widget.TextSeekBar
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

//u99设置目标温度
class DeviceGuideU99TemperatureFragment : BaseCompatFragment(),
    ScanListener, SeekBar.OnSeekBarChangeListener {

    private var temperatureBar: TextSeekBar? = null;
    private var subtitleView: TextView? = null;
    var deviceInfo: Device? = null
    var guideInfo: DeviceDetail? = null
    private var presenter: DeviceScreenContext? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?,
                                   savedInstanceState: Bundle?): View {
        val contentView =
            inflater.inflate(R.layout.device_fragment_guide_u99_temperature, container, false);
        // Unchecked cast: this throws ClassCastException unless the fragment is hosted by
        // DeviceGuideActivity.
        val activity: DeviceGuideActivity = getActivity() as DeviceGuideActivity;
        deviceInfo = activity.device
        guideInfo = activity.info
        presenter =
            DeviceScreenContext(this, DeviceRepository(RemindManager(), RemindRepository()))

        temperatureBar = contentView.findViewById(R.id.textSeekBar)
        temperatureBar?.setOnSeekBarChangeListener(this)
        subtitleView = contentView.findViewById(R.id.tv_subtitle)
        val bottom = contentView.findViewById<Button>(R.id.btn_confirm)
        bottom?.setOnClickListener(this)
        return contentView;
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        rootView.findViewById<View>(R.id.ui_topbar_item_left_back)?.visibility =
            View.INVISIBLE;
    }


    override fun isLoginInputPage(): Boolean {
        return true
    }


    override fun getTitleResId(): Int {
        return R.string.device_guide_persionalization
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val isChangeState = v != null && v.id == R.id.btn_confirm;
        if (isChangeState) {
            val deviceInfo = this.deviceInfo
            val rapateDataRequst = this.presenter
            // Without device info or a presenter, the tap does nothing.
            if (deviceInfo != null && rapateDataRequst != null) {
                val deviceId = deviceInfo.id;
                val groupId = deviceInfo.groupId;
                // Uses the bar's real value rather than the raw SeekBar progress; 25 is sent when
                // the bar view was not found.
                val temperature = temperatureBar?.getRealProgress() ?: 25
                LogUtil.d("setTargetTemperature deviceId:{} groupId :{} step:{}", deviceId, groupId, 3);
                // Same chain shape as the rename step: the follow-up runs only on emissions from
                // setTargetTemperature, and errors go straight to the subscriber. The constants 22
                // and 3 are passed as is.
                rapateDataRequst.repository.setTargetTemperature(temperature, deviceId, groupId)
                    .flatMap(
                        SwitchMapper(
                            22,
                            DeviceStartFunction(
                                rapateDataRequst,
                                deviceId,
                                groupId,
                                3
                            )
                        ) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>
                    )
                    .subscribe(
                        DeviceGuideU99Subscriber(
                            rapateDataRequst,
                            rapateDataRequst.repository
                        ) as io.reactivex.Observer<Any?>
                    )
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Reads the bar's real value instead of the progress argument. The subtitle is therefore
        // visible only while that value is exactly 25, the same value confirm falls back to; e.g.
        // 24 or 26 hides it.
        if (temperatureBar?.getRealProgress()  ==  25) {
            subtitleView?.visibility = View.VISIBLE
        } else {
            subtitleView?.visibility = View.GONE
        }
    }

    /**
     * Drag start and end need no handling because visibility is updated on every progress change.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
