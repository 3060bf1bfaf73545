/*
 * Handles the temperature step of the U99 guide and shows loading on start. On an Int result it
 * stores the value under "device_step_next" in the fragment's arguments, or in a new Bundle, and
 * asks the hosting DeviceGuideActivity to navigate with 3. On error it dismisses the dialog and
 * forwards the fragment's guideInfo and deviceInfo to onCleanSettingError.
 */
package app.device.subscriber

import android.os.Bundle
import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideU99TemperatureFragment
import com.oblenor.lib.log.LogUtil

internal class DeviceGuideU99Subscriber(
        private val mDeviceContext: DeviceScreenContext,
        repository: DeviceRepository
) : DefaultObserver<Any>(repository) {

    override fun onStart() {
        super.onStart()
        (mDeviceContext.deviceView as DeviceGuideU99TemperatureFragment).showLoading()
    }

    override fun onNext(result: Any?) {
        result as Int
        (mDeviceContext.deviceView as DeviceGuideU99TemperatureFragment).dismissLoadingDialog()
        (mDeviceContext.deviceView as DeviceGuideU99TemperatureFragment).run {
            val arg = arguments ?: Bundle()
            arg.putInt("device_step_next", result)
            if (activity is DeviceGuideActivity) {
                (activity as DeviceGuideActivity).navigateNext(3, arg)
            }
        }
    }

    override fun onError(throwable: Throwable) {
        (mDeviceContext.deviceView as DeviceGuideU99TemperatureFragment).dismissLoadingDialog()
        (mDeviceContext.deviceView as DeviceGuideU99TemperatureFragment).run {
            LogUtil.d("updateInitError is {}", throwable)
            // Both fragment fields must be non-null for the error to reach the activity; otherwise
            // only the log line runs after the dialog is dismissed.
            if (activity is DeviceGuideActivity && deviceInfo != null && guideInfo != null) {
                (activity as DeviceGuideActivity).onCleanSettingError(
                        arguments ?: Bundle(), guideInfo!!, deviceInfo!!, throwable)
            }
        }
    }
}
