/*
 * Observes an Int result for the second cat-spring adjust step of the device guide and drives the
 * adjust fragment held as the presenter's view. On start it shows loading. On success it logs the
 * value, dismisses loading, writes the value into the fragment's arguments as the next step and
 * asks a hosting guide activity to navigate. On error it hides loading and passes the
 * constructor's device and detail to that activity's error handler.
 */
package app.device.subscriber

import android.os.Bundle
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuideCatspringAdjustPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringAdjustSecondFragment
import com.oblenor.lib.log.LogUtil

class CatspringAdjustObserver2(private val presenter: DeviceGuideCatspringAdjustPresenter,
                               private val device: Device,
                               private val info: DeviceDetail,
                               private val args: Bundle,
                               repository: DeviceRepository) : DefaultObserver<Int>(repository) {

    override fun onNext(t: Int) {
        super.onNext(t)
        LogUtil.d("nextInitStep:{}", t)
        (presenter.view as DeviceGuideCatspringAdjustSecondFragment).dismissLoadingDialog()
        val view = presenter.view as DeviceGuideCatspringAdjustSecondFragment
        view.javaClass
        val activity = view.activity
        // With any other hosting activity, loading is dismissed but no navigation happens.
        if (activity is DeviceGuideActivity) {
            // The fragment's existing arguments are reused and forwarded, and a new Bundle is made
            // only when there are none.
            val newArgs = view.arguments ?: Bundle()
            newArgs.putInt("device_step_next", t)
            activity.navigateNext(5, newArgs)
        }
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceGuideCatspringAdjustSecondFragment).showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceGuideCatspringAdjustSecondFragment).hideLoading()
        val view = presenter.view as DeviceGuideCatspringAdjustSecondFragment
        view.javaClass
        val activity = view.activity
        if (activity is DeviceGuideActivity) {
            val error = e
            // The error report uses the device and detail given to this observer, together with
            // the fragment's arguments.
            activity.onCleanSettingError(view.arguments ?: Bundle(), info, device, error)
        }
    }
}
