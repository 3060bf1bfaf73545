/*
 * Observes a String naming the next setup step, showing the fragment's loading indicator on start
 * and dismissing it on success or failure. On success it sends the image list over the event bus
 * and asks the guide activity to navigate, carrying the step in the fragment's arguments. A
 * business error with code 1411 shows the inline warning on the fragment. Any other error is
 * handed to the activity's onCleanSettingError. Both the navigation and the error hand-off run
 * only while the fragment's guideShown flag is unset, and each sets it first.
 */
package app.device.subscriber

import android.os.Bundle
import android.view.View
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.TitleItem
import app.network.DefaultObserver
import com.oblenor.feature.device.event.DeviceGuideImagesEvent
import com.oblenor.feature.device.presenter.DeviceGuideCattaNewActionPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewActionFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class CattaActionSubscriber(
    presenter: DeviceGuideCattaNewActionPresenter, val device: Device, val info: DeviceDetail,
    val images: List<TitleItem>, val args: Bundle, deviceRepository: DeviceRepository
) : DefaultObserver<String>(deviceRepository) {

    val presenter: DeviceGuideCattaNewActionPresenter = presenter

    public override fun onStart() {
        super.onStart()
        (presenter.view as DeviceGuideCattaNewActionFragment).showLoading()
    }

    override fun onNext(nextInitStep: String) {
        super.onNext(nextInitStep)
        LogUtil.d("nextInitStep:{}", nextInitStep)

        val view = presenter.view as DeviceGuideCattaNewActionFragment
        view.dismissLoadingDialog()

        if (view.activity is DeviceGuideActivity) {
            // Setting guideShown before navigating means a repeated onNext, or an earlier handled
            // error, will not trigger navigation or the error hand-off again.
            if (!view.guideShown) {
                view.guideShown = true
                var arguments = view.arguments
                // When the fragment already has arguments, the step is written into that same
                // Bundle; only when it has none is a detached new Bundle used just for this
                // navigation.
                if (arguments == null) {
                    arguments = Bundle()
                }
                // The destination is fixed to "smoothSand"; the received step name only travels
                // inside the bundle under "device_step_next".
                arguments.putString("device_step_next", nextInitStep)

                //发送相关的图片资源
                EventBus.get(DeviceGuideImagesEvent::class.java).receiveImages(images)
                (view.activity as DeviceGuideActivity).navigateByStepName(
                    arguments,
                    "smoothSand"
                )
            }
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)

        val view = presenter.view as DeviceGuideCattaNewActionFragment
        view.dismissLoadingDialog()

        // Code 1411 keeps the user on this screen with a warning, preferring the server's message
        // and falling back to the string resource when it is empty.
        if (e is BizException && e.errorData.code == 1411) {
            val message = e.errorData.message
            if (StringUtils.isEmpty(message)) {
                view.tvWarning.setText(R.string.device_guide_catta_action_warn)
            } else {
                view.tvWarning.text = message
            }
            view.ivWarning.visibility = View.VISIBLE
            view.tvWarning.visibility = View.VISIBLE
        } else {
            if (view.activity is DeviceGuideActivity) {
                // This is the same guard as in onNext, so an error arriving after navigation has
                // started is not reported to the activity.
                if (!view.guideShown) {
                    view.guideShown = true
                    (view.activity as DeviceGuideActivity).onCleanSettingError(
                        view.arguments ?: Bundle(), info, device, e
                    )
                }
            }
        }
    }
}
