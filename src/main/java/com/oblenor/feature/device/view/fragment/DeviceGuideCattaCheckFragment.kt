/*
 * Runs the check step before calibration. A rotating loading icon spins while check results arrive
 * through onCheckWarnings and onCalibrateError. Each time the fragment becomes visible, it
 * restarts the spin and posts a UiTask to the main thread. On failure, a check result goes to the
 * activity's error handler. When warnings exist, it opens the fail screen with the first warning
 * code and a retry count. Otherwise it asks the presenter to wait for calibration or to check it.
 * lastErrorCode and retryCount persist across results on this instance, so a repeated code counts
 * up and a new code starts again at zero.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.callback.AccountListener
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.presenter.DeviceGuideCattaCheckPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import app.device.callback.CattaCheckPresenterFactory
import app.device.model.Device
import app.device.model.DeviceDetail
import device.dialog.UiTask
import util.ThreadHelper

class DeviceGuideCattaCheckFragment : BaseCompatFragment(), AccountListener {

    var loadingFlag: Boolean = false
    var pendingTask: UiTask? = null
    /**
     * Counts how many times the fail screen has been opened for lastErrorCode; it goes back to
     * INITIAL_STATE when the code changes.
     */
    var retryCount = INITIAL_STATE
    var lastErrorCode: String = ""
    lateinit var tvLoading: TextView
    lateinit var ivLoading: ImageView
    lateinit var device: Device
    lateinit var deviceInfo: DeviceDetail
    /**
     * One rotation is loaded per view and shared by every start; LinearInterpolator keeps the spin
     * at a constant speed.
     */
    lateinit var rotateAnimation: Animation
    lateinit var topBarBackView: View

    val presenter by lazy { CattaCheckPresenterFactory(this).invoke() }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.device_fragment_guide_catta_check, container, false)

        tvLoading = view.findViewById(R.id.tv_loading)
        ivLoading = view.findViewById(R.id.iv_loading)
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.view_rotate)
        rotateAnimation.interpolator = LinearInterpolator()

        // The unchecked cast requires the host to be DeviceGuideActivity; any other host throws
        // ClassCastException here.
        val activity = activity as DeviceGuideActivity
        device = activity.device

        val activity2 = this.activity as DeviceGuideActivity
        deviceInfo = activity2.info

        return view
    }

    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
        if (isVisibleToUser) {
            startAnimation()

            pendingTask?.let { ThreadHelper.mainHandler().removeCallbacks(it) }
            pendingTask = UiTask(this, 6)
            // The UiTask runs 3000 ms after the fragment becomes visible.
            ThreadHelper.mainHandler().postDelayed(pendingTask!!, 3000L)
            pendingTask = null
        } else {
            // Hiding the fragment only cancels the spin.
            stopAnimation()
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        topBarBackView = rootView.findViewById(R.id.ui_topbar_item_left_back)
        topBarBackView.visibility = View.INVISIBLE
    }

    override fun getTitleResId(): Int {
        return R.string.device_guide_catta_check_title
    }

    override fun onClick(view: View?) {
        super.onClick(view)
    }

    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }

    override fun showLoading() {
        startAnimation()
    }

    override fun hideLoading() {
        stopAnimation()
        // The completion text replaces the loading text once loading ends; showLoading does not
        // restore it.
        tvLoading.setText(R.string.device_guide_catta_check_completion)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling and then clearing detaches the animation from the view being destroyed.
        stopAnimation()
        if (ivLoading.animation != null) {
            ivLoading.clearAnimation()
        }
    }

    fun onCalibrateError(
        device: Device,
        info: DeviceDetail,
        error: Throwable
    ) {
        LogUtil.d("checkCattaCalibrateError device:{} info:{}", device, info)

        // With no DeviceGuideActivity attached, the calibration error is only logged.
        if (activity is DeviceGuideActivity) {
            val activity = activity as DeviceGuideActivity

            activity.onCleanSettingError(
                arguments ?: Bundle()
                , info, device, error
            )
        }
    }

    fun onCheckWarnings(device: Device, info: DeviceDetail, e: Throwable?) {
        LogUtil.d("checkCattaWarnings device:{} info:{} error:{}", device, info, e)
        // A failed request goes straight to the activity's error handler, with the arguments or an
        // empty Bundle.
        if (e != null) {
            LogUtil.d("请求失败退出流程")
            if (activity is DeviceGuideActivity) {
                val activity = activity as DeviceGuideActivity
                activity.onCleanSettingError(arguments ?: Bundle(), info, device, e)
            }
        } else {
            // Warnings count as absent when workState or its warnings list is null, or when the
            // list is empty.
            val currentDeviceWarnings = info.workState?.warnings
            val hasWarnings =
                currentDeviceWarnings != null && currentDeviceWarnings.isNotEmpty()
            if (hasWarnings) {
                LogUtil.d("存在异常 跳异常页面")

                if (activity is DeviceGuideActivity) {
                    val args = arguments ?: Bundle()

                    // Only the first warning's code is used. The non-null assertion holds because
                    // hasWarnings proved the list non-empty.
                    val errorCode = currentDeviceWarnings!![0].code
                    // Example: codes A, A, then B send retry_times 0, 1, 0, as long as A differs
                    // from the stored code at first. A changed code resets retryCount before it is
                    // sent.
                    if (lastErrorCode != errorCode) {
                        lastErrorCode = errorCode
                        retryCount = INITIAL_STATE
                        LogUtil.d("code:{} retryCode:{} retryTimes:{}", errorCode, errorCode, retryCount)
                    }

                    args.putString("device_error_code", errorCode)
                    // Post-increment: the current count is sent, then retryCount goes up by one.
                    args.putInt("retry_times", retryCount++)
                    val activity = activity as DeviceGuideActivity

                    LogUtil.d(
                        "navigationError device:{} info:{} args:{} currentBackStackEntry:{} currentDestination:{}",
                        device,
                        info,
                        args,
                        activity.navController.currentBackStackEntry,
                        activity.navController.currentDestination
                    )

                    // Device and detail go to the fail screen under the keys device and
                    // ble_device. When the fragment has arguments, these entries are written into
                    // that same bundle.
                    args.putSerializable("device", device)
                    args.putSerializable("ble_device", info)
                    // Navigation happens only while the activity's current fragment is a check
                    // fragment, so a result arriving after the guide has moved on does not fire
                    // this action.
                    if (activity.curFragment is DeviceGuideCattaCheckFragment) {
                        activity.navController.navigate(
                            R.id.action_fg_device_guide_catta_check_to_fg_device_guide_fail,
                            args
                        )
                    }
                }
            } else {
                // The code treats status 7 as calibrating: the presenter waits instead of starting
                // a new calibration check.
                val isCalibrating =
                    info.workState?.status == 7
                if (isCalibrating) {
                    LogUtil.d("设备已在校准中")
                    presenter.waitForCalibrating(device, info)
                } else {
                    LogUtil.d("不存在异常 校准判断")
                    presenter.checkDeviceCalibrating(device, info)
                }
            }
        }
    }

    fun startAnimation() {
        LogUtil.d("startAnimation")
        // The first call attaches rotateAnimation to the view; later calls reuse the attached
        // animation.
        if (ivLoading.animation == null) {
            LogUtil.d("startAnimation")
            ivLoading.startAnimation(rotateAnimation)
        } else {
            LogUtil.d("startAnimation {}:{}",
                ivLoading.animation.hasStarted(),
                ivLoading.animation.hasEnded())
            // Restart only when the animation is not currently running
            if (!ivLoading.animation.hasStarted() || ivLoading.animation.hasEnded()) {
                ivLoading.animation.start()
            }
        }
    }

    fun stopAnimation() {
        LogUtil.d("stopAnimation")
        // Cancelling leaves the animation attached and marks it ended, so the next startAnimation
        // restarts it.
        if (ivLoading.animation != null) {
            ivLoading.animation.cancel()
        }
    }

    companion object {
        /**
         * The starting and reset value for retryCount.
         */
        const val INITIAL_STATE = 0
    }
}
