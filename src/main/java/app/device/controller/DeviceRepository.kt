/*
 * Builds the device-facing requests and exposes each answer as an RxJava stream. Each method picks
 * one of the remote source's path stores, fills a parameter map, and sends it through the shared
 * HttpClient singleton or through the command bus or socket client from AppInfo's network manager.
 * Many methods then pass the reply through small function objects that parse it, act on it as a
 * side effect, or replace errors. The timeline fetches and the group device load can fall back to
 * cached or local data. The repository itself keeps no mutable state; it reads the UserSession
 * offline flag and the DeviceManager list afresh on each call.
 */
package app.device.controller

import app.api.paths.BleErrorHandler
import app.api.paths.BoundStatusParser
import app.api.paths.ConstantIntFunction
import app.api.paths.DeviceInfoFromJson
import app.api.paths.DeviceInfoQueryLogger
import app.api.paths.DeviceInfoQueryResultLogger
import app.api.paths.FillMissingDefaults
import app.api.paths.ImageListParser
import app.api.paths.NameParser
import app.api.paths.NextStepOrEmptyParser
import app.api.paths.NextStepParser
import app.api.paths.ResultCodeParser
import app.api.paths.SettingApplier
import app.api.paths.TcpErrorHandler
import app.support.AppInfo
import com.google.gson.JsonArray
import com.oblenor.common.entity.DateTime
import com.oblenor.common.entity.FirmwareUpdate
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.lib.log.LogUtil
import app.base.BaseRepository2
import network.HttpClient
import app.remind.RemindInfoSubscriber
import app.remind.RemindManager
import app.remind.RemindRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.subscriber.MapFunction
import handlers.TimelineErrorFallback
import devicedata.DeviceDataSource
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import app.device.model2.NoticeEntity
import app.device.model2.CardList
import app.device.model2.ChatMessageList
import app.device.model2.CleanSettingEntity
import app.device.model2.DeviceGuideStep
import app.device.model2.DeviceInfo
import app.device.model2.DeviceMode
import app.device.model2.DeviceSchedule
import app.device.model2.FeedPlanEntity
import app.device.model2.DesiccantPage
import app.device.model2.ReminderEntity
import app.device.model2.ScheduleStatusInfo
import app.device.model2.StepDialog
import app.device.model2.TimeRange
import io.reactivex.Observable
import model.DeviceChangeInfo
import model.DeviceGuideInfo
import manager.DeviceManager
import session.UserSession

/**
 * Takes a remote and a local remind source and passes both on to BaseRepository2. Every method
 * takes its path store or device list fetch from the remote one, and only getGroupDevices reads
 * the local one.
 */
