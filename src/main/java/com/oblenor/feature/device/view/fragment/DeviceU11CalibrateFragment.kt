/*
 * Drives the u11 calibration screen as a small state machine held in isReady and in the step
 * stored as a tag on stepView. Device and detail come from the hosting DeviceGuideActivity, or
 * otherwise from DeviceDataReceiveEvent callbacks after registering on the EventBus. Every footer
 * action returns early until both are set. Clicks route through onClick to the footer, confirm or
 * again handlers, delayed reads are posted on AppInfo.mainHandler after RETRY_DELAY, and
 * updateInitError is the entry point for a failed read.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.base.BaseView
import app.device.callback.CalibrateRunnable
import app.device.callback.GuideU11InitPresenterFactory
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.DeviceGuideStep
import app.device.subscriber.U11CalibrateObserver
import app.support.AppInfo
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.feature.device.presenter.DeviceGuideU11InitPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import io.reactivex.Observable

/**
 * u11 weight calibration: the user empties the box, the device's calibration step is read and
 * shown, the calibration is started and polled until the step reports completed; then the user
 * confirms (the guide moves on) or calibrates again.
 */
class DeviceU11CalibrateFragment : BaseCompatFragment(), BaseView, DeviceDataReceiveEvent {

    companion object {
        /** Wait before the step is read again, after a start or an error. */
        const val RETRY_DELAY = 3000L
    }

    var titleView: TextView? = null
    var stepView: View? = null
    var footerView: Button? = null
    /** Shown once calibration finished: confirm. */
    var firstView: View? = null
    /** Shown once calibration finished: calibrate again. */
    var secondView: View? = null

    var device: Device? = null
    var deviceDetail: DeviceDetail? = null

    /** Set when the user has confirmed the box is empty. */
    var isReady = false

    /**
     * The presenter is created on the first access to value, and onFooterClick and
     * completeCalibration cast it to DeviceGuideU11InitPresenter to reach its repository.
     */
    val presenterLazy = lazy(GuideU11InitPresenterFactory(this))

    override fun getTitleResId(): Int = R.string.device_calibrate_guide_title

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.device_fragment_calibrate, container, false)
        titleView = view.findViewById(R.id.tv_title)
        stepView = view.findViewById(R.id.ll_step)
        footerView = view.findViewById(R.id.btn_next)
        firstView = view.findViewById(R.id.btn_done)
        secondView = view.findViewById(R.id.btn_again)
        footerView?.setOnClickListener(this)
        firstView?.setOnClickListener(this)
        secondView?.setOnClickListener(this)
        // Registration depends on the host type here, and the same test in onDestroy decides
        // unregistration, so the two checks must change together.
        val host = activity
        if (host is DeviceGuideActivity) {
            device = host.device
            deviceDetail = host.info
        } else {
            EventBus.register(this)
        }
        showStart()
        return view
    }

    /**
     * This overwrites any values taken from the host; it is only delivered while registered, that
     * is, outside the guide activity.
     */
    override fun onDeviceDataReceive(device: Device, detail: DeviceDetail) {
        LogUtil.d("device:{} info:{}", device, detail)
        this.device = device
        this.deviceDetail = detail
    }

    /** First screen: empty the box. */
    fun showStart() {
        // Resetting isReady makes the next footer click act as the empty-box confirmation again.
        isReady = false
        titleView?.text = StringUtils.getString(R.string.device_calibrate_init_title_1, null)
        stepView?.visibility = View.GONE
        // Clearing the stored step means a later footer click cannot see an old completed step and
        // finish early.
        stepView?.setTag(R.id.id_view_data, null)
        firstView?.visibility = View.GONE
        secondView?.visibility = View.GONE
        footerView?.setText(R.string.device_calibrate_btn1)
        footerView?.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_next -> onFooterClick()
            R.id.btn_done -> completeCalibration()
            R.id.btn_again -> showStart()
        }
    }

    /**
     * Before the box is confirmed empty the footer confirms it and reads the step. Afterwards it
     * finishes when the shown step is completed, and otherwise starts the calibration and reads
     * the step again after RETRY_DELAY.
     */
    private fun onFooterClick() {
        // Both values must be present; until the host or an event supplies them the click does
        // nothing and isReady stays unchanged.
        val current = device ?: return
        val detail = deviceDetail ?: return
        if (!isReady) {
            isReady = true
            footerView?.visibility = View.GONE
            // The text is set while the footer is hidden, so it shows the second label once it is
            // made visible again.
            footerView?.setText(R.string.device_calibrate_btn2)
            AppInfo.runOnMainThread(CalibrateRunnable(this, 1))
            return
        }
        // This is null when nothing has stored a step since showStart, which counts as not
        // completed and so starts a calibration.
        val step = stepView?.getTag(R.id.id_view_data) as? DeviceGuideStep
        footerView?.visibility = View.GONE
        if (step?.isCompleted == true) {
            stepView?.visibility = View.GONE
            AppInfo.runOnMainThread(CalibrateRunnable(this, 0))
            return
        }
        titleView?.text = StringUtils.getString(R.string.device_calibrate_init_title_2, null)
        val presenter = presenterLazy.value as DeviceGuideU11InitPresenter
        @Suppress("UNCHECKED_CAST")
        (presenter.repository.sendDeviceAction(current.id, current.groupId, 1, false) as Observable<Any?>)
            .subscribe({ LogUtil.d("calibrate sent") }, { e -> LogUtil.e(e) })
        // The reread is scheduled regardless of how the send turns out, since send errors are only
        // logged; the footer stays hidden until another step shows it.
        AppInfo.mainHandler.postDelayed(androidx.room.TaskDispatcher(this, current, detail, 16), RETRY_DELAY)
    }

    /**
     * The step could not be read: it is read again after RETRY_DELAY, keeping the calibrating
     * title when a calibration runs (shortDelay).
     */
    fun updateInitError(device: Device, info: DeviceDetail, shortDelay: Boolean) {
        LogUtil.d("updateInitError device:{} info:{} shortDelay:{}", device, info, shortDelay)
        // With shortDelay true, this re-posts the same task that onFooterClick schedules after a
        // start; with false, it posts the runnable used for the first read after the box is
        // confirmed empty.
        if (shortDelay) {
            AppInfo.mainHandler.postDelayed(androidx.room.TaskDispatcher(this, device, info, 16), RETRY_DELAY)
        } else {
            AppInfo.mainHandler.postDelayed(CalibrateRunnable(this, 1), RETRY_DELAY)
        }
    }

    /** Reports the calibration step; in the guide the next step opens, elsewhere the page closes. */
    private fun completeCalibration() {
        // Without a device, nothing is reported and the page stays open.
        val current = device ?: return
        val presenter = presenterLazy.value as DeviceGuideU11InitPresenter
        (presenter.repository.updateCurrentStep(current.id, "calibrate", false, false) as Observable<String>)
            .subscribe(U11CalibrateObserver(presenter, presenter.repository))
        // Outside the guide, finish runs right after subscribing, without waiting for the step
        // update to return.
        if (activity !is DeviceGuideActivity) {
            activity?.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This mirrors the test in createContentView; a null activity also passes the test, so
        // unregister is called then as well.
        if (activity !is DeviceGuideActivity) {
            EventBus.unregister(this)
        }
    }
}
