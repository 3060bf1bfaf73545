/*
 * Drives the cat-feeder mode step of the device guide and shows loading while the request runs. On
 * an Int result it stores that value under "device_step_next" in the fragment's arguments and asks
 * the hosting DeviceGuideActivity to navigate with 1. On error it sends the failure to the
 * activity's onCleanSettingError at most once, guarded by the fragment's hasJump flag.
 */
package app.device.subscriber

import android.os.Bundle
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCatFeederModeFragment
import com.oblenor.lib.log.LogUtil

internal class DeviceGuideCatFeederSubscriber(
        private val mDeviceContext: DeviceContext,
        repository: DeviceRepository
) : DefaultObserver<Any>(repository) {

    override fun onStart() {
        super.onStart()
        (mDeviceContext.deviceView as DeviceGuideCatFeederModeFragment).showLoading()
    }

    override fun onNext(result: Any?) {
        result as Int
        super.onNext(result)
        (mDeviceContext.deviceView as DeviceGuideCatFeederModeFragment).dismissLoadingDialog()
        (mDeviceContext.deviceView as DeviceGuideCatFeederModeFragment).run {
            // When the fragment has arguments, the step is written into that same Bundle and stays
            // on the fragment; otherwise a fresh Bundle carries it.
            val arg = arguments ?: Bundle()
            arg.putInt("device_step_next", result)
            if (activity is DeviceGuideActivity) {
                (activity as DeviceGuideActivity).navigateNext(1, arg)
            }
        }
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        (mDeviceContext.deviceView as DeviceGuideCatFeederModeFragment).dismissLoadingDialog()
        (mDeviceContext.deviceView as DeviceGuideCatFeederModeFragment).run {
            LogUtil.d("updateDispenseModeFail device:{} hasJump:{} err:{}", device, hasJump, throwable.message)
            // hasJump is set before the report so a repeated error does not report again; if
            // device is null, hasJump still becomes true and nothing is reported.
            if (activity is DeviceGuideActivity && !hasJump) {
                hasJump = true
                device?.let {
                    (activity as DeviceGuideActivity).onCleanSettingError(
                            arguments ?: Bundle(), DeviceDetail(), it, throwable)
                }
            }
            LogUtil.i("deviceGuideCatFeeder fail {}", throwable.message)
        }
    }
}
