/*
 * Handles the Int result of a repository call for the device guide fragment in holder, showing
 * loading on start and dismissing it on either outcome. On a value, the fragment is marked
 * personalized and the value is stored under "device_step_next" before a DeviceGuideActivity host
 * is asked to navigateNext with step 2. On error, the business codes 2021 and 2023 reveal the
 * warning views with the error message. Any other error hides those views and hands the error to
 * the activity's onCleanSettingError.
 */
package app.device.subscriber

import android.os.Bundle
import android.view.View
import app.device.controller.DeviceRepository
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.http.BizException

class CatFeederBowlSubscriber(private val holder: DeviceModelHolder, repository: DeviceRepository) : DefaultObserver<Int>(repository) {
    override fun onStart() {
        super.onStart()
        holder.fragment.showLoading()
    }

    override fun onNext(t: Int) {
        super.onNext(t)
        holder.fragment.dismissLoadingDialog()
        holder.fragment.apply {
            isPersonalized = true
            // When the fragment has no arguments, the value goes into a new Bundle that is only
            // passed to navigateNext and is not stored on the fragment.
            val nextBundle: Bundle = arguments ?: Bundle()
            nextBundle.putInt("device_step_next", t)
            if (activity is DeviceGuideActivity) {
                nextBundle.putInt("device_step_next", t)
                (activity as DeviceGuideActivity).navigateNext(2, nextBundle)
            }
        }
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        holder.fragment.dismissLoadingDialog()
        holder.fragment.apply {
            // business error codes 2021 and 2023 are shown as an inline warning
            if (throwable is BizException && throwable.error.code == 2021 || throwable is BizException && throwable.error.code == 2023) {
                warmIconView?.visibility = View.VISIBLE
                warmTitleView?.visibility = View.VISIBLE
                warmTitleView?.text = throwable.error.message
            } else {
                warmIconView?.visibility = View.GONE
                warmTitleView?.visibility = View.GONE
                // isPersonalized is set before the callback, so later errors on this fragment skip
                // it; onNext sets it too, so an error after a successful step also skips it.
                if (activity is DeviceGuideActivity && !isPersonalized) {
                    isPersonalized = true
                    // Nothing is reported when deviceEntity is null, and an empty DeviceDetail is
                    // passed in place of a loaded one.
                    deviceEntity?.let {
                        (activity as DeviceGuideActivity).onCleanSettingError(
                                arguments
                                        ?: Bundle(), DeviceDetail(), it, throwable
                        )
                    }
                }
            }
        }
    }
}
