/*
 * Drives one device-guide step for the fragment held in a DeviceContext2. onStart shows loading,
 * and onNext stores the received step under "device_step_next" and asks a DeviceGuideActivity to
 * navigate with 6. onError either shows a bowl warning or reports a clean-setting error. Each
 * callback casts viewHolder.deviceView to DeviceGuideCatSpringU31InjectFragment, so the context
 * must hold that fragment.
 */
package app.device.subscriber

import android.os.Bundle
import android.view.View
import app.device.controller.DeviceRepository
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCatSpringU31InjectFragment
import com.oblenor.lib.http.BizException

class CatSpringU31StepSubscriber(
    viewHolder: DeviceContext2,
    repository: DeviceRepository
) : DefaultObserver<Int>(repository) {
    val viewHolder: DeviceContext2 = viewHolder

    override fun onError(e: Throwable) {
        val injectFragment = viewHolder.deviceView as DeviceGuideCatSpringU31InjectFragment
        injectFragment.dismissLoadingDialog()

        var warmIconView = injectFragment.bowlWarmIconView
        var warmTitleView = injectFragment.bowlWarmTitleView
        // A BizException with code 31001 only shows the warning icon and its message, then returns
        // without reporting to the activity; any other error hides both warning views first.
        if (e is BizException && e.errorInfo.code == 31001) {
            warmIconView?.visibility = View.VISIBLE
            warmTitleView?.visibility = View.VISIBLE
            warmTitleView?.setText(e.errorInfo.message)
            return
        } else {
            warmIconView?.visibility = View.INVISIBLE
            warmTitleView?.visibility = View.INVISIBLE
        }

        val activity = injectFragment.getActivity()
        // isPrepared is set before reporting, so onCleanSettingError reaches the activity at most
        // once while the flag stays true; a null device skips the report but still sets the flag.
        if (activity is DeviceGuideActivity && !injectFragment.isPrepared) {
            injectFragment.isPrepared = true

            val device = injectFragment.device
            if (device != null) {
                (injectFragment.getActivity() as DeviceGuideActivity).onCleanSettingError(
                    injectFragment.arguments ?: Bundle(), DeviceDetail(), device, e
                )
            }
        }
    }

    override fun onNext(value: Int) {
        val injectFragment = viewHolder.deviceView as DeviceGuideCatSpringU31InjectFragment
        val bundle = injectFragment.arguments ?: Bundle()
        bundle.putInt("device_step_next", value)
        val activity = injectFragment.activity
        if (activity is DeviceGuideActivity) {
            activity.navigateNext(6, bundle)
        }
        // Loading is dismissed even when the activity is not a DeviceGuideActivity and no
        // navigation happens.
        injectFragment.dismissLoadingDialog()
    }

    override fun onStart() {
        super.onStart()
        (viewHolder.deviceView as DeviceGuideCatSpringU31InjectFragment).showLoading()
    }
}
