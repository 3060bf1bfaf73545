/*
 * Shows the pump-check step of the device setup guide. createContentView inflates the layout,
 * binds the icon and warning views, reads device and info from the host DeviceGuideActivity, and
 * starts an animated GIF in the icon. On first show the top-bar back button is hidden. Pressing
 * next writes init step 4 through the lazily built presenter's repository. It then subscribes a
 * CheckPumpStepObserver with the presenter, device, info and arguments bundle. Because device and
 * info are lateinit, they must already have been set by createContentView.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import app.device.callback.CatspringCheckPumpPresenterFactory
import contract.CatspringPumpView
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.subscriber.CheckPumpStepObserver
import app.image2.ImageLoader

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

import com.bumptech.glide.load.DecodeFormat

class DeviceGuideCatspringCheckPumpFragment : BaseCompatFragment(), CatspringPumpView {
    /**
     * Created on first use by the factory, with this fragment as its view.
     */
    private val presenter by lazy(CatspringCheckPumpPresenterFactory(this))
    private lateinit var device: Device
    private lateinit var info: DeviceDetail

    private lateinit var backButton: View //返回按钮
    private lateinit var ivDesc: ImageView //自检图标视图
    lateinit var tvWarning: TextView
    lateinit var ivWarning: ImageView

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //DESC: load layout
        val view: View = inflater.inflate(R.layout.device_fragment_guide_catspring_check_pump, container, false)
        ivDesc = view.findViewById(R.id.iv_icon)
        tvWarning = view.findViewById(R.id.tv_warn)
        ivWarning = view.findViewById(R.id.iv_warn)
        // The next button's listener is the inherited topBarClickListener rather than this
        // fragment.
        view.findViewById<Button>(R.id.btn_next).setOnClickListener(topBarClickListener)
        // Runs after tvWarning and ivWarning are bound; any earlier call would hit uninitialized
        // lateinit fields.
        hideWarning()
        // The casts throw if the fragment is hosted by any activity other than
        // DeviceGuideActivity.
        device = (activity as DeviceGuideActivity).device
        info = (activity as DeviceGuideActivity).info

        // Decodes the drawable as a GIF in ARGB_8888 at high priority. It skips the disk cache, so
        // nothing is written there, and crops the image to a circle before showing it in ivDesc.
        ImageLoader.fromFragment(this)
                .asGif()
                .withDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
                .priority(Priority.HIGH)
                .load(R.drawable.device_guide_catspring_pump)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .circleCrop()
                .into(ivDesc)

        //DESC: return view
        return view
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        backButton = rootView.findViewById(R.id.ui_topbar_item_left_back)
        backButton.setVisibility(View.INVISIBLE)
    }

    override fun notifyVisibleToUserChanged(visible: Boolean) {
        super.notifyVisibleToUserChanged(visible)
    }

    override fun getTitleResId(): Int {
        return R.string.device_guide_catspring_pump_title
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    //region override functions
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.getId()) {
            //DESC: 可在这里添加case, 操作UI或弹出框, 调用成员presenter(P)操作业务
            R.id.btn_next -> {
                // arguments may be null, so an empty Bundle is used instead.
                val bundle = arguments ?: Bundle()
                LogUtil.d("updateDeviceInitStep device:{} info:{}", device, info)

                //更新 init step
                presenter.repository.updateInitStep(device.id, 4, false)
                        .subscribe(CheckPumpStepObserver(presenter, device, info, bundle, presenter.repository))
            }
        }
    }

    private fun hideWarning() {
        tvWarning.setVisibility(View.GONE)
        ivWarning.setVisibility(View.GONE)
    }

    /**
     * Hides the warning before the loading dialog appears.
     */
    override fun showLoading() {
        hideWarning()
        showLoadingDialog()
    }
    //endregion override functions

}