class DeviceRepository(
    val remoteDatasource: RemindManager,
    val localDatasource: RemindRepository
) : BaseRepository2(remoteDatasource, localDatasource) {

    /**
     * This is fixed at true, so the cache fallback in both timeline fetches depends only on
     * startTimestamp being 0. Methods with a parameter also named useCache shadow this field and
     * use the argument instead.
     */
    val useCache: Boolean = true

    /**
     * Each builder joins a fixed prefix and its arguments with underscores and logs the key before
     * returning it. Long ids go through %d and nullable strings through %s, so a null comes out as
     * the text null.
     */
    companion object {
        // 键构建方法
        @JvmStatic
        fun buildTimelineTypeKey(deviceId: Long, groupId: Long, lastId: String?, date: String?): String {
            // For example, deviceId 12, groupId 3, lastId null and date d give
            // device_timeline_type_12_3_null_d.
            val key = String.format("%s_%d_%d_%s_%s", "device_timeline_type", deviceId, groupId, lastId, date)
            LogUtil.d("key:{}", key)
            return key
        }

        @JvmStatic
        fun buildBarChartKey(deviceId: Long, groupId: Long): String {
            // deviceId 12 and groupId 3 give device_bar_chart_12_3; the line chart key below
            // differs only in its prefix.
            val key = String.format("%s_%d_%d", "device_bar_chart", deviceId, groupId)
            LogUtil.d("key:{}", key)
            return key
        }

        @JvmStatic
        fun buildLineChartKey(deviceId: Long, groupId: Long): String {
            val key = String.format("%s_%d_%d", "device_line_chart", deviceId, groupId)
            LogUtil.d("key:{}", key)
            return key
        }

        @JvmStatic
        fun buildTimelineKey(deviceId: Long, groupId: Long, date: String?): String {
            // This has the same shape as the timeline type key but no lastId part, so date d with
            // ids 12 and 3 gives device_timeline_12_3_d.
            val key = String.format("%s_%d_%d_%s", "device_timeline", deviceId, groupId, date)
            LogUtil.d("key:{}", key)
            return key
        }
    }

    // 时间轴数据获取
    fun fetchTimeline(
        deviceId: Long,
        groupId: Long,
        startTimestamp: Long,
        type: String?,
        date: String?
    ): Observable<*> {
        // When the session is offline, or either id is zero, this returns at once without a network
        // call, so a zero id never reaches the server as a query value.
        if (UserSession.getInstance().isOffline() || deviceId == 0L || groupId == 0L) {
            return Observable.create(androidx.constraintlayout.core.state.FixedValueSource(10))
        }

        val api = remoteDatasource.activeStore
        // The query uses the same keys as fetchRecordsByIdentifier, minus its identifier. The
        // paging position goes out as lastId, taken from startTimestamp.
        val params = HashMap<String, Any?>(5).apply {
            put("deviceId", deviceId)
            put("groupId", groupId)
            put("lastId", startTimestamp)
            put("date", date)
        }

        // The sync action runs on each successful response before any fallback is attached, so
        // fallback results do not pass through it. A null date keys the cache as "null", as
        // buildTimelineKey writes it.
        val timeline = HttpClient.getInstance().get(
            api.url(api.timelinePath),
            params,
            ChatMessageList::class.java,
            false
        ).doOnNext(androidx.activity.result.RxFunctionAdapter(8, DeviceListSyncAction(type ?: "", this, startTimestamp, deviceId, groupId, date.toString())))

        // lastId 为 0 且启用缓存时使用缓存回退
        if (useCache && startTimestamp == 0L) {
            // A failed first page, with startTimestamp 0, is replaced by TimelineCacheFallback,
            // which is built from the same ids, date and type. A later page, such as one starting
            // at 1500, fails into TimelineErrorFallback instead.
            return timeline.onErrorResumeNext(TimelineCacheFallback(this, deviceId, groupId, date, type))
        }
        return timeline.onErrorResumeNext(TimelineErrorFallback(type, 2))
    }

    // 时间轴获取（带设备型号参数）
    fun fetchTimelineForModel(
        deviceModel: String?,
        deviceId: Long,
        groupId: Long,
        startTimestamp: Long,
        type: String,
        queryDate: String?
    ): Observable<*> {
        // Unlike fetchTimeline, only the offline flag returns early here, so zero ids are sent to
        // the server unchanged.
        if (UserSession.getInstance().isOffline()) {
            return Observable.create(androidx.constraintlayout.core.state.FixedValueSource(9))
        }

        // 根据设备型号选择不同的API
        val timelineSource = when {
            // Only the models u10 and u30 reach the network. Both send the same five values to a
            // path named getTimelineByEventPath, but u10 takes it from settingStore and u30 from
            // deviceStore.
            deviceModel == "u10" -> {
                val api = remoteDatasource.settingStore
                val params = HashMap<String, Any?>(5).apply {
                    put("deviceId", deviceId)
                    put("lastId", startTimestamp)
                    put("groupId", groupId)
                    put("date", queryDate)
                    put("type", type)
                }
                HttpClient.getInstance().get(
                    api.url(api.getTimelineByEventPath),
                    params,
                    ChatMessageList::class.java,
                    false
                )
            }
            deviceModel == "u30" -> {
                val api = remoteDatasource.deviceStore
                val params = HashMap<String, Any?>(5).apply {
                    put("deviceId", deviceId)
                    put("lastId", startTimestamp)
                    put("groupId", groupId)
                    put("date", queryDate)
                    put("type", type)
                }
                HttpClient.getInstance().get(
                    api.url(api.getTimelineByEventPath),
                    params,
                    ChatMessageList::class.java,
                    false
                )
            }
            else -> {
                // Any other model, null included, gets a NoTimelineSource stream built from the
                // model string, and no request is made.
                Observable.create(androidx.constraintlayout.core.state.NoTimelineSource(deviceModel, 1))
            }
        }

        // The sync action is attached to whichever source the when picked, so it also sees what
        // NoTimelineSource emits. A null model reaches it as an empty string.
        val timeline = timelineSource.doOnNext(
            androidx.activity.result.RxFunctionAdapter(
                6,
                DeviceListSyncWithNameAction(deviceModel ?: "", this, startTimestamp, deviceId, groupId, queryDate, type)
            )
        )
        // This follows the same first-page rule as fetchTimeline. A startTimestamp of 0 falls back
        // to ModelTimelineCacheFallback; any other value falls back to TimelineErrorFallback with
        // the raw, possibly null, model.
        if (useCache && startTimestamp == 0L) {
            return timeline.onErrorResumeNext(
                ModelTimelineCacheFallback(deviceModel, this, startTimestamp, deviceId, groupId, queryDate, type)
            )
        }
        return timeline.onErrorResumeNext(TimelineErrorFallback(deviceModel, 1))
    }

    // 获取固件版本列表
    fun fetchFirmwareVersions(
        deviceType: String?,
        hardwareVersion: String?,
        firmwareVersion: String?
    ): Observable<*> {
        val api = remoteDatasource.activeStore
        val params = HashMap<String, Any?>(3).apply {
            put("deviceModel", deviceType)
            put("hardwareVersion", hardwareVersion)
            put("firmwareVersion", firmwareVersion)
        }

        // The reply is requested as a raw String and handed to ImageListParser through
        // ResponseMapper, so parsing happens in this stream rather than inside HttpClient.
        return HttpClient.getInstance().get(
            api.url(api.firmwareVersionPath),
            params,
            String::class.java,
            false
        ).map(ResponseMapper(15, ImageListParser))
    }

    // 按标识符获取设备记录
    fun fetchRecordsByIdentifier(
        date: String?,
        type: String,
        deviceId: Long,
        groupId: Long,
        pageToken: Long
    ): Observable<*> {
        val api = remoteDatasource.activeStore
        val params = HashMap<String, Any?>(5).apply {
            put("deviceId", deviceId)
            put("groupId", groupId)
            put("lastId", pageToken)
            put("date", date)
            put("identifier", type)
        }

        // pageToken goes out as lastId, and type goes out under identifier. The ChatMessageList is
        // returned as deserialized, with no sync action or error fallback, unlike the timeline
        // fetches.
        return HttpClient.getInstance().get(
            api.url(api.identifierRecordPath),
            params,
            ChatMessageList::class.java,
            false
        )
    }

    // 删除设备
    fun removeDevice(device: Device): Observable<*> {
        // Only the device id is sent, under the key id.
        val deviceId = device.id
        val api = remoteDatasource.activeStore
        val params = HashMap<String, Any>(1).apply {
            put("id", deviceId)
        }

        // After the delete succeeds, the stream switches to whatever DeviceListRefreshFunction
        // builds from this repository. Subscribers get that result rather than the empty Void
        // reply.
        return HttpClient.getInstance().post(
            api.url(api.removeDevicePath),
            params,
            Void::class.java,
            false,
            true
        ).flatMap(MapFunction(19, DeviceListRefreshFunction(this)) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>)
    }

    fun requestBleDeviceInfo(deviceState: Int, device: UniBleDevice): Observable<*> {
        // Although named tcpApiPaths, this is activeStore, and its deviceInfoPath serves both the
        // BLE and the socket query.
        val tcpApiPaths = remoteDatasource.activeStore
        LogUtil.d("查询设备信息 requestBleDeviceInfo plan:{} device:{}", deviceState, device)

        return if (UserSession.getInstance().isOffline()) {
            // Offline, no query is sent, and the fixed stream is held back three seconds before it
            // emits.
            Observable.create(androidx.constraintlayout.core.state.FixedValueSource(17))
                .delay(3L, TimeUnit.SECONDS)
        } else {
            // A `deviceState` of 1 sends the query over the app's BLE client. Every other value
            // goes through the app-wide TCP client. Each branch has its own logger and error
            // handler.
            if (deviceState == 1) {
                AppInfo.getNetworkManager().getCommandBus().rxInvoke(tcpApiPaths.deviceInfoPath, null, DeviceInfo::class.java)
                    .doOnNext(androidx.activity.result.RxFunctionAdapter(15, DeviceInfoQueryLogger))
                    .doOnError(androidx.activity.result.RxFunctionAdapter(16, BleErrorHandler(tcpApiPaths)))
            } else {
                AppInfo.getNetworkManager().getSocketClient()
                    .postWithObservable(tcpApiPaths.deviceInfoPath, null, DeviceInfo::class.java, false, true)
                    .doOnNext(androidx.activity.result.RxFunctionAdapter(17, DeviceInfoQueryResultLogger))
                    .doOnError(androidx.activity.result.RxFunctionAdapter(18, TcpErrorHandler(tcpApiPaths)))
            }
        }
    }

    // 设备状态管理
    fun setDeviceStatus(
        isOpen: Boolean,
        deviceId: Long,
        groupId: Long
    ): Observable<*> {
        // This posts the same three keys to the same autoCoverPath as updateAutoCover. The two
        // differ only in their declared return type.
        val settingApi = remoteDatasource.settingStore
        val params = HashMap<String, Any>(3).apply {
            put("deviceId", deviceId)
            put("groupId", groupId)
            put("status", isOpen)
        }

        return HttpClient.getInstance().post(
            settingApi.url(settingApi.autoCoverPath),
            params,
            TimeRange::class.java,
            false,
            true
        )
    }

    // 保存喂食计划
    fun saveSchedulePlan(
        deviceId: Long,
        groupId: Long,
        planMode: Int,
        dailyLimit: Int,
        minBowlWeight: Int,
        weightThreshold: Int,
        startDays: List<*>,
        scheduleItems: List<*>?,
        useCache: Boolean
    ): Observable<*> {
        // Parameter names differ from the keys sent: dailyLimit goes out as onceWeight and
        // weightThreshold as totalWeight. scheduleItems may be null and is put under plans as it
        // is.
        val api = remoteDatasource.notifyStore
        val params: MutableMap<String, Any?> = HashMap<String, Any?>(8)
        params.put("deviceId", deviceId)
        params.put("groupId", groupId)
        params.put("mode", planMode)
        params.put("onceWeight", dailyLimit)
        params.put("minBowlWeight", minBowlWeight)
        params.put("totalWeight", weightThreshold)
        params.put("startDays", startDays)
        params.put("plans", scheduleItems)

        return HttpClient.getInstance().post(
            api.url(api.dispenseModePath),
            params,
            FeedPlanEntity::class.java,
            false,
            useCache
        )
    }

    // 设置模式
    fun setCycleMode(
        deviceId: Long,
        groupId: Long,
        mode: Int,
        cycle: Int,
        lastRemindTime: DateTime?,
        useCache: Boolean
    ): Observable<*> {
        val api = remoteDatasource.deviceStore
        val params: MutableMap<String, Any?> = HashMap<String, Any?>(5)
        params.put("deviceId", deviceId)
        params.put("groupId", groupId)
        params.put("mode", mode)
        // Mode 1 sends no cycle, and only mode 3 with a non-null lastRemindTime adds date. For
        // example, mode 3, cycle 7 and a set time send all five keys, while mode 1 sends only
        // deviceId, groupId and mode.
        if (mode != 1) params.put("cycle", cycle)
        if (mode == 3 && lastRemindTime != null) params.put("date", lastRemindTime)

        // The String reply goes through DeviceInfoFromJson, which is given the store and the same
        // mode, cycle and time that were sent.
        return HttpClient.getInstance().post(
            api.url(api.cleanModePath),
            params,
            String::class.java,
            false,
            useCache
        ).map(ResponseMapper(3, DeviceInfoFromJson(api, mode, cycle, lastRemindTime)))
    }

    fun setRemindTime(
        deviceType: Int,
        deviceId: Long,
        groupId: Long,
        remindTime: DateTime?,
        model: DeviceDetail,
        enabled: Boolean,
        useCache: Boolean
    ): Observable<*> {
        val settingApi = remoteDatasource.settingStore
        val params = HashMap<String, Any?>(5).apply {
            put("deviceId", deviceId)
            put("groupId", groupId)
            put("status", enabled)
            // Disabling the reminder calls `AppInfo.ensureApp()` before the request is sent,
            // and it omits both remindTime and cycle. Only an enabled reminder carries them.
            if (!enabled) {
                AppInfo.ensureApp()
            } else {
                put("remindTime", remindTime)
                // deviceType is sent under the key cycle, next to the reminder time.
                put("cycle", deviceType)
            }
        }

        LogUtil.d("集便箱提醒参数--remindTime:{}", remindTime)

        // Each ReminderEntity reply is mapped through SettingSaveAction, together with the
        // caller's DeviceDetail and ids.
        return HttpClient.getInstance().post(
            settingApi.url(settingApi.boxCleanRemindPath),
            params,
            ReminderEntity::class.java,
            false,
            useCache
        ).map(MapFunction(10, SettingSaveAction(model, deviceId, groupId)))
    }

    fun setAutoInterval(
        deviceId: Long,
        groupId: Long,
        automation: Int,
        autoInterval: Int,
        useCache: Boolean
    ): Observable<*> {
        val api = remoteDatasource.settingStore
        val params = HashMap<String, Any>(4).apply {
            put("deviceId", deviceId)
            put("groupId", groupId)
            put("mode", automation)
            put("autoInterval", autoInterval)
        }

        // The reply goes to FillMissingDefaults together with the mode and interval that were
        // sent. updateCleanMode sends the same four keys to a different path and returns its
        // entity unmapped.
        return HttpClient.getInstance().post(
            api.url(api.autoIntervalPath),
            params,
            CleanSettingEntity::class.java,
            false,
            useCache
        ).map(ResponseMapper(7, FillMissingDefaults(automation, autoInterval)))
    }

    // 设置清理模式
    fun updateCleanMode(deviceId: Long, groupId: Long, mode: Int, autoInterval: Int, useCache: Boolean): Observable<*> {
        val api = remoteDatasource.settingStore
        val params = HashMap<String, Any>(4).apply {
            put("deviceId", deviceId)
            put("groupId", groupId)
            put("mode", mode)
            put("autoInterval", autoInterval)
        }
        // This uses cleanModeSettingPath and passes the caller's useCache as the last flag. No
        // mapping is applied to the CleanSettingEntity.
        return HttpClient.getInstance().post(
            api.url(api.cleanModeSettingPath),
            params,
            CleanSettingEntity::class.java,
            false,
            useCache
        )
    }

    fun setSchedule(
        deviceId: Long,
        groupId: Long,
        isEnabled: Boolean,
        deviceStatus: DeviceSchedule?
    ): Observable<*> {
        val settingApi = remoteDatasource.settingStore
        val params = HashMap<String, Any?>(4).apply {
            put("deviceId", deviceId)
            put("groupId", groupId)
            put("status", isEnabled)
            // The schedule may be null and is put into the map as given.
            put("schedule", deviceStatus)
        }

        // The ScheduleStatusInfo reply is mapped by SettingApplier with the status that was
        // requested.
        return HttpClient.getInstance().post(
            settingApi.url(settingApi.doNotDisturbSettingPath),
            params,
            ScheduleStatusInfo::class.java,
            false,
            true
        ).map(ResponseMapper(8, SettingApplier(isEnabled)))
    }

    // 日志管理
    fun updateLogCategory(
        deviceId: Long,
        groupId: Long,
        logId: Long,
        categoryId: Long,
        catName: String
    ): Observable<*> {
        val settingApi = remoteDatasource.settingStore
        LogUtil.d(
            "deviceId:{} groupId:{} logId:{} catId:{} catName:{}",
            deviceId, groupId, logId, categoryId, catName, true
        )

        // Only groupId, logId and catId are sent; deviceId and catName appear only in the log line
        // above.
        val params = HashMap<String, Any>(3).apply {
            put("groupId", groupId)
            put("logId", logId)
            put("catId", categoryId)
        }

        return HttpClient.getInstance().post(
            settingApi.url(settingApi.logCatPath),
            params,
            Void::class.java,
            false,
            true
        )
    }

    fun setDeviceType(deviceId: Long, groupId: Long, deviceType: Int): Observable<*> {
        val settingApi = remoteDatasource.settingStore
        val params = HashMap<String, Any>(3).apply {
            put("deviceId", deviceId)
            put("groupId", groupId)
            put("type", deviceType)
        }

        // The empty Void reply is mapped through ConstantIntFunction, built from the requested
        // deviceType.
        return HttpClient.getInstance().post(
            settingApi.url(settingApi.sandTypePath),
            params,
            Void::class.java,
            false,
            true
        ).map(ResponseMapper(9, ConstantIntFunction(deviceType)))
    }

    // 自动盖盖子
    fun updateAutoCover(status: Boolean, deviceId: Long, groupId: Long): Observable<TimeRange> {
        val settingApi = remoteDatasource.settingStore
        val params = HashMap<String, Any>(3).apply {
            put("deviceId", deviceId)
            put("groupId", groupId)
            put("status", status)
        }

        return HttpClient.getInstance().post(
            settingApi.url(settingApi.autoCoverPath),
            params,
            TimeRange::class.java,
            false,
            true
        )
    }

    fun updateInitStep(deviceId: Long, initStep: Int, isCache: Boolean): Observable<*> {
        val api = remoteDatasource.activeStore
        val params = HashMap<String, Any>(3).apply {
            put("deviceId", deviceId)
            put("initStep", initStep)
        }

        // This is a GET carrying deviceId and initStep. Its String reply goes through
        // NextStepParser, and the caller's isCache is the last flag.
        return HttpClient.getInstance().get(
            api.url(api.initStepPath),
            params,
            String::class.java,
            isCache
        ).map(ResponseMapper(17, NextStepParser))
    }

    fun setTargetTemperature(targetTemperature: Int, deviceId: Long, groupId: Long): Observable<*> {
        // statusStore is used only in this method.
        val api = remoteDatasource.statusStore
        val params = HashMap<String, Any>(3).apply {
            put("deviceId", deviceId)
            put("groupId", groupId)
            put("targetTemperature", targetTemperature)
        }

        // This GET passes true as its last flag, where most other GETs here pass false or the
        // caller's value.
        return HttpClient.getInstance().get(
            api.url(api.targetTemperaturePath),
            params,
            Void::class.java,
            true
        )
    }

    fun setActionMode(mode: Int, deviceId: Long, groupId: Long): Observable<*> {
        val deviceApi = remoteDatasource.deviceStore
        // The map is typed with nullable String keys, as in clearDeviceData and the model-action
        // methods, though every key put here is a literal.
        val params: MutableMap<String?, Any?> = HashMap<String?, Any?>(4)
        params.put("deviceId", deviceId)
        params.put("groupId", groupId)
        params.put("mode", mode)

        return HttpClient.getInstance().post(
            deviceApi.url(deviceApi.modePath),
            params,
            DeviceMode::class.java,
            false,
            true
        )
    }

    fun updateCurrentStep(deviceId: Long, currentStep: String, skip: Boolean, isCache: Boolean): Observable<*> {
        val api = remoteDatasource.activeStore
        // An initial capacity of 1 is only a sizing hint; the HashMap grows to hold the three
        // entries.
        val params = HashMap<String, Any>(1).apply {
            put("deviceId", deviceId)
            put("currentStep", currentStep)
            put("skip", skip)
        }

        // The String reply goes through NextStepOrEmptyParser, not the NextStepParser that
        // updateInitStep uses.
        return HttpClient.getInstance().get(
            api.url(api.currentStepPath),
            params,
            String::class.java,
            isCache
        ).map(ResponseMapper(16, NextStepOrEmptyParser))
    }

    fun updateName(deviceId: Long, name: String): Observable<*> {
        val api = remoteDatasource.activeStore
        LogUtil.d("updateName deviceId:{} name:{}", deviceId, name)
        val params = HashMap<String, Any>(2)
        params.put("id", deviceId)
        // updateFields carries a JSON array holding the single string name, sent beside the name
        // value itself.
        val array = JsonArray()
        array.add("name")
        params.put("updateFields", array)
        params.put("name", name)

        // NameParser parses the String reply, and CurrentDeviceNameAction runs on each parsed item
        // before it reaches subscribers.
        return HttpClient.getInstance().post(
            api.url(api.updateNamePath),
            params,
            String::class.java,
            false,
            true
        ).map(ResponseMapper(27, NameParser))
            .doOnNext(androidx.activity.result.RxFunctionAdapter(7, CurrentDeviceNameAction))
    }

    fun syncDeviceState(deviceId: Long, groupId: Long): Observable<*> {
        // This uses userStore's syncPath, declares Void as the reply type, and passes true as the
        // last flag.
        val api = remoteDatasource.userStore
        val params = HashMap<String, Any>(4)
        params.put("deviceId", deviceId)
        params.put("groupId", groupId)

        return HttpClient.getInstance().get(
            api.url(api.syncPath),
            params,
            Void::class.java,
            true
        )
    }

    /**
     * 提交设备行为
     */
    fun sendDeviceAction(deviceId: Long, groupId: Long, action: Int, isCache: Boolean): Observable<*> {
        LogUtil.d("deviceId:{} groupId:{} action:{}", deviceId, groupId, action)
        val api = remoteDatasource.settingStore
        val params = HashMap<String, Any>(3)
        params.put("deviceId", deviceId)
        params.put("groupId", groupId)
        params.put("action", action)

        // This posts to settingStore's actionPath and passes the caller's isCache through as the
        // last flag.
        return HttpClient.getInstance().post(
            api.url(api.actionPath),
            params,
            Void::class.java,
            false,
            isCache
        )
    }

    fun setWeight(deviceId: Long, groupId: Long, weight: Int): Observable<Void> {
        // This uses notifyStore's weightPath and is typed as Observable<Void>, so it carries no
        // parsed reply.
        val api = remoteDatasource.notifyStore
        val params = HashMap<String, Any>(3).apply {
            put("deviceId", deviceId)
            put("groupId", groupId)
            put("weight", weight)
        }

        return HttpClient.getInstance().post(
            api.url(api.weightPath),
            params,
            Void::class.java,
            false,
            true
        )
    }

    fun clearDeviceData(deviceId: Long, groupId: Long, useCache: Boolean): Observable<*> {
        val deviceApi = remoteDatasource.deviceStore
        val params: MutableMap<String?, Any?> = HashMap<String?, Any?>(2)
        params.put("deviceId", deviceId)
        params.put("groupId", groupId)

        return HttpClient.getInstance().post(
            deviceApi.url(deviceApi.clearPath),
            params,
            Void::class.java,
            false,
            useCache
        )
    }

    fun setActionWithModel(deviceId: Long, groupId: Long, model: String?, isCache: Boolean): Observable<*> {
        val settingApi = remoteDatasource.settingStore
        val params: MutableMap<String?, Any?> = HashMap<String?, Any?>(4)
        params.put("deviceId", deviceId)
        params.put("groupId", groupId)
        // The action value is fixed at 1, as a Long, whatever the caller wants.
        params.put("action", 1L)
        // model is added only when it equals u11. For any other model, null included, the key is
        // left out.
        if ("u11" == model) params.put("model", model)

        return HttpClient.getInstance().post(
            settingApi.url(settingApi.modelActionPath),
            params,
            Void::class.java,
            false,
            isCache
        )
    }

    fun deleteDeviceWithModel(deviceId: Long, groupId: Long, model: String?): Observable<*> {
        val settingApi = remoteDatasource.settingStore
        val params: MutableMap<String?, Any?> = HashMap<String?, Any?>(3)
        params.put("deviceId", deviceId)
        params.put("groupId", groupId)
        // As in setActionWithModel, model is sent only for u11, and the post always passes true as
        // its last flag.
        if ("u11" == model) params.put("model", model)

        return HttpClient.getInstance().post(
            settingApi.url(settingApi.modelDeletePath),
            params,
            Void::class.java,
            false,
            true
        )
    }

    fun sendActionWithMode(deviceId: Long, groupId: Long, action: Int, mode: Int): Observable<*> {
        val settingApi = remoteDatasource.settingStore
        // Four entries go into a map sized for two; the capacity is only a hint, and the map
        // grows.
        val params = HashMap<String, Any>(2)
        params.put("deviceId", deviceId)
        params.put("groupId", groupId)
        params.put("action", action)
        params.put("mode", mode)

        return HttpClient.getInstance().post(
            settingApi.url(settingApi.actionModePath),
            params,
            Void::class.java,
            false,
            true
        )
    }

    /**
     * deleteGroupDevice, restoreDevice and removeDeviceFromGroup each post just deviceId and
     * groupId to their own settingStore path. Each returns the Void stream unmapped.
     */
    fun deleteGroupDevice(deviceId: Long, groupId: Long): Observable<*> {
        val settingApi = remoteDatasource.settingStore
        val params = HashMap<String, Any>(2)
        params.put("deviceId", deviceId)
        params.put("groupId", groupId)
        return HttpClient.getInstance().post(
            settingApi.url(settingApi.deleteGroupPath),
            params,
            Void::class.java,
            false,
            true
        )
    }

    fun restoreDevice(deviceId: Long, groupId: Long): Observable<*> {
        val settingApi = remoteDatasource.settingStore
        val params = HashMap<String, Any>(2)
        params.put("deviceId", deviceId)
        params.put("groupId", groupId)

        return HttpClient.getInstance().post(
            settingApi.url(settingApi.restorePath),
            params,
            Void::class.java,
            false,
            true
        )
    }

    fun removeDeviceFromGroup(deviceId: Long, groupId: Long): Observable<*> {
        val api = remoteDatasource.settingStore
        val params = HashMap<String, Any>(2).apply {
            put("deviceId", deviceId)
            put("groupId", groupId)
        }

        return HttpClient.getInstance().post(
            api.url(api.removeFromGroupPath),
            params,
            Void::class.java,
            false,
            true
        )
    }

    fun fetchDeviceName(deviceId: Long): Observable<*> {
        val tcpApiPaths = remoteDatasource.activeStore
        val requestParams = HashMap<String, Any>(1)
        requestParams.put("id", deviceId)

        // This sends the id under the key id to boundStatusPath and passes false for both flags.
        // BoundStatusParser then reads the String reply.
        return HttpClient.getInstance().post(tcpApiPaths.url(tcpApiPaths.boundStatusPath), requestParams, String::class.java, false, false)
            .map(ResponseMapper(24, BoundStatusParser))
    }

    fun checkFirmwareUpdate(deviceId: Long): Observable<*> {
        val api = remoteDatasource.activeStore
        val params = HashMap<String, Any>(1).apply {
            put("deviceId", deviceId)
        }

        // The path here is a literal string rather than a field of activeStore, and the reply
        // deserializes straight into FirmwareUpdate.
        return HttpClient.getInstance().get(
            api.url("/ota.VersionApi/CheckFirmwareUpdate"),
            params,
            FirmwareUpdate::class.java,
            false
        )
    }

    fun requestByApi(deviceId: Long, groupId: Long, api: String): Observable<*> {
        val tcpApiPaths = remoteDatasource.activeStore
        val requestParams: MutableMap<String?, Any?> = HashMap<String?, Any?>(2)
        requestParams.put("deviceId", deviceId)
        requestParams.put("groupId", groupId)

        // The caller's path is resolved against activeStore's url. The reply is read as
        // NoticeEntity whichever path is given.
        return HttpClient.getInstance().post(
            tcpApiPaths.url(api),
            requestParams,
            NoticeEntity::class.java,
            false,
            true
        )
    }

    fun fetchDeviceSetting(deviceId: Long, groupId: Long): Observable<*> {
        val tcpApiPaths = remoteDatasource.settingStore
        val requestParams = HashMap<String, Any>(3)
        requestParams.put("deviceId", deviceId)
        requestParams.put("groupId", groupId)
        // action is fixed at 1, and ResultCodeParser reduces the String reply.
        requestParams.put("action", 1)

        return HttpClient.getInstance().get(
            tcpApiPaths.url(tcpApiPaths.settingPath),
            requestParams,
            String::class.java,
            false
        ).map(ResponseMapper(13, ResultCodeParser))
    }

    fun fetchByType(deviceId: Long, groupId: Long, entityType: String?): Observable<*> {
        val feederApiPaths = remoteDatasource.notifyStore
        val requestParams: MutableMap<String, Any?> = HashMap<String, Any?>(3)
        requestParams.put("deviceId", deviceId)
        requestParams.put("groupId", groupId)
        // The type goes out under the key typ. fetchRecordByType sends the same keys to
        // userStore's typePath, while this call uses notifyStore's, with cache flag true. It then
        // passes the page through Mp4FilterFunction.
        requestParams.put("typ", entityType)
        return HttpClient.getInstance().get(
            feederApiPaths.url(feederApiPaths.typePath),
            requestParams,
            DesiccantPage::class.java,
            true
        ).map(MapFunction(13, Mp4FilterFunction))
    }

    fun fetchRecordByType(deviceId: Long, groupId: Long, type: String?, isCache: Boolean): Observable<*> {
        val remote = remoteDatasource
        // Although named settingApi, this is userStore. The caller's isCache is passed through,
        // and no mapping is applied to the DesiccantPage.
        val settingApi = remote.userStore
        val params: MutableMap<String, Any?> = HashMap<String, Any?>(3)
        params.put("deviceId", deviceId)
        params.put("groupId", groupId)
        params.put("typ", type)

        return HttpClient.getInstance().get(
            settingApi.url(settingApi.typePath),
            params,
            DesiccantPage::class.java,
            isCache
        )
    }

    fun getDeviceDetail(device: Device): Observable<*> {
        val id = device.id
        val groupId = device.groupId
        // The group id from `Device` is widened to `Long` for this call.
        // The answer is the device detail's JSON text.
        val observable = remoteDatasource.getRemindSettings(id, groupId.toLong())
            .map { AppInfo.gson.fromJson(it as String, com.oblenor.feature.device.repository.entity.DeviceDetailEntity::class.java) }
        // The parsed entity is handed to DeviceDetailMapper with the original Device and this
        // repository, and subscribers get the stream it returns.
        return observable.flatMap(MapFunction(9, DeviceDetailMapper(device, this)) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>)
    }

    /**
     * This overload takes only deviceId and reads stepDialogPath into StepDialog. The
     * three-argument overload further down reads statusPath into DeviceChangeInfo.
     */
    fun getDeviceStatus(deviceId: Long): Observable<*> {
        val tcpApiPaths = remoteDatasource.activeStore
        val requestParams = HashMap<String, Any>(2)
        requestParams.put("deviceId", deviceId)
        return HttpClient.getInstance().get(
            tcpApiPaths.url(tcpApiPaths.stepDialogPath),
            requestParams,
            StepDialog::class.java,
            false
        )
    }

    /**
     * This asks guideStepPath with only deviceId and reads a DeviceGuideStep. getDeviceGuideInfo
     * asks the same path, adds groupId, and reads a DeviceGuideInfo.
     */
    fun getDeviceInfo(deviceId: Long): Observable<*> {
        val deviceApi = remoteDatasource.activeStore
        val deviceModel = HashMap<String, Any>(1)
        deviceModel.put("deviceId", deviceId)
        return HttpClient.getInstance().get(
            deviceApi.url(deviceApi.guideStepPath),
            deviceModel,
            DeviceGuideStep::class.java,
            false
        )
    }

    fun getDeviceList(deviceId: Long): Observable<*> {
        LogUtil.d("getDeviceList deviceId:{}".toString(), deviceId)
        // Each fetched list is mapped by DeviceListLoadAction for deviceId. An error from the
        // fetch or from that mapping resumes into DeviceDataSource(12). The no-argument overload
        // instead hands the list to DeviceManager.
        return remoteDatasource.fetchDeviceList().map(
            MapFunction(22, DeviceListLoadAction(deviceId))
        ).onErrorResumeNext(
            DeviceDataSource(12)
        )
    }

    fun getAllDevices(): Observable<*> {
        // Each fetched list is expanded through SettingPayloadBuilder by flatMap, and an error
        // from either step resumes into DeviceDataSource(8).
        return remoteDatasource.fetchDeviceList().flatMap(
            MapFunction(8, SettingPayloadBuilder) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>
        ).onErrorResumeNext(
            DeviceDataSource(8)
        )
    }

    fun getDeviceListAndDeviceInfo(deviceId: Long): Observable<*> {
        LogUtil.d("getDeviceListAndDeviceInfo deviceId:{}".toString(), deviceId)
        // The info step runs through flatMap only after getDeviceList emits. Errors raised in
        // DeviceInfoLoadAction's stream pass to the subscriber, with no fallback added here.
        val deviceListObservable: Observable<*> = getDeviceList(deviceId)
        return deviceListObservable.flatMap(
            MapFunction(24, DeviceInfoLoadAction(deviceId, this)) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>
        )
    }

    fun getGroupDevices(
        skipCache: Boolean,
        isCache: Boolean,
        deviceId: Long,
        groupId: Long
    ): Observable<*> {
        // The server stream has two fallbacks. The first replaces a failed cardList fetch before
        // DeviceSyncAction runs. The second catches errors from the sync mapping or from that
        // first fallback, resuming into DeviceDataSource(10).
        val tcpApiPaths = remoteDatasource.activeStore
        val requestParams = HashMap<String, Any>(2)
            .also { params ->
                params.put("deviceId", deviceId)
                params.put("groupId", groupId)
            }

        // 从服务器获取数据
        val serverObservable = (HttpClient.getInstance()
            .get(tcpApiPaths.url(tcpApiPaths.cardListPath), requestParams, CardList::class.java, isCache) as Observable<Any>)
            .onErrorResumeNext(
                DeviceDataSource(16)
            )
            .map(MapFunction(11, DeviceSyncAction(this, deviceId, groupId)))
            .onErrorResumeNext(
                DeviceDataSource(10)
            )

        // With skipCache the server stream is returned alone, and the local source is never read.
        if (skipCache) {
            return serverObservable
        }

        // 从本地数据源获取数据
        val localObservable = Observable.create(RemindInfoSubscriber(localDatasource, deviceId, groupId))
        // Otherwise the local source is read first. For each local result, subscribers get
        // whatever FallbackResultSelector returns, given that result and the server stream.
        return localObservable
            .flatMap(MapFunction(14, FallbackResultSelector(serverObservable as Observable<Any>)) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>)
    }

    /** The members of a group, from the list field of the answer. */
    fun getGroupMembers(groupId: Long, force: Boolean): Observable<List<app.device.model.UserProfile>> {
        val api = remoteDatasource.activeStore
        val params = HashMap<String, Any>(1)
        params.put("groupId", groupId)
        // The reply is read as a raw String, and the caller's force value is passed as the last
        // flag.
        return HttpClient.getInstance().get(api.url(api.groupMembersPath), params, String::class.java, force)
            .map { response ->
                val list = org.json.JSONObject(response).optJSONArray("list")?.toString() ?: "[]"
                // The TypeToken keeps the element type, so Gson builds UserProfile objects instead
                // of generic maps.
                AppInfo.getGson().fromJson<List<app.device.model.UserProfile>>(
                    list, object : com.google.gson.reflect.TypeToken<List<app.device.model.UserProfile>>() {}.type
                )
            }
    }

    /** How many of the known devices are in the group. */
    fun getGroupDeviceCount(force: Boolean, groupId: Long): Observable<Int> =
        Observable.fromCallable { manager.DeviceManager.getInstance().devices.count { it.groupId == groupId } }

    /** The user's device list from the server, kept by DeviceManager; the current device stays as it is. */
    fun getDeviceList(): Observable<LinkedList<Device>> {
        // The list goes through DeviceManager's cacheDeviceList, and whatever that returns is what
        // subscribers receive.
        return remoteDatasource.fetchDeviceList().map { DeviceManager.getInstance().cacheDeviceList(it) }
    }

    /** The device's status (statusPath). */
    fun getDeviceStatus(deviceId: Long, groupId: Long, isCache: Boolean): Observable<DeviceChangeInfo> {
        val api = remoteDatasource.activeStore
        val params = HashMap<String, Any>(2)
        params["deviceId"] = deviceId
        params["groupId"] = groupId
        // This reads statusPath into DeviceChangeInfo and passes the caller's isCache through.
        return HttpClient.getInstance().get(api.url(api.statusPath), params, DeviceChangeInfo::class.java, isCache)
    }

    /** The device's guide (guideStepPath). */
    fun getDeviceGuideInfo(deviceId: Long, groupId: Long): Observable<DeviceGuideInfo> {
        val api = remoteDatasource.activeStore
        val params = HashMap<String, Any>(2)
        params["deviceId"] = deviceId
        params["groupId"] = groupId
        // Unlike getDeviceInfo, this also sends groupId, and it always passes false as the cache
        // flag.
        return HttpClient.getInstance().get(api.url(api.guideStepPath), params, DeviceGuideInfo::class.java, false)
    }

    /** Hands the Wi-Fi name and password to the connected device over BLE; it answers in JSON. */
    fun sendWiFi(ssid: String, passwd: String): Observable<*> {
        val api = remoteDatasource.activeStore
        val wifi = com.google.gson.JsonObject()
        wifi.addProperty("ssid", ssid)
        wifi.addProperty("passwd", passwd)
        val params = HashMap<String, Any>(1)
        // The credentials travel as one JSON object under the key wifi, rather than as two
        // separate parameters.
        params["wifi"] = wifi
        // This sends to activeStore's registerPath over the command bus, the same client
        // requestBleDeviceInfo uses when deviceState is 1, and reads the answer as a String.
        return AppInfo.getNetworkManager().getCommandBus().rxInvoke(api.registerPath, params, String::class.java)
    }
}
