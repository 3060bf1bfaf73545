/*
 * Turns the MQTT configuration obtained for a new device into the Observable that registers it,
 * for use as a mapping function in an RxJava chain. It first stores the config on the presenter.
 * In review mode it returns a fixed value with a timeout. Otherwise it builds a map of Wi-Fi
 * credentials, time settings, auth and environment and sends it to the store's registerPath. plan
 * picks the transport: 1 uses the network manager's command bus, any other value the socket
 * client, each with its own message and error loggers.
 */
package app.device.subscriber

import androidx.activity.result.RxFunctionAdapter
import androidx.constraintlayout.core.state.FixedValueSource
import app.device.model2.MqttConfig
import app.api.paths.BleErrorLogger
import app.api.paths.BleMessageLogger
import app.api.paths.TcpErrorLogger
import app.api.paths.TcpMessageLogger
import app.support.AppInfo
import app.support.CacheHolder
import app.support.CrashReporter
import com.google.gson.JsonObject
import com.oblenor.common.entity.TimeSettings
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.presenter.DeviceAddPresenter
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.BitmapUtils
import com.oblenor.lib.utils.StringUtils
import text.StringHelper
import session.UserSession
import io.reactivex.Observable
import java.util.HashMap
import java.util.concurrent.TimeUnit

class RegisterDeviceFunction(
    private val ssid: String,
    private val passwd: String,
    private val presenter: DeviceAddPresenter,
    private val plan: Int,
    private val device: UniBleDevice,
) : (MqttConfig) -> Observable<*> {
    override fun invoke(auth: MqttConfig): Observable<*> {
        // The password is replaced by a fixed mask in both log lines, while the ssid is logged as
        // is.
        LogUtil.d("发送注册信息 ssid:{} passwd:{} auth:{}", ssid, "******", auth)
        // This is stored before any request is built, so presenter.deviceAuth is set even if the
        // returned Observable later fails. Because it is the same object, the gateway assigned
        // below is visible through the presenter too.
        presenter.deviceAuth = auth
        var observable: Observable<*>
        val remote = presenter.repository.remoteDatasource
        val store = remote.activeStore
        LogUtil.d(
            "plan:{} device:{} ssid:{} passwd:{} auth:{} review:{}",
            plan,
            device,
            ssid,
            "******",
            auth,
            UserSession.getInstance().isReview()
        )
        // In review mode nothing is sent; the Observable comes from FixedValueSource and has a
        // 3-second timeout.
        if (UserSession.getInstance().isReview()) {
            observable =
                Observable.fromCallable<Any>(FixedValueSource(20)).timeout((3).toLong(), TimeUnit.SECONDS)
        } else {
            val params = HashMap<String?, Any?>(10)
            val wifi = JsonObject()
            // Devices with protocolVersion 1 or higher get the credentials as lowercase hex of
            // their bytes, so the ssid "ab" becomes "6162". Older devices get plain text.
            if (device.protocolVersion >= 1) {
                wifi.addProperty("ssid", BitmapUtils.toHex(ssid.toByteArray()).lowercase())
                wifi.addProperty("passwd", BitmapUtils.toHex(passwd.toByteArray()).lowercase())
            } else {
                wifi.addProperty("ssid", ssid)
                wifi.addProperty("passwd", passwd)
            }

            // Only plan 1 includes the wifi entry; other plans send the map without credentials.
            if (plan == 1) {
                params["wifi"] = wifi
            }
            val prefs = CacheHolder.defaultCache
            // A missing cache entry falls back to "{}", which yields TimeSettings with empty
            // fields that the checks below fill through their reset methods.
            val settings = AppInfo.getGson().fromJson(
                prefs.getString("app_adjust_data", "{}"),
                TimeSettings::class.java
            )
            if (StringUtils.isEmpty(settings.getLocation())) {
                settings.resetLocation()
            }
            if (StringUtils.isEmpty(settings.getNtpServer())) {
                settings.resetNtpServer()
            }
            if (StringUtils.isEmpty(settings.getTimeZone())) {
                settings.resetTimeZone()
            }
            params["time"] = settings
            val url = AppInfo.getNetworkManager().getServerHost()
            auth.gateway = StringHelper.replaceScheme(url, "https://", "http://")
            params["auth"] = auth
            params["env"] = AppInfo.getEnvironment()
            // Beta or special environments report the parameters to the crash reporter with the
            // wifi entry filtered out, so credentials are not included.
            if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
                CrashReporter.reportError("device_register_tag", AppInfo.getGson().toJson(params.filterKeys { it != "wifi" }))
            }

            if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
                CrashReporter.reportError("device_register_tag", AppInfo.getGson().toJson(params.filterKeys { it != "wifi" }))
            }

            // plan 1 sends over the command bus with the BLE loggers; every other plan posts
            // through the socket client with the TCP loggers.
            if (plan == 1) {
                val registerPath = store.registerPath
                val helper = AppInfo.getNetworkManager().getCommandBus()
                observable = helper.rxInvoke(registerPath, params, String::class.java)
                    .doOnNext(RxFunctionAdapter(21, BleMessageLogger(store)))
                    .doOnError(RxFunctionAdapter(22, BleErrorLogger(store)))
            } else {
                val manager = AppInfo.getNetworkManager()
                val client = manager.getSocketClient()
                val request = client.postWithObservable(store.registerPath, params, String::class.java, false, true)
                observable =
                    request.doOnNext(RxFunctionAdapter(23, TcpMessageLogger(store)))
                        .doOnError(RxFunctionAdapter(24, TcpErrorLogger(store)))
            }
        }
        // The Observable is returned without being subscribed to; the loggers attached with
        // doOnNext and doOnError run only when it emits or fails.
        return observable
    }
}
