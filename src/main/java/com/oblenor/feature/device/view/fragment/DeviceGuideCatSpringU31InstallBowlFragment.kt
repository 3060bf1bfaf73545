/*
 * Shows one setup-guide page with a bowl-install picture, a confirm button and two hidden warning
 * views. When the user confirms, it records setup step 5 for the device passed in the arguments.
 * createContentView inflates the layout, loads the picture, hides the warning views and builds the
 * DeviceRepositoryHolder presenter around a fresh DeviceRepository. onClick takes that presenter's
 * repository, calls updateInitStep and passes the resulting stream to
 * CatSpringInstallBowlObserver. The presenter is lateinit and is set only in createContentView, so
 * onClick must not run before the view exists.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.callback.KeyListener
import app.device.model.Device
import app.device.subscriber.CatSpringInstallBowlObserver
import app.device.subscriber.DeviceRepositoryHolder
import app.image2.ImageLoader
import app.remind.RemindManager
import app.remind.RemindRepository
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import app.device.controller.DeviceRepository
import com.bumptech.glide.load.DecodeFormat

class DeviceGuideCatSpringU31InstallBowlFragment : BaseCompatFragment(),
    KeyListener {
    private var confirmButton: Button? = null
    var warmTitle: TextView? = null
    var warmIcon: ImageView? = null
    private lateinit var presenter: DeviceRepositoryHolder
    var device: Device? = null
    var installed = false
    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_device_guide_cat_spring_u31_install_bowl, parent, false)
        confirmButton = view.findViewById(R.id.device_guide_u31_confirm)
        warmTitle = view.findViewById(R.id.device_guide_bowl_warm_title)
        warmIcon = view.findViewById(R.id.device_guide_bowl_warm_icon)
        val iconView = view.findViewById<ImageView>(R.id.device_guide_u31_icon)

        // 加载和设置图片
        ImageLoader.fromFragment(this)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(R.drawable.device_guide_install_bowl)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .into(iconView)

        // INVISIBLE keeps the space these views take in the layout, which GONE would not. Nothing
        // in this class makes them visible again.
        warmIcon?.visibility = View.INVISIBLE
        warmTitle?.visibility = View.INVISIBLE
        confirmButton?.setText(getString(R.string.device_guide_u31_installed_bowl))

        // 初始化 presenter
        presenter = DeviceRepositoryHolder(this, DeviceRepository(RemindManager(), RemindRepository()))
        // The confirm button uses the inherited topBarClickListener, not this fragment as its
        // listener.
        confirmButton?.setOnClickListener(topBarClickListener)


        return view
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // An INVISIBLE view takes no taps, so the user cannot use the top-bar back item on this
        // page.
        val leftView = rootView?.findViewById<View>(R.id.ui_topbar_item_left_back)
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
        // The device is read from the arguments again on every click. The cast throws if the
        // "device" argument is missing or is not a Device.
        device = arguments?.getSerializable("device") as Device
        val deviceId = device!!.id
        val groupId = device!!.groupId
        LogUtil.d("updateName deviceId:{} groupId :{} step:{}", deviceId, groupId, 5)
        val repository = presenter.repository
        // Sends step 5 with a false flag. The cast to Observer<Any?> is unchecked.
        repository.updateInitStep(deviceId, 5, false)
            .subscribe(CatSpringInstallBowlObserver(presenter, repository) as io.reactivex.Observer<Any?>)
    }
}
