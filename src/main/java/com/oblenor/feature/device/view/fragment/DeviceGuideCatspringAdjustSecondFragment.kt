/*
 * Second adjust page: while visible it asks the presenter for adjust data and spins a loading
 * image. The presenter's results arrive through onAdjustRequestSuccess and adjustError. Both post
 * a CatspringAdjustTask on the main handler after 5 seconds, the timeout task on success and the
 * retry task on error, and totalSteps limits the retries. Pending tasks are removed when the page
 * is hidden, is destroyed or shows completion. The next button appears only after
 * showAdjustComplete, and tapping it hands device, info and the arguments to saveAdjustedData.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.callback.WifiListener
import app.device.callback.CatspringAdjustPresenterFactory
import app.device.callback.CatspringAdjustTask
import app.device.model.Device
import app.device.model.DeviceDetail
import app.support.AppInfo
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import com.oblenor.lib.log.LogUtil

class DeviceGuideCatspringAdjustSecondFragment: BaseCompatFragment(),WifiListener{

    companion object{
        private const val DEFAULT_STATE = 0
    }

    /**
     * Each task is created once with the fragment and a kind number, so the same instance can
     * later be removed from the main handler.
     */
    val timeoutTask = CatspringAdjustTask(this, 0)
    val retryTask = CatspringAdjustTask(this, 1)

    /**
     * Built on first use by the factory, which receives this fragment.
     */
    val presenter by lazy(CatspringAdjustPresenterFactory(this))

    /**
     * Both values are read from DeviceGuideActivity in createContentView. Reading them earlier
     * throws, so the host must be a DeviceGuideActivity and createContentView must run before any
     * visibility change.
     */
    lateinit var device: Device
    private lateinit var info: DeviceDetail

    private var loadingImage: ImageView? = null
    private var nextButton: Button? = null
    private var stateText: TextView? = null

    /**
     * Retry budget counted down by adjustError. Starting at 7, each error posts a retry while the
     * budget is above zero, so seven retries are posted and the eighth error shows completion.
     */
    var totalSteps = 7
    var currentStep: Int = 1
    private var rotateAnimation: Animation? = null


    override fun getTitleResId(): Int {
        return R.string.device_guide_catspring_adjust_title
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.device_fragment_guide_catspring_adjust_second, container, false)
        device = (activity as DeviceGuideActivity).device
        info = (activity as DeviceGuideActivity).info

        rotateAnimation = AnimationUtils.loadAnimation(context,R.anim.view_rotate)
        rotateAnimation?.interpolator = LinearInterpolator()

        loadingImage = view.findViewById<ImageView>(R.id.iv_adjust_loading)
        nextButton = view.findViewById<Button>(R.id.btn_next)
        stateText = view.findViewById<TextView>(R.id.tv_adjust_state)

        nextButton?.visibility = View.GONE
        nextButton?.setOnClickListener(this)

        return view
    }

    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
        if (isVisibleToUser) {
            presenter.fetchAdjustData(device.id, device.groupId)
            loadingImage?.startAnimation(rotateAnimation)
        } else {
            // Leaving the page cancels pending tasks so they do not fire while it is hidden.
            AppInfo.getMainHandler().removeCallbacks(timeoutTask)
            AppInfo.getMainHandler().removeCallbacks(retryTask)
            loadingImage?.clearAnimation()
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.btn_next -> {
                // Missing arguments are replaced with an empty Bundle, so the presenter always
                // receives one.
                presenter.saveAdjustedData(device, info, arguments ?: Bundle())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppInfo.getMainHandler().removeCallbacks(timeoutTask)
        AppInfo.getMainHandler().removeCallbacks(retryTask)
        loadingImage?.clearAnimation()
    }

    /**
     * Ends the wait: it shows next, stops the spinner, cancels pending tasks and sets the complete
     * text. adjustError also calls it when retries run out, so the next button appears after
     * repeated failure too.
     */
    fun showAdjustComplete(){
        nextButton?.visibility = View.VISIBLE
        loadingImage?.clearAnimation()
        AppInfo.getMainHandler().removeCallbacks(timeoutTask)
        AppInfo.getMainHandler().removeCallbacks(retryTask)
        stateText?.text = StringUtils.getString(R.string.device_guide_catspring_adjust_complete)
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    /**
     * The adjust request went through: the adjust status is polled again after 5 seconds.
     */
    fun onAdjustRequestSuccess() {
        AppInfo.getMainHandler().postDelayed(timeoutTask, 5000)
    }

    /**
     * The adjust request failed: it is sent again after 5 seconds while steps are left, else the
     * page finishes.
     */
    fun adjustError(error: Throwable) {
        LogUtil.d("adjustError:{}", error)
        if (totalSteps > 0) {
            AppInfo.getMainHandler().postDelayed(retryTask, 5000)
            totalSteps--
        } else {
            showAdjustComplete()
        }
    }
}
