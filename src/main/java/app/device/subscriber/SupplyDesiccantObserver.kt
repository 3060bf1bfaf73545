/*
 * Handles a StringHolder result on the cat feeder desiccant-supply screen. Each item makes the
 * activity request supply again, and a non-empty held string is shown as a short toast. Errors are
 * only logged, and completion does nothing.
 */
package app.device.subscriber

import app.device.model2.StringHolder
import io.reactivex.observers.DisposableObserver
import app.support.ToastHelper
import com.oblenor.feature.device.view.activity.DeviceSettingCatFeederSupplyDesiccantActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils

class SupplyDesiccantObserver(private val holder: DeviceViewRepositoryPair) : DisposableObserver<StringHolder>() {

    override fun onNext(t: StringHolder) {
        LogUtil.d("t--:{}", t)
        val view = holder.view as DeviceSettingCatFeederSupplyDesiccantActivity
        view.javaClass
        // requestSupply runs before the message check, so it happens for an empty value too.
        view.requestSupply()
        val value = t.value
        // Show the server message, if any
        when {
            StringUtils.isEmpty(value).not() -> ToastHelper.showShortToast(value)
        }
    }

    override fun onError(e: Throwable) {
        LogUtil.d("e--:{}", e.message)
    }

    override fun onComplete() {
    }
}
