package app.remind

import app.api.paths.DataRequestSender
import app.api.paths.GroupListParser
import app.api.paths.ListParser
import app.device.controller.ResponseMapper
import app.api.paths.TransformDispatcher
import app.base.BaseModelEntity
import app.base.HttpClient
import app.upload.MsgListApi
import com.oblenor.lib.log.LogUtil
import rd.h_2

class RemindManager : BaseModelEntity(null) {

    val settingStore by lazy(SettingStoreFactory.INSTANCE)
    val deviceStore by lazy(DeviceStoreFactory.INSTANCE)
    val notifyStore by lazy(ReminderStoreFactory.INSTANCE)
    private val userStore by lazy(UserStoreFactory.INSTANCE)
    val statusStore by lazy(StatusStoreFactory.INSTANCE)

    /**
     * All requests below go through this store, which is the settings store; the other stores are
     * not used by these calls.
     */
    val activeStore by lazy { settingStore }

    private val requestHelper = MsgListApi()

    fun getRemindSettings(
        deviceId: Long,
        groupId: Long
    ): h_2<*> {
        // Capacity 2 matches the two query parameters.
        val params = HashMap<String, Any>(2)
        params["deviceId"] = deviceId
        params["groupId"] = groupId
        // The final false is passed unchanged to the client; fetchGroupList passes its force flag
        // in the same slot.
        return HttpClient.getInstance().get(
            activeStore.buildUrl(activeStore.path),
            params, String::class.java, false
        ).j(
            ResponseMapper(
                23,
                DataRequestSender.INSTANCE
            )
        )
    }

    /**
     * The mapped list is saved via StringCacheWriter before it reaches the subscriber, so the
     * cache is written on every successful fetch.
     */
    fun fetchDeviceList(): h_2<String> {
        return HttpClient.getInstance().get(
            activeStore.buildUrl(activeStore.deviceListPath),
            null, String::class.java, false
        ).l(
            ResponseMapper(
                29,
                ListParser.INSTANCE
            )
        ).l(
            TransformDispatcher(
                7,
                StringCacheWriter
            )
        )
    }

    /**
     * force is passed through to the HTTP client; this request sends no query parameters.
     */
    fun fetchGroupList(force: Boolean): h_2<*> {
        LogUtil.d("getGetGroupList")
        return HttpClient.getInstance().get(
            activeStore.buildUrl(
                activeStore.groupPath
            ), null, String::class.java, force
        ).l(
            ResponseMapper(
                26,
                GroupListParser.INSTANCE
            )
        )
    }
}
