/*
 * Builds network requests for device detail, device list and group list. Five API path objects are
 * created lazily from the factory singletons, and all three requests build their URLs from
 * activeStore, which resolves to the settingStore object. Each request fetches a String through
 * HttpClient and passes it to a ResponseMapper with a number and a handler. The device list result
 * also passes through StringCacheWriter, so it is cached before reaching the subscriber.
 */
package app.remind

import app.api.paths.DataRequestSender
import app.api.paths.GroupListParser
import app.api.paths.ListParser
import app.device.controller.ResponseMapper
import app.api.paths.TransformDispatcher
import app.base.BaseModelEntity
import network.HttpClient
import app.upload.MsgListApi
import com.oblenor.lib.log.LogUtil
import io.reactivex.Observable

class RemindManager : BaseModelEntity(null) {

    val settingStore by lazy(SettingStoreFactory.INSTANCE)
    val deviceStore by lazy(DeviceStoreFactory.INSTANCE)
    val notifyStore by lazy(ReminderStoreFactory.INSTANCE)
    val userStore by lazy(UserStoreFactory.INSTANCE)
    val statusStore by lazy(StatusStoreFactory.INSTANCE)

    val activeStore by lazy { settingStore }

    private val requestHelper = MsgListApi()

    /** The device's detail (deviceInfoPath), as JSON text. */
    fun getRemindSettings(
        deviceId: Long,
        groupId: Long
    ): Observable<*> {
        // Capacity 2 matches the two parameters set below.
        val params = HashMap<String, Any>(2)
        params["deviceId"] = deviceId
        params["groupId"] = groupId
        // Uses flatMap, not map, so the ResponseMapper here yields an Observable for each
        // response.
        return HttpClient.getInstance().get(
            activeStore.buildUrl(activeStore.deviceInfoPath),
            params, String::class.java, false
        ).flatMap(
            ResponseMapper(
                23,
                DataRequestSender
            )
        )
    }

    fun fetchDeviceList(): Observable<String> {
        return HttpClient.getInstance().get(
            activeStore.buildUrl(activeStore.deviceListPath),
            null, String::class.java, false
        ).map(
            ResponseMapper(
                29,
                ListParser
            )
        ).map(
            TransformDispatcher(
                7,
                StringCacheWriter
            )
        )
    }

    /**
     * force is passed as HttpClient's fourth argument, which the other two requests fix at false.
     */
    fun fetchGroupList(force: Boolean): Observable<*> {
        LogUtil.d("getGetGroupList")
        return HttpClient.getInstance().get(
            activeStore.buildUrl(
                activeStore.groupPath
            ), null, String::class.java, force
        ).map(
            ResponseMapper(
                26,
                GroupListParser
            )
        )
    }
}
