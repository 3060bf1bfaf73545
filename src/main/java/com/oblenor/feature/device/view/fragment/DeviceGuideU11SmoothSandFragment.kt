/*
 * Shows an animated GIF of the device action during the guide and sends the "smoothSand" step when
 * the user continues. The view build loads the GIF, reads the device and its detail from the
 * hosting DeviceGuideActivity, and hides the warning views. A next press makes the presenter
 * update the device's init step and fetch guide images, both for "smoothSand". When the fragment
 * is destroyed it removes any sticky DeviceGuideImagesEvent.
 */
package com.oblenor.feature.device.view.fragment

import app.callback.JumpListener
import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.image2.ImageLoader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.event.DeviceGuideImagesEvent
import com.oblenor.feature.device.presenter.DeviceGuideU11ActionPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.melvilia.R
import com.bumptech.glide.load.DecodeFormat

class DeviceGuideU11SmoothSandFragment : BaseCompatFragment(), JumpListener {
    private lateinit var ivIcon: ImageView
    private lateinit var btnNext: Button
    lateinit var tvWarning: TextView
    lateinit var ivWarning: ImageView
    var initialized: Boolean = false
    /**
     * Lazy, so the presenter is built on the first next press; it receives this fragment as its
     * JumpListener.
     */
    private val presenter by lazy { DeviceGuideU11ActionPresenter(this, DeviceRepository(RemindManager(), RemindRepository())) }

    private lateinit var device: Device
    private lateinit var info: DeviceDetail

    /**
     * The GIF comes from a local drawable with disk caching off, decoded as ARGB_8888 at high
     * priority and fit-centered into ivIcon.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_device_guide_u11_smooth_sand, container, false)
        btnNext = view.findViewById(R.id.btn_next)
        ivIcon = view.findViewById(R.id.iv_icon)
        tvWarning = view.findViewById(R.id.tv_warn)
        ivWarning = view.findViewById(R.id.iv_warn)

        //加载图片
        ImageLoader.fromFragment(this)
            .asGif()
            .fitCenter()
            .format(DecodeFormat.PREFER_ARGB_8888)
            .load(R.drawable.device_guide_catta_action)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(ivIcon)
        // The button gets the base class's topBarClickListener, not this fragment.
        btnNext.setOnClickListener(topBarClickListener)
        // Hard casts: the host must be DeviceGuideActivity, and device and info must be assigned
        // here before onClick reads them.
        device = (activity as DeviceGuideActivity).device
        info = (activity as DeviceGuideActivity).info
        // Both warning views start hidden; they stay public so other code can change them.
        ivWarning.visibility = View.GONE
        tvWarning.visibility = View.GONE
        return view
    }

    override fun getTitleResId(): Int {
        return R.string.device_guide_catta_action_title
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // INVISIBLE keeps the back arrow's space while preventing going back from this step.
        rootView?.findViewById<View>(R.id.ui_topbar_item_left_back)?.visibility = View.INVISIBLE
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_next -> {
                // Both calls share the step name, so it has to match wherever the presenter or
                // server expects "smoothSand".
                presenter.updateDeviceInitStep(device, info, "smoothSand")
                presenter.getGuideImages(device, info, "smoothSand")
            }
        }
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the stored sticky event so it does not outlive this screen and reach a later
        // subscriber.
        EventBus.removeSticky(DeviceGuideImagesEvent::class.java)
    }
}
