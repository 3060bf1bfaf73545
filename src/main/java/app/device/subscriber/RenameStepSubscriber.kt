/*
 * Moves the rename step of the device guide forward. The number emitted by the request becomes the
 * next step. It is stored in the fragment's arguments under "device_step_next", and
 * DeviceGuideActivity navigates. The owner's deviceView must be a
 * DeviceGuideCatSpringU31RenameFragment.
 */
package app.device.subscriber

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCatSpringU31RenameFragment

internal class RenameStepSubscriber(
    private val owner: DeviceViewBinding,
    deviceRepository: DeviceRepository?
) : DefaultObserver<Int?>(deviceRepository) {
    override fun onNext(t: Int?) {
        // t!! throws if the request emits null, even though the type allows it.
        val i = t!!.toInt()
        val fragment : Fragment = owner.deviceView as DeviceGuideCatSpringU31RenameFragment
        (owner.deviceView as DeviceGuideCatSpringU31RenameFragment).dismissLoadingDialog()
        // When the fragment has no arguments, a new Bundle is used. It carries the step to the
        // activity but is not attached to the fragment.
        val bundle = fragment.arguments
            ?: Bundle()
        bundle.putInt("device_step_next", i)
        val activity = fragment.activity
        // Navigation happens only when the host activity is a DeviceGuideActivity. Otherwise the
        // step is stored and nothing else happens.
        if (activity is DeviceGuideActivity) {
            activity.navigateNext(1, bundle)
        }
    }

    override fun onError(e: Throwable) {
        (owner.deviceView as DeviceGuideCatSpringU31RenameFragment).hideLoading()
    }

    override fun onStart() {
        super.onStart()
        (owner.deviceView as DeviceGuideCatSpringU31RenameFragment).showLoading()
    }

}
