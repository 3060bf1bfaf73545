/*
 * Shows the filter-install page of the setup guide and records setup step 3 when it is confirmed.
 * createContentView loads the picture, sets the button text and builds a DeviceViewBundle
 * presenter around a new DeviceRepository. onClick reads the device from the fragment arguments,
 * calls updateInitStep(id, 3, true) on the presenter's repository and subscribes
 * GuideInstallFilterObserver to the result. Unlike the other install pages, this one keeps no
 * device field and has no warning views.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import app.callback.LocationListener
import app.device.model.Device
import app.device.subscriber.DeviceViewBundle
import app.device.subscriber.GuideInstallFilterObserver
import app.image2.ImageLoader
import app.remind.RemindManager
import app.remind.RemindRepository
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import app.device.controller.DeviceRepository
import com.bumptech.glide.load.DecodeFormat

class DeviceGuideCatSpringU31InstallFilterFragment : BaseCompatFragment(), LocationListener {
    private var confirmButton: Button? = null
    /**
     * lateinit, and assigned only in createContentView. onClick throws if it runs before the view
     * has been created.
     */
    private lateinit var presenter: DeviceViewBundle

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_device_guide_cat_spring_u31_install_filter, parent, false)
        val iconView = view.findViewById<ImageView>(R.id.device_guide_u31_icon)
        // The picture is decoded in ARGB_8888 and is kept out of the disk cache.
        ImageLoader.fromFragment(this)
            .asBitmap()
            .load(R.drawable.device_guide_install_fillter)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .into(iconView)

        confirmButton = view.findViewById(R.id.device_guide_u31_confirm)
        confirmButton?.setText(getString(R.string.device_guide_u31_installed_fillter))

        // 初始化 presenter
        presenter = DeviceViewBundle(this, DeviceRepository(RemindManager(), RemindRepository()))
        // Clicks go to the inherited topBarClickListener, not directly to this fragment.
        confirmButton?.setOnClickListener(topBarClickListener)

        return view
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        val leftView = rootView?.findViewById<View>(R.id.ui_topbar_item_left_back)
        // Hides the back item so the user cannot tap it on this guide page.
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
        // The let block logs the id and groupId and returns only the id. The cast throws if the
        // "device" argument is absent.
        val deviceId = (arguments?.getSerializable("device") as Device).let {
            val id = it.id
            val groupId = it.groupId
            LogUtil.d("updateName deviceId:{} groupId :{} step:{}", id, groupId, 3)
            id
        }

        val repository = presenter.repository
        // This is the only install page that passes true as the third argument. The observer cast
        // is unchecked.
        repository.updateInitStep(deviceId, 3, true)
            .subscribe(GuideInstallFilterObserver(presenter, repository) as io.reactivex.Observer<Any?>)
    }

}
