/*
 * Guide step that shows an animated sand image and a next button, which asks the presenter to move
 * on from the "addSand" step. createContentView binds the views, loads the GIF, hides both warning
 * views and copies device and info from the hosting DeviceGuideActivity. onWindowFirstShow then
 * hides the top bar's back button. The presenter is created lazily when next is first pressed.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.callback.GoalListener
import app.device.callback.GuideU11AddSandPresenterFactory
import app.device.model.Device
import app.device.model.DeviceDetail
import app.image2.ImageLoader
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.presenter.DeviceGuideU11AddSandPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.melvilia.R
import com.bumptech.glide.load.DecodeFormat

class DeviceGuideU11AddSandFragment : BaseCompatFragment(), GoalListener {

    lateinit var btnNext: Button
    lateinit var ivIcon: ImageView
    lateinit var tvWarning: TextView
    lateinit var ivWarning: ImageView

    /**
     * Only assigned in onWindowFirstShow, so reading it earlier throws.
     */
    lateinit var topBarBackView: View
    lateinit var device: Device
    /**
     * Copied from the activity's info; nothing in this class reads it.
     */
    var sandInfo: DeviceDetail? = null
    /**
     * The cast throws ClassCastException if the factory returns another presenter type.
     */
    val presenter: DeviceGuideU11AddSandPresenter by lazy { GuideU11AddSandPresenterFactory(this).invoke() as DeviceGuideU11AddSandPresenter }

    override fun getTitleResId(): Int = R.string.device_guide_catta_sand_title

    override fun isLoginInputPage(): Boolean = true

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_device_guide_u11_add_sand, container, false)

        // bind view
        btnNext = root.findViewById(R.id.btn_next)
        ivIcon = root.findViewById(R.id.iv_icon)
        tvWarning = root.findViewById(R.id.tv_warn)
        ivWarning = root.findViewById(R.id.iv_warn)

        // bind icon
        val builder: RequestBuilder<*> =
            ImageLoader.fromFragment(this)
                .asGif()
                .fitCenter()
                .withDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
                .load(R.drawable.device_guide_sand)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        // Disk caching is off, so the GIF is decoded from the resource each time; ARGB_8888 keeps
        // full color, and HIGH priority puts this load ahead of others.
        builder.into(ivIcon)

        // bind next button
        btnNext.setOnClickListener(topBarClickListener)
        // Casting to DeviceGuideActivity throws if the fragment is hosted anywhere else.
        device =
            (activity as DeviceGuideActivity).device
        sandInfo = (activity as DeviceGuideActivity).info
        // Both warning views start hidden on this step.
        ivWarning.visibility = View.GONE
        tvWarning.visibility = View.GONE

        return root
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()

        // 左按钮保留，但不可见
        topBarBackView = rootView.findViewById(R.id.ui_topbar_item_left_back)
        // INVISIBLE, unlike GONE, keeps the button's space in the top bar layout.
        topBarBackView.visibility = View.INVISIBLE
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Uses the device set in createContentView, so this click must come after the view
            // exists.
            R.id.btn_next -> presenter.goNextStep(
                device, "addSand"
            )
        }
    }
}
