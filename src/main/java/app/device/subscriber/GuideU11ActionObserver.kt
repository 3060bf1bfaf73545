/*
 * Handles a smooth-sand guide action request, where success emits a String naming the next step.
 * On success the loading dialog is dismissed and, only the first time, the list of TitleItem is
 * sent to the DeviceGuideImagesEvent bus and the host DeviceGuideActivity navigates to that step.
 * On error, a BizException with code 1411 shows an inline warning and stops; any other error goes
 * once to the activity's onCleanSettingError. Both paths share the fragment's initialized flag, so
 * only the first of them acts.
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
import com.oblenor.feature.device.presenter.DeviceGuideU11ActionPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideU11SmoothSandFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

/**
 * ------- 平滑活砂引导观察者 --------
 */
class GuideU11ActionObserver constructor(private val presenter: DeviceGuideU11ActionPresenter, private val device: Device, private val info: DeviceDetail, private val list: List<TitleItem>, repository: DeviceRepository) : DefaultObserver<Any>(repository) {

    override fun onNext(t: Any) {
        (t as String).let { nextStep ->
            super.onNext(nextStep)
            LogUtil.d("nextInitStep:{}", nextStep)

            val u11Fragment = presenter.view as DeviceGuideU11SmoothSandFragment
            u11Fragment.dismissLoadingDialog()
            LogUtil.d("updateGuideActionSuccess device:{} info:{} SkipStep:{} list:{}", device, info, nextStep, list)
            with(u11Fragment) {
                val activity = u11Fragment.activity
                // If the fragment is not attached to a DeviceGuideActivity, only the dialog is
                // dismissed and nothing else happens.
                if (activity is DeviceGuideActivity) {
                    // initialized is set before navigating, so a repeated emission cannot navigate
                    // a second time.
                    if (!initialized) {
                        initialized = true
                        val bus = EventBus.get(DeviceGuideImagesEvent::class.java)
                        bus.receiveImages(list)
                        // A fragment without arguments navigates with an empty Bundle.
                        activity.navigateByStepName(arguments ?: Bundle(), nextStep)
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val u11Fragment = presenter.view as DeviceGuideU11SmoothSandFragment
        u11Fragment.showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val u11Fragment = presenter.view as DeviceGuideU11SmoothSandFragment
        u11Fragment.dismissLoadingDialog()
        LogUtil.d("updateGuideActionError device:{} info:{} error:{}", device, info, e)

        (e as? BizException)?.let { bizException ->
            val errorInfo = bizException.errorData
            // Only this code shows the inline warning; other BizException codes fall through to
            // the error path below.
            if (errorInfo.code == 1411) {
                val msg: String = errorInfo.message
                // An empty server message falls back to the device_guide_catta_action_warn string.
                if (StringUtils.isEmpty(msg)) {
                    u11Fragment.tvWarning.setText(R.string.device_guide_catta_action_warn)
                } else {
                    u11Fragment.tvWarning.text = msg
                }
                u11Fragment.ivWarning.visibility = View.VISIBLE
                u11Fragment.tvWarning.visibility = View.VISIBLE
                // Returning here leaves initialized unset, so a later retry can still navigate or
                // report an error.
                return
            }

        }

        with(u11Fragment) {
            val activity = u11Fragment.activity
            if (activity is DeviceGuideActivity) {
                // An error after a successful navigation is ignored here.
                if (!initialized) {
                    initialized = true

                    activity.onCleanSettingError(arguments
                            ?: Bundle(), info, device, e)
                }
            }
        }
    }
}
