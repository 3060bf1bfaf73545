/*
 * Shows an animated guide image for one setup step and hands the tap on the next button to a
 * presenter. On view creation it binds the views, starts the GIF load and copies device and info
 * from the hosting DeviceGuideActivity. createContentView must therefore run before onClick, which
 * passes those two values and the fragment's arguments to the presenter's goNext.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.callback.JoinListener
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.presenter.DeviceGuideCattaNewSandPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.melvilia.R
import app.image2.ImageLoader
import app.device.model.Device
import app.device.model.DeviceDetail
import com.bumptech.glide.load.DecodeFormat
import app.device.callback.CattaNewSandPresenterFactory

class DeviceGuideCattaNewIncreaseFragment : BaseCompatFragment(), JoinListener {

    private lateinit var ivIcon: ImageView
    private lateinit var btnNext: Button
    lateinit var tvWarn: TextView
    lateinit var ivWarn: ImageView

    private lateinit var device: Device
    private lateinit var info: DeviceDetail

    /**
     * The presenter is created from the factory on first use, which is the first next-button tap,
     * and later taps reuse it.
     */
    private val presenter: DeviceGuideCattaNewSandPresenter by lazy(CattaNewSandPresenterFactory(this))

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView =
            inflater.inflate(R.layout.device_fragment_new_guide_catta_increase, container, false)
        ivIcon = rootView.findViewById(R.id.iv_icon)
        btnNext = rootView.findViewById(R.id.btn_next)
        tvWarn = rootView.findViewById(R.id.tv_warn)
        ivWarn = rootView.findViewById(R.id.iv_warn)

        // The GIF is decoded as ARGB_8888 at high priority and is not written to the disk cache.
        ImageLoader.fromFragment(this).asGif().fitCenter().withDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
            .load(R.drawable.device_guide_sand)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(ivIcon)

        btnNext.setOnClickListener(topBarClickListener)
        // Both casts throw if the fragment is not hosted by a DeviceGuideActivity.
        device = (activity as DeviceGuideActivity).device
        info = (activity as DeviceGuideActivity).info
        return rootView
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // A missing arguments bundle is replaced by an empty one, so goNext always receives a
            // non-null Bundle.
            R.id.btn_next -> presenter.goNext(
                device,
                info,
                arguments ?: Bundle()
            )
        }
    }
}
