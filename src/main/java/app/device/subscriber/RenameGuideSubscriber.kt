/*
 * Runs the rename step of the device guide, showing loading when the request starts. On success it
 * stores the emitted value as "device_step_next" in the view's arguments, or in a new Bundle, and
 * asks the DeviceGuideActivity to navigate with index 1. On error it hides loading and passes the
 * failure to onCleanSettingError only when the host is a DeviceGuideActivity and both deviceInfo
 * and guideInfo are present.
 */
package app.device.subscriber

import android.os.Bundle
import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.log.LogUtil

class RenameGuideSubscriber(private val host: RepoViewHolder, repository: DeviceRepository) : DefaultObserver<Int>(repository) {

    override fun onStart() {
        super.onStart()
        host.view.showLoading()
    }

    /**
     * Neither onNext nor onError calls the base DefaultObserver method.
     */
    override fun onNext(o: Int) {
        host.view.dismissLoadingDialog()
        host.view.apply {
            val mBundle = arguments ?: Bundle()
            mBundle.putInt("device_step_next", o)
            if (activity is DeviceGuideActivity) {
                (activity as DeviceGuideActivity).navigateNext(1, mBundle)
            }
        }
    }

    override fun onError(e: Throwable) {
        host.view.dismissLoadingDialog()
        host.view.apply {
            LogUtil.d("updateInitError is {}", e)
            if (activity is DeviceGuideActivity) {
                // Copying the values into locals lets the null check below smart-cast them for the
                // call.
                val device = deviceInfo
                val detail = guideInfo
                if (device != null && detail != null) {
                    (activity as DeviceGuideActivity).onCleanSettingError(arguments
                            ?: Bundle(), detail, device, e)
                }
            }
        }
    }
}
