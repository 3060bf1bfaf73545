/*
 * Guide screen for a cat feeder bowl. Building the view hides the warm title and icon, loads a
 * rounded bowl picture and hooks the confirm button, and the first show hides the top-bar back
 * button. A click reaching onClick takes the Device from the arguments and keeps it in
 * deviceEntity. It then asks the presenter's device model to set init step 2, leaving the result
 * to CatFeederBowlSubscriber. The presenter is built only when first needed.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.callback.AlarmListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.melvilia.R
import app.device.model.Device
import app.image2.ImageLoader
import app.image2.RoundedCornersCenterCropTransform
import com.bumptech.glide.request.RequestOptions
import app.device.callback.CatFeederBowlPresenterFactory
import app.device.subscriber.DeviceModelHolder
import app.device.subscriber.CatFeederBowlSubscriber

class DeviceGuideCatFeederBowlFragment : BaseCompatFragment(), AlarmListener {


    var confirmButton: Button? = null

    var backButton: View? = null
    var warmIconView: ImageView? = null
    var warmTitleView: TextView? = null
    var bowlIconView: ImageView? = null
    var isPersonalized = false

    /**
     * Built once, on first access, by invoking the factory with this fragment; the result must be
     * a DeviceModelHolder or the cast throws.
     */
    val viewModel by lazy { CatFeederBowlPresenterFactory(this)() as DeviceModelHolder }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_guide_feeder_bow, container, false)
        // rootView must be set here, because onWindowFirstShow looks up the back button through
        // it.
        rootView = root
        confirmButton = root.findViewById(R.id.cat_feeder_guide_confirm)
        warmTitleView = root.findViewById(R.id.feeder_guide_bowl_warm_title)
        warmIconView = root.findViewById(R.id.feeder_guide_bowl_warm_icon)
        bowlIconView = root.findViewById(R.id.feeder_guide_bowl_icon)
        warmIconView?.visibility = View.GONE
        warmTitleView?.visibility = View.GONE
        arguments?.getSerializable("ble_device")
        ImageLoader.fromFragment(this)
            .asDrawable()
            .load(R.drawable.device_guide_bowl_icon)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .apply(RequestOptions.bitmapTransform(RoundedCornersCenterCropTransform(DensityUtil.dp2px(6F))))
            .into(bowlIconView!!)
        confirmButton?.setOnClickListener(topBarClickListener)
        return root
    }

    override fun getTitleResId(): Int {
        return R.string.device_guide_persionalization
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // Looked up at first show rather than in createContentView; INVISIBLE keeps its space in
        // the top bar.
        backButton = rootView.findViewById(R.id.ui_topbar_item_left_back)
        backButton?.visibility = View.INVISIBLE
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Any click reaching here needs a Device under the device argument; if it is absent
        // the cast throws.
        val device = arguments?.getSerializable("device") as Device
        // Stored before the update request, so deviceEntity is set whatever the request's outcome.
        deviceEntity = device
        val presenter = viewModel
        val deviceId = device.id
        // the group id must be present
        device.groupId.toLong()
        // Marks init step 2 on the device, uncached; the result is handled by the subscriber.
        (presenter.deviceModel.updateInitStep(deviceId, 2, false) as io.reactivex.Observable<Int>)
            .subscribe(CatFeederBowlSubscriber(presenter, presenter.deviceModel))
    }

    var deviceEntity: Device? = null

}
