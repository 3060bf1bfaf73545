/*
 * Shows one step of the device setup guide. createContentView inflates the layout, binds the
 * video, placeholder and warning views, and copies device and info from the host
 * DeviceGuideActivity. On first show the top-bar back button is hidden, and a DeferredTask
 * carrying a resource URI is queued with AppInfo.runOnBackThread. Pressing next writes init step 3
 * for the device through the presenter's repository and hands the result to a
 * CatspringInjectObserver. onClick relies on createContentView having run first, because device
 * and info are lateinit.
 */
package com.oblenor.feature.device.view.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView

import app.device.callback.CatspringCheckInjectPresenterFactory
import contract.CatspringInjectView
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.subscriber.CatspringInjectObserver
import app.support.AppInfo
import app.socket.DeferredTask

import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

class DeviceGuideCatspringCheckInjectFragment : BaseCompatFragment(), CatspringInjectView {
    companion object

    /**
     * Built on first access by the factory, which receives this fragment as the view. In this
     * class that first access is the next-button click.
     */
    private val presenter by lazy(CatspringCheckInjectPresenterFactory(this))
    private lateinit var device: Device
    private lateinit var info: DeviceDetail

    private lateinit var backButton: View //返回按钮
    lateinit var videoView: VideoView //视频组件
    lateinit var placeholderView: ImageView //视频占位
    private lateinit var tvWarning: TextView
    private lateinit var ivWarning: ImageView
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //DESC: load layout
        val view: View = inflater.inflate(R.layout.device_fragment_guide_catspring_check_inject, container, false)
        videoView = view.findViewById(R.id.videoView)
        placeholderView = view.findViewById(R.id.placeholder)
        tvWarning = view.findViewById(R.id.tv_warn)
        ivWarning = view.findViewById(R.id.iv_warn)
        // The next button uses the inherited topBarClickListener as its listener, not this
        // fragment.
        view.findViewById<Button>(R.id.btn_next).setOnClickListener(topBarClickListener)
        // Must follow the findViewById calls above, because hideWarning reads lateinit fields and
        // would throw if they were still unassigned.
        hideWarning()

        // Both casts throw if the fragment is not attached to a DeviceGuideActivity.
        device = (activity as DeviceGuideActivity).device
        info = (activity as DeviceGuideActivity).info
        //DESC: return view

        return view
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()

        backButton = rootView.findViewById(R.id.ui_topbar_item_left_back)
        // INVISIBLE hides the button but keeps its space in the top bar, unlike GONE.
        backButton.setVisibility(View.INVISIBLE)

        //后台线程处理视频资源
        val uri = Uri.parse("android.resource://" + context?.getPackageName() + "/2131886085")
        AppInfo.runOnBackThread(DeferredTask(13, this, uri))
    }

    override fun notifyVisibleToUserChanged(visible: Boolean) {
        super.notifyVisibleToUserChanged(visible)
    }

    override fun getTitleResId(): Int {
        return R.string.device_guide_catspring_inject_title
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
                // Falls back to an empty Bundle so the observer always receives a non-null one.
                val bundle = arguments ?: Bundle()
                LogUtil.d("updateDeviceInitStep device:{} info:{}", device, info)

                //更新 init step
                presenter.repository.updateInitStep(device.id, 3, false)
                        .subscribe(CatspringInjectObserver(presenter, device, info, bundle, presenter.repository))
            }
        }
    }

    private fun hideWarning() {
        tvWarning.setVisibility(View.GONE)
        ivWarning.setVisibility(View.GONE)
    }

    /**
     * Clears the warning first so it is not left showing behind the loading dialog.
     */
    override fun showLoading() {
        hideWarning()
        showLoadingDialog()
    }

    //endregion override functions

}
