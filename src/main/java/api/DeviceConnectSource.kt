/*
 * Wraps one socket connect attempt as an RxJava source. Each subscription logs the target and asks
 * the app's socket client to connect to ip and port. The callback then becomes a single true
 * followed by completion, or an error.
 */
package api

import app.api.paths.ApiPaths
import app.socket.ConnectCallback
import app.support.AppInfo
import com.oblenor.lib.log.LogUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Connects the device socket at the address the device reported after joining Wi-Fi; emits true
 * once connected.
 */
class DeviceConnectSource(
    private val api: ApiPaths,
    private val ip: String,
    private val port: Int
) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        LogUtil.d("connect device {} ip:{} port:{}", api.tag, ip, port)
        AppInfo.getNetworkManager().getSocketClient().connectSocket(ip, port, object : ConnectCallback {
            override fun onConnected() {
                // Checked so that a subscriber that has already disposed gets no events.
                if (!emitter.isDisposed) {
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            }

            override fun onError(e: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        })
    }
}
