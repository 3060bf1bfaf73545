/*
 * Shows one step of a device setup guide: it inflates the layout, plays an animated GIF from
 * resources in the icon view, hides the warning views and hides the top bar's back item once the
 * window first shows. Device and detail are read from the host DeviceGuideActivity while the view
 * is built. A btn_next click passes them, with the fragment arguments, to a lazily built
 * presenter.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.callback.KnobListener
import app.device.callback.CattaSettingSandPresenterFactory
import app.device.model.Device
import app.device.model.DeviceDetail
import app.image2.ImageLoader
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.presenter.DeviceGuideCattaSandPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.melvilia.R
import com.bumptech.glide.load.DecodeFormat

class DeviceGuideCattaSettingSandFragment : BaseCompatFragment(), KnobListener {

    /**
     * Built from the factory, which receives this fragment, on first access only.
     */
    private val presenter: DeviceGuideCattaSandPresenter by lazy(
        CattaSettingSandPresenterFactory(
            this
        )
    )

    lateinit var btnNext: Button
    lateinit var ivIcon: ImageView
    lateinit var tvWarning: TextView
    lateinit var ivWarning: ImageView
    lateinit var device: Device
    lateinit var info: DeviceDetail
    lateinit var backButton: View

    override fun getTitleResId(): Int {
        return R.string.device_guide_catta_sand_title
    }

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(
                R.layout.device_fragment_guide_catta_setting_sand,
                parent,
                false
            )
        btnNext = view.findViewById(R.id.btn_next)
        ivIcon = view.findViewById(R.id.iv_icon)
        tvWarning = view.findViewById(R.id.tv_warn)
        ivWarning = view.findViewById(R.id.iv_warn)

        // The GIF is decoded as ARGB_8888 and kept out of the disk cache, so each view build loads
        // it again from the drawable.
        ImageLoader.fromFragment(this@DeviceGuideCattaSettingSandFragment).asGif()
            .fitCenter().withDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
            .load(R.drawable.device_guide_sand).priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(ivIcon)
        btnNext.setOnClickListener(topBarClickListener)
        // These casts throw ClassCastException under any other host activity; device and info must
        // be set here before onClick can use them.
        device = (activity as DeviceGuideActivity).device
        info = (activity as DeviceGuideActivity).info
        ivWarning.visibility = View.GONE
        tvWarning.visibility = View.GONE

        return view
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        backButton = rootView.findViewById(R.id.ui_topbar_item_left_back)
        // INVISIBLE keeps the back item's space in the top bar while it can't be seen or tapped.
        backButton.visibility = View.INVISIBLE
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.run {
            when (v.id) {
                // A null arguments bundle becomes an empty Bundle, so nextStep always gets a
                // non-null one.
                R.id.btn_next -> presenter.nextStep(device, info, arguments ?: Bundle())
                else -> {}
            }
        }
    }


    override fun isLoginInputPage(): Boolean {
        return true
    }
}
