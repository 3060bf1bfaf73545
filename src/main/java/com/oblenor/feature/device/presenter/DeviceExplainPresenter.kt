/*
 * Builds the rows of a device part's explain screen for the part types filter, box and sand.
 * requestData asks the server for the explain text, from the user store for model u31 and from the
 * setting store otherwise, and passes the raw String reply to DeviceExplainSubscriber along with
 * the type, device, supply info and detail. The static buildExplainList turns such a JSON string
 * plus UpdateInfo and DeviceDetail into an ordered list of rows: a status row, the explain dialog
 * content, a card of setting rows when it has any, and a help entry with a code. Any other type
 * gives an empty list.
 */
package com.oblenor.feature.device.presenter

import app.callback.UserListener
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.common.router.device.CattaBoxCleanRemindStation
import com.oblenor.common.router.device.CattaSandCleanRemindStation
import com.oblenor.common.router.device.SandStation
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.router.Station
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.device.controller.DeviceRepository
import app.device.model2.DeviceCardList
import app.device.subscriber.DeviceExplainSubscriber
import network.HttpClient
import app.device.model2.DeviceSettingItem
import app.device.model2.DeviceSettings
import app.device.model2.DeviceStatusState
import app.device.model2.DialogContentEntity
import app.device.model2.TextWithCode
import helper.EntityHelper
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model.UpdateInfo
import app.routes.DeviceRoutes
import app.support.DateUtil
import app.support.UrlEncoder
import app.support.VersionComparator
import java.util.Date
import java.util.LinkedList
import org.json.JSONObject

