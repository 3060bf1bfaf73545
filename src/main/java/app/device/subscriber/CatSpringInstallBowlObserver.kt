/*
 * Observes an Int result for the cat-spring bowl-install guide step and drives the install-bowl
 * fragment that the holder exposes. On start it shows loading. On success it stores the Int as the
 * next step and asks a hosting guide activity to navigate. On failure it hides loading. Business
 * error 31003 is shown inline, and other errors clear that warning and go to the guide activity's
 * error handler.
 */
package app.device.subscriber

import android.os.Bundle
import android.view.View
import app.device.controller.DeviceRepository
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCatSpringU31InstallBowlFragment
import com.oblenor.lib.http.BizException

class CatSpringInstallBowlObserver(
        private val holder: DeviceRepositoryHolder,
        repository: DeviceRepository
) : DefaultObserver<Int>(repository) {

    override fun onNext(t: Int) {
        val view = holder.deviceView as DeviceGuideCatSpringU31InstallBowlFragment
        view.dismissLoadingDialog()
        // Writes into the fragment's own arguments when they exist, so the next-step value travels
        // with them; a fresh Bundle is used only when the fragment has none.
        val args = view.arguments ?: Bundle()
        args.putInt("device_step_next", t)
        // When a different activity hosts the fragment, the loading dialog is still dismissed but
        // nothing navigates.
        if (view.activity is DeviceGuideActivity) {
            val activity = view.activity as DeviceGuideActivity
            activity.navigateNext(5, args)
        }
    }

    override fun onStart() {
        super.onStart()
        (holder.deviceView as DeviceGuideCatSpringU31InstallBowlFragment).showLoading()
    }

    override fun onError(e: Throwable) {
        val view = holder.deviceView as DeviceGuideCatSpringU31InstallBowlFragment
        view.dismissLoadingDialog()
        view.javaClass
        when {
            // Code 31003 stays on this screen: the warning shows the server's message, and the
            // return keeps the guide activity from ever seeing this error.
            e is BizException && e.errorData.code == 31003 -> {
                view.warmIcon?.visibility = View.VISIBLE
                view.warmTitle?.visibility = View.VISIBLE
                view.warmTitle?.text = e.errorData.message
                return
            }
            else -> {
                // Hiding the warning for any other error stops a message from an earlier 31003
                // failure from lingering.
                view.warmIcon?.visibility = View.INVISIBLE
                view.warmTitle?.visibility = View.INVISIBLE
            }
        }
        // Report the failure to the guide only once
        if (view.activity is DeviceGuideActivity && !view.installed) {
            view.installed = true
            // The report needs the fragment's device. With no device, installed is still set to
            // true and nothing is reported.
            view.device?.run {
                val activity = view.activity as DeviceGuideActivity
                activity.onCleanSettingError(view.arguments
                        ?: Bundle(), DeviceDetail(), this, e)
            }
        }
    }

}
