/*
 * Handles the pump-check step of the device guide. Loading is shown on subscribe. A numeric result
 * is written as "device_step_next" into the fragment's arguments, and the hosting
 * DeviceGuideActivity is told to navigate on. Errors dismiss the loading dialog first; a
 * BizException with code 2014 is shown inline on the fragment, and any other error goes to the
 * activity's onCleanSettingError with the device and its details.
 */
package app.device.subscriber

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuideCatspringPumbPresenter
import app.device.controller.DeviceRepository
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringCheckPumpFragment
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.device.model.Device
import app.device.model.DeviceDetail

class CheckPumpStepObserver : DefaultObserver<Any> {

    private val mPresenter: DeviceGuideCatspringPumbPresenter

    private val mDevice: Device

    private val mArgs: Bundle

    private val mInfo: DeviceDetail

    constructor(presenter: DeviceGuideCatspringPumbPresenter,
                device: Device, info: DeviceDetail,
                args: Bundle, repository: DeviceRepository) : super(repository) {
        this.mPresenter = presenter
        this.mDevice = device
        this.mInfo = info
        this.mArgs = args
    }

    override fun onStart() {
        super.onStart()
        val view = mPresenter.view as DeviceGuideCatspringCheckPumpFragment
        view.showLoading()
    }

    override fun onNext(value: Any) {
        // Emitted values must be Numbers; a Double such as 3.7 is truncated to 3 before it is
        // logged and forwarded.
        val step = (value as Number).toInt()
        super.onNext(step)
        LogUtil.d("nextInitStep:{}" , step)
        val view = mPresenter.view as DeviceGuideCatspringCheckPumpFragment
        view.dismissLoadingDialog()
        val fragment = mPresenter.view as Fragment
        if (fragment.activity is DeviceGuideActivity) {
            // The fragment's own arguments Bundle is reused and mutated when present, so its
            // existing extras travel with the step.
            val args = fragment.arguments ?: Bundle()
            args.putInt("device_step_next", step)
            val activity = fragment.activity
            (activity as DeviceGuideActivity).navigateNext(4, args)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val view = mPresenter.view as DeviceGuideCatspringCheckPumpFragment
        view.dismissLoadingDialog()
        val fragment = mPresenter.view as DeviceGuideCatspringCheckPumpFragment
        if (e is BizException) {
            val error = e.errorData
            // Code 2014 keeps the user on this screen: warning text and icon become visible, and
            // the early return skips the activity's generic error handling.
            if (error.code == 2014) {
                val msg = error.message
                fragment.tvWarning.visibility = View.VISIBLE
                fragment.ivWarning.visibility = View.VISIBLE
                if (StringUtils.isEmpty(msg)) {
                    fragment.tvWarning.setText(R.string.device_guide_catspring_pump_warn)
                } else {
                    fragment.tvWarning.text = msg
                }
                return
            }
        }
        // Without a DeviceGuideActivity host, a non-2014 error only dismisses the loading dialog.
        if (fragment.activity is DeviceGuideActivity) {
            (fragment.activity as DeviceGuideActivity).onCleanSettingError(fragment.arguments ?: Bundle(), mInfo, mDevice, e)
        }
    }

}
