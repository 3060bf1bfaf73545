/*
 * Drives the device initialization page of the setup guide: a spinning connect drawable, a percent
 * label, rotating connect tips and a success button. createContentView binds the views and
 * prepares the animator, and onWindowFirstShow may start init through the presenter, then posts
 * the progress task and begins tip rotation. The presenter reports back through
 * checkCalibrateComplete, openDeviceGuide and updateInitError. Each of these three either switches
 * the page to its finished state or hands control to DeviceGuideActivity. The progress and tip
 * tasks are posted on AppInfo.mainHandler and share this fragment's public progress fields, and
 * onDestroy removes both tasks.
 */
package com.oblenor.feature.device.view.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import app.callback.DeviceListener
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.widget.Toolbar
import com.oblenor.feature.device.presenter.DeviceGuideCattaNewInitPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.widget.drawable.DeviceConnectDrawable
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import device.dialog.UiTask
import app.device.model.Device
import app.device.model.DeviceDetail
import app.support.AppInfo
import app.device.callback.CattaNewInitPresenterFactory
import app.device.callback.DeviceGuideCattaProgressTask

class DeviceGuideCattaNewInitFragment : BaseCompatFragment(), DeviceListener {
    companion object {
        /**
         * tipIndex is incremented before each use, so starting at 0 makes the first tip shown tip
         * 1.
         */
        private const val INITIAL_TIP_INDEX = 0
    }

    private lateinit var device: Device
    private lateinit var info: DeviceDetail
    private var tipIndex = INITIAL_TIP_INDEX

    /**
     * The animator, drawable and views stay null until createContentView runs, hence the safe
     * calls throughout.
     */
    private var loadingAnimator: ObjectAnimator? = null
    private var connectDrawable: DeviceConnectDrawable? = null
    private var titleView: TextView? = null
    private var stateView: TextView? = null
    private var loadingView: ImageView? = null
    private var successButton: Button? = null
    @JvmField
    var progressView: TextView? = null
    @JvmField
    var progress: Int = 0

    /**
     * The buffer is reused for the percent label, and showInitComplete clears it with setLength(0)
     * before appending, so the label reads "100%" rather than accumulating text.
     */
    @JvmField
    val progressText = StringBuffer()

    private val presenter: DeviceGuideCattaNewInitPresenter by lazy(CattaNewInitPresenterFactory(this))

    /**
     * The task is built with this fragment, posted 10000 ms after each tip change and removed in
     * onDestroy.
     */
    private val tipRunnable = UiTask(this, 8)

