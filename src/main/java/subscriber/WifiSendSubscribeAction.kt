/*
 * Used as a mapping function: each reply is logged with the connected device and wrapped in a
 * one-item Observable for the next stage.
 */
package subscriber

import com.oblenor.feature.device.presenter.DeviceAddPresenter
import com.oblenor.lib.log.LogUtil
import io.reactivex.Observable

/**
 * Takes the device's answer to the Wi-Fi credentials (JSON with its code, and ip and port once it
 * joined the network) and passes it on to the setup observer, logged with the device being added.
 */
class WifiSendSubscribeAction(private val presenter: DeviceAddPresenter) : (Any?) -> Any? {
    override fun invoke(reply: Any?): Any? {
        LogUtil.d("setWifi device:{} reply:{}", presenter.connectedDevice, reply)
        // A null reply throws at the !! before anything is emitted.
        return Observable.just(reply!!)
    }
}
