/*
 * Shows the initialization step of the device guide. A rotating loading icon and a circular
 * progress bar advance while the page is visible, and the next button appears once
 * checkCattaCalibrateComplete hands over the next step name. Device and info are taken from the
 * hosting DeviceGuideActivity when the view is built, so the fragment must be hosted by that
 * activity. Becoming visible starts the rotation and startProgress, which posts progressTick on
 * the main handler after 2 seconds. Becoming hidden cancels the animation and that pending tick.
 * onClick passes the fragment's arguments to the activity's step navigation, and errors are routed
 * to the activity's error handler.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.account.dialog.CallbackRunner
import app.callback.BannerListener
import app.device.callback.CattaInitPresenterFactory
import app.device.callback.CattaInitProgressChecker
import app.device.model.Device
import app.device.model.DeviceDetail
import app.list.DelayedTask
import app.support.AppInfo
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.widget.CircleProgressBar
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.melvilia.R

class DeviceGuideCattaInitFragment : BaseCompatFragment(), BannerListener {
    private lateinit var tvInitTitle: TextView
    private lateinit var tvInitContent: TextView
    lateinit var tvInitComplete: TextView
    private lateinit var ivInitLoading: ImageView
    private lateinit var ivInitIcon: ImageView
    private lateinit var ivInitWarn: ImageView
    lateinit var progressInit: CircleProgressBar
    lateinit var btnNext: Button
    /**
     * Counts progress steps; the bar itself shows one more than this value.
     */
    var progressValue = INITIAL_PROGRESS
    lateinit var device: Device
    lateinit var info: DeviceDetail
    /**
     * The presenter is built only on first access of value.
     */
    val presenterLazy = lazy(CattaInitPresenterFactory(this))
    private val progressTicker = CattaInitProgressChecker(this)
    /**
     * This one instance is both posted and removed, which is what lets removeCallbacks cancel the
     * pending tick.
     */
    private val progressTick = CallbackRunner(progressTicker, 9)

    private lateinit var topBarBack: View

    private lateinit var rotateAnimation: Animation
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.device_fragment_guide_catta_init, container, false)
            .apply {
                tvInitTitle = findViewById(R.id.tv_init_title)
                tvInitContent = findViewById(R.id.tv_init_content)
                tvInitComplete = findViewById(R.id.tv_init_complete)
                ivInitLoading = findViewById(R.id.iv_init_loading)
                ivInitIcon = findViewById(R.id.iv_init_icon)
                ivInitWarn = findViewById(R.id.iv_init_warn)
                progressInit = findViewById(R.id.progress_init)
                btnNext = findViewById(R.id.btn_next)
                btnNext.setOnClickListener(topBarClickListener)
                // A linear interpolator keeps the rotation at constant speed.
                rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.view_rotate)
                rotateAnimation.interpolator = LinearInterpolator()
                // Unchecked cast: hosting this fragment in any other activity throws here, unlike
                // the is checks used elsewhere.
                device = (activity as DeviceGuideActivity).device
                info = (activity as DeviceGuideActivity).info
                tvInitTitle.visibility = View.VISIBLE
                tvInitContent.visibility = View.VISIBLE
                ivInitLoading.visibility = View.VISIBLE
                ivInitIcon.visibility = View.VISIBLE
                ivInitWarn.visibility = View.VISIBLE
                progressInit.visibility = View.VISIBLE
                // The completion text is hidden, and the next button is invisible but keeps its
                // layout space, until checkCattaCalibrateComplete shows both.
                tvInitComplete.visibility = View.GONE
                btnNext.visibility = View.INVISIBLE
                progressInit.setProgress(0f)
                // Progress runs from 0 to 100 and animates from the current value over 300 ms,
                // without animating back down to zero.
                progressInit.maxProgress = 100
                progressInit.animateToZero = false
                progressInit.animateFromCurrent = true
                progressInit.animDuration = 300L
                progressInit.showText = false
                progressInit.progressColor =
                    ColorUtils.getColor(R.color.colorYellow)
                
                // setupPaint is rerun after each color or width change so that the paint objects
                // match the new values.
                progressInit.setupPaint(
                    progressInit.progressPaint,
                    progressInit.progressColor,
                    progressInit.progressWidth
                )
                progressInit.trackColor =
                    ColorUtils.getColor(R.color.colorTransparent)
                
                progressInit.setupPaint(
                    progressInit.trackPaint,
                    progressInit.trackColor,
                    progressInit.trackWidth
                )
                progressInit.style = 1
                progressInit.initPaints()
                // After style and initPaints, both widths are set to 6dp and each paint is set up
                // once more with its new width.
                progressInit.trackWidth = DensityUtil.dp2px(6f).toFloat()
                progressInit.setupPaint(
                    progressInit.trackPaint,
                    progressInit.trackColor,
                    progressInit.trackWidth
                )
                progressInit.progressWidth = DensityUtil.dp2px(6f).toFloat()
                progressInit.setupPaint(
                    progressInit.progressPaint,
                    progressInit.progressColor,
                    progressInit.progressWidth
                )
                progressInit.invalidateSafely()
            }
    }

    override fun notifyVisibleToUserChanged(visible: Boolean) {
        super.notifyVisibleToUserChanged(visible)
        if (visible) {
            LogUtil.d("startAnimation")
            // A fresh animation is attached only the first time. Later it restarts when it has not
            // started or has ended, which covers the cancel done by stopAnimation on hide.
            if (ivInitLoading.animation == null) {
                LogUtil.d("startAnimation")
                ivInitLoading.startAnimation(rotateAnimation)
            } else {
                LogUtil.d(
                    "startAnimation {}:{}",
                    ivInitLoading.animation.hasStarted(),
                    ivInitLoading.animation.hasEnded()
                )
                if (!ivInitLoading.animation.hasStarted() || ivInitLoading.animation.hasEnded()) {
                    ivInitLoading.animation.start()
                }
            }
            // Called on every show, so progress resumes from progressValue rather than restarting.
            startProgress()
        } else {
            stopAnimation()
            // Cancels the posted tick; the id_data tag is set false as well.
            AppInfo.mainHandler.removeCallbacks(progressTick)
            progressInit.setTag(R.id.id_data, false)
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        AppInfo.prepareApp()
        topBarBack = rootView.findViewById(R.id.ui_topbar_item_left_back)
        topBarBack.visibility = View.INVISIBLE
        // Posted once on first show, 25 seconds later, with this fragment as its target.
        val intervalMills = 25000L
        LogUtil.d("delay:{}", intervalMills)
        AppInfo.mainHandler.postDelayed(
            DelayedTask(
                1,
                this, false
            ), intervalMills
        )
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.btn_next -> {
                // Holds the step set by checkCattaCalibrateComplete, and stays null until then.
                val configStep = view.getTag(R.id.id_view_data)
                // Uses the fragment's own arguments when present, so the step written below is
                // stored in them.
                val mBundle = if (arguments != null) {
                    arguments!!
                } else {
                    Bundle()
                }
                LogUtil.d(
                    "开始配置引导 device:{} info:{} nextInitStep:{}----keyStepInit:{}",
                    device,
                    info,
                    configStep
                )

                if (activity is DeviceGuideActivity) {
                    // Only a String tag is forwarded, so a missing tag leaves any previous
                    // device_step_next in place.
                    if (configStep is String) {
                        mBundle.putString("device_step_next", configStep)
                    }
                    (activity as DeviceGuideActivity).navigateByStepName(
                        mBundle, mBundle.getString(
                            "device_step_cur", "deviceInit"
                        )!!
                    )
                } else {
                    backMainPage()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAnimation()
        // Cancel runs first through stopAnimation; clearAnimation then detaches the animation from
        // the view.
        if (ivInitLoading.animation != null) {
            ivInitLoading.clearAnimation()
        }
    }

    fun startProgress() {
        // Advances only while progressValue + 1 < 97. From 0 the first call sets progressValue to
        // 1 and the bar to 2. At 95 the call sets 96 and the bar to 97. At 96 nothing happens and
        // no tick is posted.
        if (progressValue + 1 < 97) {
            // While the bar is not visible, no progress is made and no tick is posted.
            if (progressInit.visibility == View.VISIBLE) {
                LogUtil.d(
                    "progress:{} getProgress:{} getProgressRectValue:{}",
                    progressValue,
                    progressInit.getProgress(),
                    progressInit.progressRectValue
                )
                // The id_data tag is true while progress is running; the hide branch resets it to
                // false.
                progressInit.setTag(R.id.id_data, true)
                progressInit.setProgress((++progressValue + 1).toFloat())
                progressInit.invalidateSafely()
                progressInit.runAnimation()
                // The next tick is posted only from inside these guards.
                AppInfo.mainHandler.postDelayed(
                    progressTick,
                    2000L
                )
            }
        }
    }

    override fun showLoading() {
        // startProgress never takes progressValue past 96, so the dialog appears only after
        // progressValue is set to 100 from outside.
        if (progressValue == 100) {
            showLoadingDialog()
        }
    }

    /**
     * 停止动画
     */
    fun stopAnimation() {
        LogUtil.d("stopAnimation")
        // Cancel only: the animation stays attached, so notifyVisibleToUserChanged can restart it
        // with start().
        if (ivInitLoading.animation != null) {
            ivInitLoading.animation.cancel()
        }
    }

    override fun getTitleResId(): Int {
        return R.string.device_guide_catta_title
    }

    companion object {
        const val INITIAL_PROGRESS = 0
    }

    override fun isLoginInputPage() = true

    /**
     * Init is done: the next button carries the step the server returned and is shown.
     */
    fun checkCattaCalibrateComplete(device: Device, info: DeviceDetail, nextStep: String) {
        LogUtil.d("checkCattaCalibrateComplete device:{} info:{} nextStep:{}", device, info, nextStep)
        stopAnimation()
        // The step stored here is what onClick reads back from the button's id_view_data tag.
        btnNext.setTag(R.id.id_view_data, nextStep)
        tvInitComplete.visibility = View.VISIBLE
        // The progress bar is left as it is; only the rotation stops.
        btnNext.visibility = View.VISIBLE
    }

    /**
     * Saving the init step failed: the guide activity handles the error.
     */
    fun checkCattaCalibrateError(device: Device, info: DeviceDetail, error: Throwable) {
        LogUtil.d("checkCattaCalibrateError device:{} info:{} error:{}", device, info, error)
        // Passes the fragment's arguments, or an empty bundle when there are none; nothing happens
        // when the host is another activity.
        if (activity is DeviceGuideActivity) {
            (activity as DeviceGuideActivity).onCleanSettingError(arguments ?: Bundle(), info, device, error)
        }
    }
}