    @JvmField
    val animationRunnable = DeviceGuideCattaProgressTask(this)

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView =
            inflater.inflate(R.layout.device_fragment_new_guide_catta_init, container, false)
        device = (activity as DeviceGuideActivity).device
        info = (activity as DeviceGuideActivity).info
        val toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)
        titleView = rootView.findViewById(R.id.tv_init_title)
        stateView = rootView.findViewById(R.id.tv_init_state)
        progressView = rootView.findViewById(R.id.tv_progress)
        loadingView = rootView.findViewById(R.id.iv_init_loading)
        successButton = rootView.findViewById(R.id.bt_success)
        successButton?.setOnClickListener(topBarClickListener)

        connectDrawable = DeviceConnectDrawable()
        // It makes one linear turn of the drawable's startAngle from 0 to 360 every 4000 ms,
        // repeating endlessly. It is only configured here, and notifyVisibleToUserChanged starts
        // it.
        loadingAnimator = ObjectAnimator.ofFloat(connectDrawable, "startAngle", 0f, 360f)
        loadingAnimator?.setDuration(4000)
        loadingAnimator?.setRepeatCount(ObjectAnimator.INFINITE)
        loadingAnimator?.setInterpolator(LinearInterpolator())
        loadingView?.setImageDrawable(connectDrawable)

        return rootView
    }

    override fun notifyVisibleToUserChanged(visibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(visibleToUser)
        // The spinner runs while the page is visible, and also while hidden as long as progress is
        // below 100. It stops only when the page is hidden with progress at 100.
        if (visibleToUser || progress < 100) {
            LogUtil.d("startAnimation")
            loadingAnimator?.start()
        } else {
            stopAnimation()
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (visibleToUser) {
            // Init starts only when the page is visible at first show and statusText equals "u10".
            // Otherwise the page just animates and rotates tips.
            if (info.statusText == "u10") {
                AppInfo.prepareApp()
                LogUtil.d("device:{} info:{}", device, info)
                presenter.startInit(device, info, false)
            }
        }
        // The progress task and tip rotation start whether or not init was started.
        AppInfo.mainHandler.post(animationRunnable)
        showConnectTip()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.bt_success) {
            presenter.onSuccess(device, info)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAnimation()
        // Removing both callbacks keeps the posted tasks from running against a destroyed
        // fragment.
        AppInfo.mainHandler.removeCallbacks(animationRunnable)
        AppInfo.mainHandler.removeCallbacks(tipRunnable)
    }

    // Rotates through the four connect tips and schedules the next one.
    fun showConnectTip() {
        if (stateView?.visibility == View.VISIBLE) {
            // Example: calls give tipIndex 1, 2, 3, 4 and 5, so tipIndex % 4 is 1, 2, 3, 0 and 1,
            // which shows tips 1, 2, 3, 4 and then 1 again.
            tipIndex++
            val tips = when (tipIndex % 4) {
                1 -> StringUtils.getString(R.string.device_connect_tip_1, null)
                2 -> StringUtils.getString(R.string.device_connect_tip_2, null)
                3 -> StringUtils.getString(R.string.device_connect_tip_3, null)
                0 -> StringUtils.getString(R.string.device_connect_tip_4, null)
                else -> ""
            }
            stateView?.text = tips
            AppInfo.mainHandler.postDelayed(tipRunnable, 10000)
        }
    }

    override fun showLoading() {
        // A loading dialog is shown only once progress has reached 100, and earlier requests are
        // ignored.
        if (progress == 100) {
            showLoadingDialog()
        }
    }

    fun showInitComplete() {
        stopAnimation()
        // Setting progress to 100 also lets notifyVisibleToUserChanged stop the spinner when the
        // page is hidden.
        progress = 100
        progressText.setLength(0)
        val progressLabel = progressText.append(progress.toString() + "%")
        progressView?.text = progressLabel
        successButton?.visibility = View.VISIBLE
        titleView?.text = StringUtils.getString(R.string.device_connect_init_end, null)
        titleView?.setCompoundDrawablePadding(DensityUtil.dp2px(5f))
        titleView?.setCompoundDrawablesWithIntrinsicBounds(context?.let {
            AppCompatResources.getDrawable(
                it, R.drawable.device_connect_complete_icon
            )
        }, null, null, null)
        // Hiding stateView ends tip rotation, because showConnectTip neither changes the text nor
        // reposts while stateView is not visible.
        stateView?.visibility = View.GONE
    }

    fun stopAnimation() {
        LogUtil.d("stopAnimation")
        // Resetting the angle before cancel leaves the drawable at its start position. When the
        // animator is not running, nothing changes.
        if (loadingAnimator?.isRunning == true) {
            connectDrawable?.setStartAngle(0f)
            loadingAnimator?.cancel()
        }
    }

    override fun isLoginInputPage(): Boolean = true

    override fun getTitleResId(): Int = R.string.device_guide_catta_title

    /**
     * Calibration is over: the page shows the finished state and waits for the success button.
     */
    fun checkCalibrateComplete(device: Device, info: DeviceDetail) {
        LogUtil.d("checkCalibrateComplete device:{} info:{}", device, info)
        showInitComplete()
    }

    /**
     * The init step was saved: the guide moves on to the step the server returned.
     */
    fun openDeviceGuide(device: Device, info: DeviceDetail, nextStep: String) {
        // The jump is skipped when the host is not a DeviceGuideActivity, and missing arguments
        // become an empty Bundle.
        if (activity is DeviceGuideActivity) {
            (activity as DeviceGuideActivity).jumpCattaNewStep(device, info, nextStep, arguments ?: Bundle())
        }
    }

    /**
     * Saving the init step failed: the guide activity handles the error.
     */
    fun updateInitError(error: Throwable, info: DeviceDetail, device: Device) {
        LogUtil.d("updateInitError device:{} info:{} error:{}", device, info, error)
        if (activity is DeviceGuideActivity) {
            (activity as DeviceGuideActivity).onCleanSettingError(arguments ?: Bundle(), info, device, error)
        }
    }
}
