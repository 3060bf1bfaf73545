/*
 * Runs one step of the device setup guide: an animated instruction image and a next button, inside
 * DeviceGuideActivity, whose device and detail it copies when its view is built. Pressing next
 * passes those objects and the fragment arguments to
 * DeviceGuideCattaActionPresenter.updateDeviceInitStep. updateGuideActionSuccess and
 * updateGuideActionError then return control to the activity, which either navigates on with the
 * next step name or handles the error. The top-bar back item is hidden once the window first
 * shows, and every key event is reported as handled.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.callback.ZipListener
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.event.DeviceGuideImagesEvent
import com.oblenor.feature.device.presenter.DeviceGuideCattaActionPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.melvilia.R
import app.device.callback.CattaActionPresenterFactory
import app.image2.ImageLoader
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.TitleItem
import com.oblenor.lib.log.LogUtil
import com.bumptech.glide.load.DecodeFormat

class DeviceGuideCattaActionFragment : BaseCompatFragment(), ZipListener {

    lateinit var btnNext: Button
    lateinit var tvWarning: TextView
    lateinit var ivWarning: ImageView
    lateinit var ivIcon: ImageView
    lateinit var device: Device
    lateinit var info: DeviceDetail
    lateinit var topBarBackView: View

    var hasPendingAction: Boolean = false

    /**
     * Built on first use, and only onClick reads it here, so the factory runs when the next button
     * is first pressed.
     */
    private val presenter by lazy { CattaActionPresenterFactory(this).invoke() }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.device_fragment_guide_catta_action, container, false)

        btnNext = view.findViewById(R.id.btn_next)
        ivIcon = view.findViewById(R.id.iv_icon)
        tvWarning = view.findViewById(R.id.tv_warn)
        ivWarning = view.findViewById(R.id.iv_warn)

        // The guide animation is decoded as a GIF in ARGB_8888 at high priority and is not written
        // to Glide's disk cache.
        ImageLoader.fromFragment(this).asGif()
            .fitCenter()
            .withDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
            .load(R.drawable.device_guide_catta_action)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(ivIcon)

        // Routed through topBarClickListener so the click lands in onClick, which filters on
        // R.id.btn_next.
        btnNext.setOnClickListener(topBarClickListener)
        // The unchecked cast requires the host to be DeviceGuideActivity; any other host throws
        // ClassCastException while the view is created.
        val activity = activity as DeviceGuideActivity
        device = activity.device

        val activity2 = this.activity as DeviceGuideActivity
        info = activity2.info

        // The warning icon and text start hidden, and nothing in this fragment shows them again.
        ivWarning.visibility = View.GONE
        tvWarning.visibility = View.GONE

        return view
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // Looked up from rootView rather than the inflated layout, since the back item belongs to
        // the top bar; INVISIBLE keeps its layout space.
        topBarBackView = rootView.findViewById(R.id.ui_topbar_item_left_back)
        topBarBackView.visibility = View.INVISIBLE
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Only the next button triggers the update. Missing arguments are replaced with an empty
        // Bundle, so the presenter always gets a non-null one.
        if (view != null && view.id == R.id.btn_next) {
            DeviceGuideCattaActionPresenter.updateDeviceInitStep(
                presenter,
                device,
                info,
                emptyList<Any>(),
                arguments ?: Bundle()
            )
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears any sticky DeviceGuideImagesEvent when this fragment is destroyed, so it is not
        // kept for later subscribers.
        EventBus.removeSticky(DeviceGuideImagesEvent::class.java)
    }

    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
    }

    override fun getTitleResId(): Int {
        return R.string.device_guide_catta_action_title
    }

    /**
     * Returning true reports every key, including back, as handled by this fragment.
     */
    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }

    /** The step is saved: the guide goes on from the step the server named. */
    fun updateGuideActionSuccess(device: Device, info: DeviceDetail, nextStep: String?, list: List<TitleItem>, args: Bundle?) {
        LogUtil.d("updateGuideActionSuccess device:{} nextStep:{} list:{}", device, nextStep, list)
        // A non-null args is changed in place. For example, a nextStep of "x" reaches
        // navigateByStepName as device_step_next = "x", next to the fixed "smoothSand" name. If no
        // DeviceGuideActivity is attached, nothing navigates.
        val bundle = args ?: Bundle()
        bundle.putString("device_step_next", nextStep)
        (activity as? DeviceGuideActivity)?.navigateByStepName(bundle, "smoothSand")
    }

    /** Saving the step failed: the guide activity handles the error. */
    fun updateGuideActionError(device: Device, info: DeviceDetail, error: Throwable?, args: Bundle?) {
        // A null error is replaced by a new Throwable and null args by an empty Bundle, so
        // onCleanSettingError always gets non-null values. With no DeviceGuideActivity attached,
        // the error is only logged.
        LogUtil.d("updateGuideActionError device:{} info:{} error:{}", device, info, error)
        (activity as? DeviceGuideActivity)?.onCleanSettingError(args ?: Bundle(), info, device, error ?: Throwable())
    }
}
