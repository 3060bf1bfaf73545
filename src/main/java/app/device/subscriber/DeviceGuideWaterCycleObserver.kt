/*
 * Handles a water-cycle step request in the device guide and moves the guide forward. The view is
 * reached through fragmentHolder.deviceView, which must be a
 * DeviceGuideCatSpringU31WaterCycleFragment or each callback throws. On success the emitted number
 * is stored in the fragment's arguments and the hosting DeviceGuideActivity navigates. On error
 * only the loading state is hidden, and the guide stays on the current step.
 */
package app.device.subscriber

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCatSpringU31WaterCycleFragment
import com.oblenor.lib.log.LogUtil

class DeviceGuideWaterCycleObserver(
    private val fragmentHolder: DeviceViewModel,
    repository: DeviceRepository
) : DefaultObserver<Any>(repository) {
    override fun onStart() {
        super.onStart()
        (fragmentHolder.deviceView as DeviceGuideCatSpringU31WaterCycleFragment).showLoading()
    }

    override fun onNext(data: Any?) {
        // Any Number type is accepted and truncated by toInt; for example, 3.7 becomes 3.
        val result = (data as Number).toInt()
        val view = fragmentHolder.deviceView as DeviceGuideCatSpringU31WaterCycleFragment
        view.dismissLoadingDialog()
        // When the fragment has arguments, putInt below changes that same Bundle. Otherwise a new
        // Bundle is used that exists only for the navigateNext call.
        val arg = view.arguments ?: Bundle()
        arg.putInt("device_step_next", result)
        val activity: FragmentActivity? = view.getActivity()
        // Navigation happens only when the host is a DeviceGuideActivity; with any other host the
        // value is stored but the guide does not advance.
        if (activity is DeviceGuideActivity) {
            activity.navigateNext(2, arg)
        }
    }

    override fun onError(e: Throwable) {
        LogUtil.d("request error--:{}", e.message)
        (fragmentHolder.deviceView as DeviceGuideCatSpringU31WaterCycleFragment).hideLoading()
    }
}
