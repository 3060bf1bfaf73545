/*
 * Shows a setup-guide step that plays the inject-water animation and, on confirm, reports setup
 * step 6 for the device. The presenter is built eagerly in createContentView around a new
 * DeviceRepository that holds a RemindManager and a RemindRepository. The device is read from the
 * fragment arguments only at click time, and the step result goes to CatSpringU31StepSubscriber.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.callback.MapListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import com.bumptech.glide.load.DecodeFormat
import app.image2.ImageLoader
import app.device.model.Device
import app.device.subscriber.CatSpringU31StepSubscriber
import app.device.subscriber.DeviceContext2
import app.remind.RemindManager
import app.remind.RemindRepository
import app.device.controller.DeviceRepository

class DeviceGuideCatSpringU31InjectFragment : BaseCompatFragment(), MapListener {
    var bowlWarmTitleView: TextView? = null
    var bowlWarmIconView: ImageView? = null

    var isPrepared = false

    var confirmButton: Button? = null

    /**
     * Set in createContentView, so a click handled before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: DeviceContext2
    var device: Device? = null


    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val contentView = inflater.inflate(R.layout.fragment_device_guide_cat_spring_u31_inject, container, false)

        bowlWarmTitleView = contentView.findViewById(R.id.device_guide_bowl_warm_title)
        bowlWarmIconView = contentView.findViewById(R.id.device_guide_bowl_warm_icon)
        confirmButton = contentView.findViewById(R.id.device_guide_u31_confirm)

        // 展示图片
        ImageLoader.fromFragment(this).asGif().diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(R.drawable.device_guide_inject_water)
            .withDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
            .into(contentView.findViewById<ImageView>(R.id.device_guide_u31_icon))

        confirmButton?.setText(getString(R.string.device_guide_injected_water))

        // 关闭
        bowlWarmIconView?.visibility = View.INVISIBLE
        bowlWarmTitleView?.visibility = View.INVISIBLE

        presenter = DeviceContext2(this, DeviceRepository(RemindManager(), RemindRepository()))


        confirmButton?.setOnClickListener(topBarClickListener)

        return contentView
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        rootView?.findViewById<View>(R.id.ui_topbar_item_left_back)?.visibility = View.INVISIBLE
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Re-read from the arguments on every click. The cast throws when the argument is absent,
        // so the let below runs whenever this line returns.
        device = arguments?.getSerializable("device") as Device
        device?.let { deviceIt->
            val presenter = presenter
            val deviceId = deviceIt.id
            val groupId: Long = deviceIt.groupId
            // Step number passed to updateInitStep; it is logged with the device and group ids
            // before the request.
            val step = 6
            LogUtil.d("updateName deviceId:{} groupId :{} step:{}", deviceId, groupId, step)
            presenter.repository.updateInitStep(deviceId, step, false).subscribe(CatSpringU31StepSubscriber(presenter, presenter.repository) as io.reactivex.Observer<Any?>)
        }

    }

    override fun getTitleResId(): Int {
        return R.string.device_guide_persionalization
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }
}
