/*
 * Shows one animated step of a device setup guide and, when the next button is tapped, asks for
 * firmware versions for the current device. createContentView inflates the layout, starts the GIF,
 * binds the button, copies device and info from the hosting DeviceGuideActivity and hides both
 * warning views. onClick reads those copied values, so it relies on createContentView having run
 * first. onDestroy removes the sticky DeviceGuideImagesEvent.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.callback.CameraListener
import app.device.callback.CattaNewActionPresenterFactory
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.subscriber.GuideActionObserver
import app.image2.ImageLoader
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Priority
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.event.DeviceGuideImagesEvent
import com.oblenor.feature.device.presenter.DeviceGuideCattaNewActionPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import com.bumptech.glide.load.DecodeFormat

class DeviceGuideCattaNewActionFragment : BaseCompatFragment(), CameraListener {

    private lateinit var btnNext: Button
    lateinit var tvWarning: TextView
    lateinit var ivWarning: ImageView
    private lateinit var ivIcon: ImageView
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(
            R.layout.device_fragment_new_guide_catta_action, container, false
        )
        btnNext = root.findViewById(R.id.btn_next)
        ivIcon = root.findViewById(R.id.iv_icon)
        tvWarning = root.findViewById(R.id.tv_warn)
        ivWarning = root.findViewById(R.id.iv_warn)
        // The GIF is decoded as ARGB_8888 at high priority and is not kept in Glide's disk cache,
        // so each inflation decodes it again from the resource.
        ImageLoader.fromFragment(this).asGif().fitCenter()
            .withDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
            .load(R.drawable.device_guide_catta_action).priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.NONE).into(ivIcon)
        btnNext.setOnClickListener(topBarClickListener)
        // The casts throw if the fragment is hosted by any activity other than
        // DeviceGuideActivity.
        device = (activity as DeviceGuideActivity).device
        info = (activity as DeviceGuideActivity).info
        // Both warning views start hidden, and nothing in this class shows them again.
        ivWarning.visibility = View.GONE
        tvWarning.visibility = View.GONE
        return root
    }


    /**
     * These are assigned only in createContentView, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var device: Device
    private lateinit var info: DeviceDetail
    var guideShown: Boolean = false
    /**
     * Kotlin's lazy runs the factory once, on the first read of value, and reuses that presenter
     * afterwards.
     */
    private val presenter = lazy(
        CattaNewActionPresenterFactory(
            this
        )
    )


    override fun onClick(view: View?) {
        super.onClick(view)
        view?.let {
            if (view.id == R.id.btn_next) {
                // This cast throws if the factory builds any other presenter type.
                val guidePresenter = presenter.value as DeviceGuideCattaNewActionPresenter
                // With no fragment arguments, the observer gets an empty Bundle.
                val args = arguments ?: Bundle()
                LogUtil.d("updateDeviceInitStep device:{} info:{}", device, info)
                LogUtil.d("getGuideImages device:{} info:{} args:{}", device, info, args)
                val model = device.model
                // Missing extra info falls back to empty strings
                val type = info.statusInfo?.hardwareVer ?: ""
                val version = info.statusInfo?.version ?: ""
                // The request is keyed by model, hardware version and version, and the observer
                // receives the presenter, device, info, args and the same repository.
                guidePresenter.repository.fetchFirmwareVersions(model, type, version).subscribe(
                    GuideActionObserver(
                        guidePresenter,
                        device,
                        info,
                        args,
                        guidePresenter.repository
                    ) as io.reactivex.Observer<Any?>
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the sticky event stops it from being delivered to subscribers that register
        // after this fragment is gone.
        EventBus.removeSticky(DeviceGuideImagesEvent::class.java)
    }

}