class DeviceExplainPresenter(
    val view: UserListener,
    val repository: DeviceRepository
) : BasePresenter<UserListener, DeviceRepository>(view, repository) {
    companion object {
        @JvmStatic
        fun buildExplainList(
            deviceExplainPresenter: DeviceExplainPresenter,
            device: Device,
            type: String,
            updateInfo: UpdateInfo,
            result: BaseEntity?,
            json: String
        ): LinkedList<Any> {
            val explainItem = DialogContentEntity()
            // JSONObject throws on malformed JSON. optString gives "" for a missing key, so absent
            // fields become empty text.
            val jsonObj = JSONObject(json)
            explainItem.title = jsonObj.optString("title")
            explainItem.content = jsonObj.optString("content")
            explainItem.tips = jsonObj.optString("tips")

            // Every known branch builds its rows in the same order: state, explain text, settings
            // card, help entry.
            return when (type) {
                "filter" -> {
                    // result must be a non-null DeviceDetail, or this cast throws; the box and
                    // sand branches make the same cast.
                    val deviceDetail = result as DeviceDetail
                    val list = LinkedList<Any>()

                    var item = DeviceStatusState()
                    item.title = StringUtils.getString(R.string.device_explain_filter_state)
                    item.state = updateInfo.stateDesc
                    // The filter branch takes stateValue from updateInfo.stateValue, while box and
                    // sand use updateInfo.state.
                    item.stateValue = updateInfo.stateValue
                    list.add(item)
                    list.add(explainItem)

                    val itemList = LinkedList<DeviceSettingItem>()

                    var settingItem = DeviceSettingItem()
                    // ts holds seconds, and multiplying by 1000 gives the millis that
                    // millis2String expects; for example, 86400 becomes 86,400,000. A new item is
                    // created only after this row is added, so when ts is 0 the unused item is
                    // reused for the update row.
                    if (updateInfo.ts > 0) {
                        settingItem.title =
                            StringUtils.getString(R.string.device_explain_filter_use)
                        settingItem.value =
                            DateUtils.millis2String(updateInfo.ts * 1000, "yyyy/MM/dd")
                        itemList.add(settingItem)

                        settingItem = DeviceSettingItem()
                    }
                    // If both timestamps are 0, an empty card is still added below; box and sand
                    // skip an empty card.
                    if (updateInfo.suggestUpdateTs > 0) {
                        settingItem.title =
                            StringUtils.getString(R.string.device_explain_filter_update)
                        settingItem.value = DateUtils.millis2String(
                            updateInfo.suggestUpdateTs * 1000, "yyyy/MM/dd"
                        )
                        itemList.add(settingItem)
                    }

                    list.add(DeviceCardList(itemList))

                    val helpItem = TextWithCode()
                    helpItem.text = StringUtils.getString(R.string.device_explain_filter_help)
                    helpItem.code = "g1004"
                    list.add(helpItem)
                    list
                }

                "box" -> {
                    val deviceDetail = result as DeviceDetail
                    val list = LinkedList<Any>()
                    var item: DeviceStatusState? = null

                    item = DeviceStatusState()
                    item.title = StringUtils.getString(R.string.device_explain_box_state)
                    item.state = updateInfo.stateDesc
                    item.stateValue = updateInfo.state
                    list.add(item)
                    list.add(explainItem)

                    val itemList = LinkedList<DeviceSettingItem>()
                    var settingItem = DeviceSettingItem()
                    settingItem.title = StringUtils.getString(R.string.device_settings_remind_title)
                    settingItem.subTitle =
                        StringUtils.getString(R.string.device_settings_remind_content)
                    // This route carries no query parameters, unlike the sand reminder route,
                    // which adds ?params=.
                    val routerUriBuilder: Station = CattaBoxCleanRemindStation()
                    routerUriBuilder.setRoute(
                        "Device",
                        DeviceRoutes.cattaRemindPaths[0],
                        "com.oblenor.feature.device.view.activity.DeviceSettingCattaBoxCleanRemindActivity"
                    )
                    settingItem.routerUri =
                        routerUriBuilder.scheme + routerUriBuilder.path
                    itemList.add(settingItem)

                    // The clean-time row appears only for a positive ts; the value is seconds
                    // times 1000, shown as yyyy-MM-dd.
                    if (updateInfo.ts > 0) {
                        settingItem = DeviceSettingItem()
                        val clearTime = updateInfo.ts * 1000
                        settingItem.title =
                            StringUtils.getString(R.string.device_explain_box_clean)
                        val clearSt = DateUtils.millis2String(clearTime, "yyyy-MM-dd")
                        settingItem.value = clearSt
                        itemList.add(settingItem)
                    }

                    // If getComponent returns null or another type, a default DeviceSettings is
                    // used, so boxCleanRemindTime may be null below.
                    val settingArgs = EntityHelper.getComponent(
                        "getSetting is {}",
                        arrayOf(DeviceSettings::class.java),
                        deviceDetail,
                        DeviceSettings::class.java
                    ) as? DeviceSettings

                    val setting = settingArgs ?: DeviceSettings()
                    val time = if (null != setting.boxCleanRemindTime?.nextTime) setting.boxCleanRemindTime?.nextTime!! else 0L
                    // nextTime is in seconds and is shown as a date and time only when it is above
                    // 0. A null or 0 value shows "- -".
                    val st =
                        if (null != setting.boxCleanRemindTime?.nextTime && setting.boxCleanRemindTime?.nextTime!! > 0) DateUtils
                            .date2String(
                                Date(setting.boxCleanRemindTime?.nextTime!! * 1000L),
                                "yyyy-MM-dd HH:mm"
                            )
                        else "- -"

                    // The next-reminder row is always added, so with the reminder row above the
                    // card is never empty by the time of the check below.
                    settingItem = DeviceSettingItem()
                    settingItem.title =
                        StringUtils.getString(R.string.device_settings_catta_remind_next_title)
                    settingItem.value = st
                    itemList.add(settingItem)

                    if (!itemList.isEmpty()) {
                        list.add(DeviceCardList(itemList))
                    }

                    val helpItem = TextWithCode()
                    helpItem.text = StringUtils.getString(R.string.device_explain_box_help)
                    helpItem.code = "g1002"
                    list.add(helpItem)
                    list
                }

                "sand" -> {
                    val deviceDetail = result as DeviceDetail
                    val list = LinkedList<Any>()

                    var item = DeviceStatusState()
                    item.title = StringUtils.getString(R.string.device_explain_sand_state)
                    item.state = updateInfo.stateDesc
                    item.stateValue = updateInfo.state
                    list.add(item)
                    list.add(explainItem)

                    val itemList = LinkedList<DeviceSettingItem>()
                    var settingItem = DeviceSettingItem()
                    settingItem.title = StringUtils.getString(R.string.device_settings_sand_remind_title)
                    settingItem.subTitle =
                        StringUtils.getString(R.string.device_settings_sand_remind_content)
                    val routerUriBuilder: Station = CattaSandCleanRemindStation()
                    routerUriBuilder.setRoute(
                        "Device",
                        DeviceRoutes.cattaSandCleanRemindPaths[0],
                        "com.oblenor.feature.device.view.activity.DeviceSettingCattaSandCleanRemindActivity"
                    )
                    // The device's ids go into a JSON string that is URL-encoded into params; for
                    // example, id 12 and group 3 give {"deviceId":12,"groupId":3}.
                    val url = String.format(
                        "{\"deviceId\":%d,\"groupId\":%d}", device.id, device.groupId
                    )
                    val routerUri =
                        routerUriBuilder.scheme + routerUriBuilder.path + "?params=" + UrlEncoder.encodeUrlComponent(
                            url
                        )
                    LogUtil.d("routerUri:{}", routerUri)
                    settingItem.routerUri = routerUri
                    itemList.add(settingItem)

                    // Unlike box, a ts of 0 still adds this row: its value shows "-" and its day
                    // count is 0.
                    if (updateInfo.ts >= 0) {
                        settingItem = DeviceSettingItem()
                        val clearTime = updateInfo.ts * 1000
                        settingItem.title =
                            StringUtils.getString(R.string.device_explain_sand_clean)
                        val clearSt =
                            if (clearTime == 0L) "-" else DateUtils.millis2String(
                                clearTime, "yyyy/MM/dd"
                            )
                        settingItem.value = clearSt

                        // Whole days since the last cleaning, a started day counts as one
                        val days = if (updateInfo.ts == 0L) 0L else (DateUtil.getAdjustedMillis() - clearTime) / (1000 * 60 * 60 * 24) +
                                if ((DateUtil.getAdjustedMillis() - clearTime) % (1000 * 60 * 60 * 24) > 0) 1 else 0
                        // A count of 0 shows " - " in the tip. For example, 90,000,000 ms since
                        // cleaning is one full day of 86,400,000 ms plus a 3,600,000 ms remainder,
                        // so days is 2.
                        val daySt: Any = if (days == 0L) " - " else days
                        settingItem.subTitle = String.format(
                            StringUtils.getString(R.string.device_guide_catta_sand_tip),
                            daySt
                        )
                        itemList.add(settingItem)
                    }
                    val setting = (EntityHelper.getComponent(
                        "getSetting is {}",
                        arrayOf(DeviceSettings::class.java),
                        deviceDetail,
                        DeviceSettings::class.java
                    ) as? DeviceSettings) ?: DeviceSettings()
                    // The sand type row needs both a sandType in the settings and firmware at
                    // version 1.3.0 or later, as VersionComparator compares them.
                    if (null != setting.sandType && VersionComparator.compareVersion(
                            deviceDetail.statusInfo?.version, "1.3.0"
                        ) >= 0
                    ) {
                        val item2 = DeviceSettingItem()
                        item2.title = StringUtils.getString(R.string.device_settings_sand_type)
                        // A null or empty type name shows as an empty value.
                        item2.value =
                            if (StringUtils.isEmpty(setting.sandType?.name)) "" else setting.sandType?.name!!
                        val routerUriBuilder: Station = SandStation()
                        routerUriBuilder.setRoute(
                            "Device",
                            DeviceRoutes.sandPaths[0],
                            "com.oblenor.feature.device.view.activity.DeviceSettingSandActivity"
                        )
                        // The sand type code is passed to the sand page as JSON; for example, type
                        // 2 gives {"type":2}.
                        val url = String.format(
                            "{\"type\":%d}", setting.sandType?.type
                        )
                        val sandRouterUri =
                            routerUriBuilder.scheme + routerUriBuilder.path + "?params=" + UrlEncoder.encodeUrlComponent(
                                url
                            )
                        LogUtil.d("routerUri:{}", sandRouterUri)
                        item2.routerUri = sandRouterUri
                        itemList.add(item2)
                    }

                    // The reminder row is always in itemList, so the card is always added for
                    // sand.
                    if (!itemList.isEmpty()) {
                        list.add(DeviceCardList(itemList))
                    }

                    val helpItem = TextWithCode()
                    helpItem.text = StringUtils.getString(R.string.device_explain_sand_help)
                    helpItem.code = "g1003"
                    list.add(helpItem)

                    list
                }

                else -> {
                    LinkedList()
                }
            }
        }
    }

    val explainTypePrefix = "catta_explain_type_"

    /** Loads the explain text of one part (u31 from its info API, the catta's otherwise); the subscriber renders the rows. */
    fun requestData(device: Device, type: String, supply: UpdateInfo, info: DeviceDetail) {
        // The capacity of 3 matches the deviceId, groupId and type fields sent as query
        // parameters.
        val params = HashMap<String, Any?>(3)
        params["deviceId"] = device.id
        params["groupId"] = device.groupId
        params["type"] = type
        val url = if (device.model == "u31") repository.remoteDatasource.userStore.let { it.getUrl(it.getExplainPath) }
        else repository.remoteDatasource.settingStore.let { it.getUrl(it.getExplainPath) }
        // The reply is kept as a raw String; the true flag and the part data are passed on to
        // DeviceExplainSubscriber.
        HttpClient.getInstance().get(url, params, String::class.java, false)
            .subscribe(DeviceExplainSubscriber(true, this, type, device, supply, info, repository))
    }
}
