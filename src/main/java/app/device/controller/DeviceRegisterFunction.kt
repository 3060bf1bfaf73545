/*
 * Builds and sends the device registration request once a location is known. The location is
 * stored on params, then the session decides the body: in review mode a fresh DeviceInfo is filled
 * from the local device's identifiers, otherwise params itself is sent. Either body is serialized
 * with gson, parsed back into a map and stripped of productModel and versionCode. It is then
 * posted to the active store's register path, expecting an MqttConfig response that is logged on
 * arrival.
 */
package app.device.controller

import app.api.paths.EntityLogger
import app.api.paths.RegisterTagLogger
import app.device.model2.DeviceInfo
import app.device.model2.LocationInfo
import app.device.model2.MqttConfig
import app.support.AppInfo
import app.support.JsonParser
import app.upload.KotlinFunctionAdapter
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import network.HttpClient
import session.UserSession

class DeviceRegisterFunction(
    private val params: DeviceInfo,
    private val repository: DeviceRepository
) : Function1<LocationInfo, Any> {
    override fun invoke(location: LocationInfo): Any {
        params.locationInfo = location
        LogUtil.d("registerDevice:{}", params)
        LogUtil.d("registerDevice:{}", params)
        val props = repository.remoteDatasource.activeStore

        LogUtil.d(
            "registerDevice:{} isReview:{}",
            params,
            UserSession.getInstance().isReview
        )
        // In review mode the new DeviceInfo replaces params, so the location set above is not part
        // of this request.
        return if (UserSession.getInstance().isReview) {
            val deviceInfo = DeviceInfo()
            deviceInfo.model = "u10"
            // The mac address fills bleMacAddr, cpuId and netMacAddr alike, and the Android id
            // fills flashId.
            deviceInfo.bleMacAddr = AppInfo.orUnknown(AppInfo.getDeviceInfo().mac)
            deviceInfo.cpuId = AppInfo.orUnknown(AppInfo.getDeviceInfo().mac)
            deviceInfo.snCode = AppInfo.getDeviceInfo().snCode
            deviceInfo.version = AppInfo.getDeviceInfo().versionName
            deviceInfo.flashId = AppInfo.orUnknown(AppInfo.getDeviceInfo().androidId)
            deviceInfo.netMacAddr = AppInfo.orUnknown(AppInfo.getDeviceInfo().mac)
            val json = AppInfo.gson.toJson(deviceInfo)
            LogUtil.d("fromJson params:{}", json)
            val map = JsonParser.fromJson3(json)
            // Removing these keys from the map keeps them out of the request body even though the
            // DeviceInfo carries them.
            map.remove("productModel")
            map.remove("versionCode")
            HttpClient.getInstance().request(
                props.buildUrl(props.registerPath), map, MqttConfig::class.java, true, false
            ).doOnNext(
                androidx.activity.result.RxFunctionAdapter(29, EntityLogger)
            )
        } else {
            // An empty model is filled from productModel before productModel is stripped from the
            // map, so that value is still sent under model.
            if (StringUtils.isEmpty(params.model)) {
                params.model = params.productModel
            }
            val json = AppInfo.gson.toJson(params)
            LogUtil.d("fromJson params:{}", json)
            val map = JsonParser.fromJson3(json)
            map.remove("productModel")
            map.remove("versionCode")
            HttpClient.getInstance().request(
                props.buildUrl(props.registerPath), map, MqttConfig::class.java, true, false
            ).doOnNext(
                KotlinFunctionAdapter(0, RegisterTagLogger as (Any?) -> Any?)
            )
        }
    }
}
