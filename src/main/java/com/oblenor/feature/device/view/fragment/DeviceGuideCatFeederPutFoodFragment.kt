/*
 * Shows a setup-guide step that plays an animated put-food hint for the cat feeder and, on
 * confirm, reports setup step 3 for the device. The device is taken from the fragment arguments
 * when the view is built. The repository holder is created lazily on the first click, and the step
 * update is subscribed with CatFeederGuideSubscriber.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.callback.AudioListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.melvilia.R
import app.image2.ImageLoader
import app.image2.RoundedCornersCenterCropTransform
import app.device.model.Device
import app.device.subscriber.CatFeederGuideSubscriber
import app.device.callback.CatFeederPutFoodFactory
import app.device.subscriber.DeviceViewAndRepoHolder
import com.bumptech.glide.request.RequestOptions

class DeviceGuideCatFeederPutFoodFragment : BaseCompatFragment(), AudioListener {
    var warmTitleView: TextView? = null
    var warmIconView: ImageView? = null

    var isPrepared = false
    var topBarBackView: View? = null

    var confirmButton: Button? = null

    var putFoodIconView: ImageView? = null

    var device: Device? = null

    val presenterLazy: Lazy<DeviceViewAndRepoHolder> = lazy(CatFeederPutFoodFactory(this))

    override fun createContentView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.fragment_guide_feeder_food, container, false)

        rootView = contentView

        confirmButton = contentView.findViewById(R.id.cat_feeder_guide_confirm)
        warmTitleView = contentView.findViewById(R.id.feeder_guide_bowl_warm_title)
        warmIconView = contentView.findViewById(R.id.feeder_guide_bowl_warm_icon)
        putFoodIconView = contentView.findViewById(R.id.feeder_guide_put_food_icon)

        // Cast without a null check: a missing "device" argument makes this line throw rather than
        // leave device null.
        device = arguments?.getSerializable("device") as Device
        val bleDevice = arguments?.getSerializable("ble_device")


        // The GIF is loaded without disk caching, then center-cropped and clipped to 6dp rounded
        // corners.
        val requestBuilder = ImageLoader.fromFragment(this).asGif().diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(R.drawable.device_guide_put_food_icon)
                .apply(RequestOptions.bitmapTransform(RoundedCornersCenterCropTransform(DensityUtil.dpToPx(6f))))
        // Throws if the inflated layout has no put-food icon view.
        val iconView = putFoodIconView!!
        requestBuilder.into(iconView)
        confirmButton?.setOnClickListener(topBarClickListener)

        return contentView
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        topBarBackView = rootView.findViewById(R.id.ui_topbar_item_left_back)
        topBarBackView?.visibility = View.INVISIBLE

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // No view-id check: every click that reaches this point after super sends step 3, unless
        // device is null. The result is cast unchecked to Observable<Int> before it is subscribed.
        val device = device ?: return
        val context = presenterLazy.value
        val deviceId = device.id
        val groupId: Long = device.groupId
        (context.repository.updateInitStep(deviceId, 3, false) as io.reactivex.Observable<Int>).subscribe(CatFeederGuideSubscriber(context, context.repository))
    }

    override fun getTitleResId(): Int {
        return R.string.device_guide_persionalization
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }
}
