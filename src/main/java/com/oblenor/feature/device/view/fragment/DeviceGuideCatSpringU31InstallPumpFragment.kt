/*
 * Shows the pump-install page of the setup guide and records setup step 4 for the device when the
 * user confirms. createContentView inflates the layout, loads the pump picture with disk caching
 * off, hides the warning title and icon, and creates a DeviceDependencies presenter. onClick
 * stores the argument device in the device field, logs it, calls updateInitStep(deviceId, 4,
 * false) and hands the stream to PumpInstallSubscriber, which receives both the presenter and its
 * repository. The presenter is set only in createContentView, so that method must run before any
 * click.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.callback.NotifyListener
import app.device.model.Device
import app.device.subscriber.DeviceDependencies
import app.device.subscriber.PumpInstallSubscriber
import app.image2.ImageLoader
import app.remind.RemindManager
import app.remind.RemindRepository
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import app.device.controller.DeviceRepository
import com.bumptech.glide.load.DecodeFormat

class DeviceGuideCatSpringU31InstallPumpFragment : BaseCompatFragment(), NotifyListener {

    private var confirmButton: Button? = null
    var warmTitle: TextView? = null
    var warmIcon: ImageView? = null
    private lateinit var presenter: DeviceDependencies
    var started = false
    var device: Device? = null
    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_device_guide_cat_spring_u31_install_pump, parent, false)
        confirmButton = view.findViewById(R.id.device_guide_u31_confirm)
        warmTitle = view.findViewById(R.id.device_guide_bowl_warm_title)
        warmIcon = view.findViewById(R.id.device_guide_bowl_warm_icon)

        val iconView = view.findViewById<ImageView>(R.id.device_guide_u31_icon)
        ImageLoader.fromFragment(this)
            .asBitmap()
            .load(R.drawable.device_guide_install_pump)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .into(iconView)

        // Both warning views start INVISIBLE and keep their layout space. This class never shows
        // them.
        warmIcon?.visibility = View.INVISIBLE
        warmTitle?.visibility = View.INVISIBLE
        confirmButton?.setText(getString(R.string.device_guide_u31_installed_pump))

        // 初始化 presenter
        presenter = DeviceDependencies(this, DeviceRepository(RemindManager(), RemindRepository()))

        // 设置点击监听事件
        confirmButton?.setOnClickListener(topBarClickListener)

        return view
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        val leftView = rootView?.findViewById<View>(R.id.ui_topbar_item_left_back)
        // The back item is made invisible, so it cannot be tapped on this page.
        leftView?.visibility = View.INVISIBLE
    }

    override fun getTitleResId(): Int {
        return R.string.device_guide_persionalization
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Overwrites the device field on each click. The non-null cast throws if the arguments
        // hold no Device under "device".
        device = arguments?.getSerializable("device") as Device
        val deviceId = device!!.id
        val groupId = device!!.groupId
        
        LogUtil.d("updateName deviceId:{} groupId :{} step:{}", deviceId, groupId, 4)

        val repository = presenter.repository
        // Records step 4 with a false flag. The subscriber cast is unchecked.
        repository.updateInitStep(deviceId, 4, false)
            .subscribe(PumpInstallSubscriber(presenter, repository) as io.reactivex.Observer<Any?>)
    }
}
