/*
 * Drives one device guide step, showing a loading indicator when the request starts. On success it
 * stores the emitted value as "device_step_next" in the view's arguments and asks the hosting
 * DeviceGuideActivity to navigate with index 3. On error with code 2022 it shows the server
 * message in the warning views. On any other error it hides those views and reports the failure to
 * the activity once, guarded by the view's isPrepared flag.
 */
package app.device.subscriber

import android.os.Bundle
import android.view.View
import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import app.device.model.DeviceDetail

class CatFeederGuideSubscriber(private val host: DeviceViewAndRepoHolder, repository: DeviceRepository) : DefaultObserver<Int>(repository) {
    override fun onStart() {
        super.onStart()
        host.view!!.showLoading()
    }

    override fun onNext(o: Int) {
        super.onNext(o)
        host.view!!.dismissLoadingDialog()
        host.view.apply {
            // When the view has no arguments, a fresh Bundle is used, so the step value still
            // reaches navigateNext.
            val mBundle = arguments ?: Bundle()
            mBundle.putInt("device_step_next", o)
            if (activity is DeviceGuideActivity) {
                (activity as DeviceGuideActivity).navigateNext(3, mBundle)
            }
        }
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        host.view!!.dismissLoadingDialog()
        host.view.apply {
            LogUtil.i("deviceGuideCatFeeder fail" + throwable.message)
            // BizException 的错误码为 2022 时显示提示
            var isShowHumidityWarm = false
            if (throwable is BizException) {
                if (throwable.errorInfo.code == 2022) {
                    isShowHumidityWarm = true
                    warmTitleView?.visibility = View.VISIBLE
                    warmIconView?.visibility = View.VISIBLE
                    warmTitleView?.text = throwable.errorInfo.message
                }
            }
            if (!isShowHumidityWarm) {
                warmTitleView?.visibility = View.GONE
                warmIconView?.visibility = View.GONE
                // isPrepared is set before reporting, so a later error on the same view skips
                // onCleanSettingError. When device is null nothing is reported, yet isPrepared is
                // still set.
                if (activity is DeviceGuideActivity && !isPrepared) {
                    isPrepared = true
                    // 将错误信息传递给 Activity
                    device?.let {
                        (activity as DeviceGuideActivity).onCleanSettingError(arguments
                                ?: Bundle(), DeviceDetail(), it, throwable)
                    }
                }
            }
        }
    }
}
