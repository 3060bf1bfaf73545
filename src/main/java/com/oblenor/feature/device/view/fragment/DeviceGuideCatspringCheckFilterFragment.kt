/*
 * Guide page that shows an animated filter check picture and a next button. The picture is loaded
 * as a GIF, circle cropped, decoded as ARGB_8888 at high priority and never cached on disk. The
 * next button is wired to topBarClickListener, and the btn_next branch of onClick asks
 * DeviceGuideActivity to navigate with 2 and the page arguments. The top bar back button is hidden
 * on first show.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import app.image2.ImageLoader
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.melvilia.R
import com.bumptech.glide.load.DecodeFormat

class DeviceGuideCatspringCheckFilterFragment : BaseCompatFragment() {


    private lateinit var ivDesc: ImageView
    private var topBackView : View ?= null

    override fun getTitleResId(): Int {
        return R.string.device_guide_catspring_filter_title
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root =
            inflater.inflate(R.layout.device_fragment_guide_catspring_check_filter, container, false)
        ivDesc = root.findViewById(R.id.iv_icon)
        root.findViewById<Button>(R.id.btn_next).setOnClickListener(topBarClickListener)

        ImageLoader.fromFragment(this)
            .asGif()
            .withDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
            .priority(Priority.HIGH)
            .load(R.drawable.device_guide_catspring_filter)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .circleCrop()
            .into(ivDesc)
        return root
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        topBackView = rootView.findViewById<View>(R.id.ui_topbar_item_left_back)
        topBackView?.visibility = View.INVISIBLE
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.btn_next -> {
                // Navigation happens only when the host is a DeviceGuideActivity, and otherwise
                // this branch does nothing. Missing arguments become an empty Bundle.
                if (activity is DeviceGuideActivity) {
                    (activity as DeviceGuideActivity).navigateNext(2, arguments ?: Bundle())
                }
            }
        }
    }

    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }
}
