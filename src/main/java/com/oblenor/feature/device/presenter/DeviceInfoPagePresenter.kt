/*
 * Builds and drives the device info page: the presenter fetches a device's info, the first page of
 * its timeline and an unread notification count, and shows the results on the view. The
 * two-argument requestDeviceInfo zips these three sources into one DevicePageData through
 * DevicePageMapper. The three-argument overload moves that result onto the main executor and hands
 * it to the view. requestDeviceGroupList first reloads the device and group lists, then calls that
 * overload, so a refresh always redraws the group list before the page. buildItemList flattens
 * info, timeline and count into the page's row order and stores the count in the cache as a side
 * effect; the other methods load more timeline rows or post device commands.
 */
package com.oblenor.feature.device.presenter

import asset.AssetUtils
import app.support.CacheManager
import app.network.DefaultObserver as SubscriberCallback
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.common.tools.AppTools
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import contract.DeviceInfoPageView
import com.oblenor.feature.device.repository.entity.CatfeederInfoEntity
import com.oblenor.feature.device.repository.entity.CatspringInfoEntity
import com.oblenor.feature.device.repository.entity.CattaInfoEntity
import entity.ChartPoint
import entity.ChartSummary
import entity.DevicePageData
import com.oblenor.feature.device.repository.entity.DeviceSummaryTopEntity as DeviceSummary
import com.oblenor.feature.device.repository.entity.DeviceSummaryItemEntity as ExplainItem
import entity.HeaderItem
import com.oblenor.feature.device.repository.entity.DeviceSummarySettingsEntity as SettingGroup
import com.oblenor.feature.device.repository.entity.DeviceSummarySettingEntity as SettingItem
import com.oblenor.feature.device.repository.entity.DeviceSummaryValueEntity as SummaryValue
import entity.Timeline
import entity.TimelineItem
import com.oblenor.feature.device.repository.entity.DeviceSummaryWarningEntity as WarningItem
import io.reactivex.internal.operators.observable.ObservableFromCallable
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.internal.operators.observable.ObservableSubscribeOn
import functions.NotifyCountFunction
import java.util.LinkedList
import local.NotifyCountMapper
import local.NotifyCountQuery
import mapper.DevicePageMapper
import mapper.NotifyCountTransform
import io.reactivex.schedulers.Schedulers
import model.DeviceInfo
import model.ItemEntity as PageItem
import org.json.JSONObject
import outline.ListFactory
import app.device.model.Device
import repo.DeviceRepository
import io.reactivex.Observable
import version.VersionUtils

/**
 * view and repository are kept as public fields and are also handed to BasePresenter. Every
 * subscriber below calls the matching super method before touching the view, and each onError
 * hides the loading state so a failed call leaves no spinner showing.
 */
class DeviceInfoPagePresenter(
    @JvmField val view: DeviceInfoPageView,
    @JvmField val repository: DeviceRepository
) : BasePresenter<DeviceInfoPageView, DeviceRepository>(view, repository) {

    /**
     * Loads the first timeline page for date, always with cursor 0, passing the caller's refresh
     * flag to the repository unchanged. The resulting rows replace the timeline list through
     * refreshCatDetail.
     */
    fun loadTimelineData(device: Device, date: String, refresh: Boolean) {
        repository.loadTimeline(
            device.type,
            device.id,
            device.group.id,
            0,
            date,
            refresh
        )
            .subscribe(object : SubscriberCallback<Timeline>() {
                // Empty and missing item lists are handled the same way, so the view always gets a
                // list from refreshCatDetail, never null.
                override fun onNext(data: Timeline) {
                    super.onNext(data)
                    // A new list for each emission, so the view gets a fresh list instead of one
                    // it may still hold from an earlier call.
                    val timeLineList = LinkedList<TimelineItem>()
                    // On success, hideLoading runs here and again in onComplete, so the view sees
                    // it twice for one load.
                    view.hideLoading()
                    val dataItems = data.items
                    if (dataItems != null) {
                        if (dataItems.isNotEmpty()) {
                            // This sets the flag on the item object that came from the repository;
                            // it is not a copy. Only index 0 is marked, so with three items only
                            // the first has isFirst true.
                            dataItems[0].isFirst = true
                            timeLineList.addAll(dataItems)
                        } else {
                            androidx.activity.result.RxFunctionAdapter.addEmptyRow(0, timeLineList)//空数组时处理
                        }
                    } else {
                        androidx.activity.result.RxFunctionAdapter.addEmptyRow(0, timeLineList)//空数组时处理
                    }
                    // Runs for every emission, including the empty-row case, so the view replaces
                    // its list even when the day has no records.
                    view.refreshCatDetail(timeLineList)
                }

                override fun onStart() {
                    super.onStart()
                    // showLoading runs when the subscription starts, before any data arrives.
                    view.showLoading()
                }

                override fun onComplete() {
                    super.onComplete()
                    view.hideLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hideLoading()
                }
            })
    }

    /**
     * Not subscribed here: the caller chooses the observing thread and the subscriber. Both
     * repository loads pass refresh false, unlike loadTimelineData, which passes the caller's
     * flag.
     */
    fun requestDeviceInfo(
        device: Device,
        date: String
    ): Observable<DevicePageData> {
        LogUtil.d("requestDeviceInfo deviceId:{} device:{} date:{}", device.id, device, date)
        // Argument order differs from loadTimeline: here it is id, group id, type, refresh, while
        // loadTimeline takes type first.
        val info = repository.loadDeviceInfo(
            device.id,
            device.group.id,
            device.type,
            false
        )

        // Cursor 0 always asks for the first timeline page, the same page that loadTimelineData
        // loads.
        val timeline = repository.loadTimeline(
            device.type,
            device.id,
            device.group.id,
            0,
            date,
            false
        )

        // The scene of the current user decides whether the notify count is read from the
        // repository at all.
        val scene = session.UserSession.getInstance().user.scene
        LogUtil.d("getNotifyCount scene:{}", scene)
        //当没有button支持的消息，不进行后续获取消息数量
        val notifyCount = if (StringUtils.isEmpty(scene)) {
            // An empty scene never touches notifyCountDao. A fixed value stands in for
            // the count, so the combine below still receives three sources.
            ObservableFromCallable(androidx.room.NoSceneNotifyCount.ZERO)
        } else {
            // Only read when scene is non-empty, so notifyCountDao is never touched for a user
            // without a scene.
            val dao = repository.notifyCountDao
            // The query runs on the pool executor and its result is observed on the main executor.
            // It is then mapped in turn by NotifyCountMapper(scene), NotifyCountFunction.INSTANCE
            // and NotifyCountTransform(repository, scene, 1), each used here without further
            // setup.
            ObservableMap(
                ObservableMap(
                    ObservableSubscribeOn(
                        ObservableFromCallable(NotifyCountQuery(dao, scene)),
                        Schedulers.from(app.support.AppInfo.getExecutors().poolExecutor)
                    ).observeOn(Schedulers.from(app.support.AppInfo.getExecutors().mainExecutor)),
                    NotifyCountMapper(scene)
                ),
                NotifyCountFunction.INSTANCE
            ).map(NotifyCountTransform(repository, scene, 1))
        }
        // zip emits only after info, timeline and count have each emitted, pairing their first
        // items, then their second, and so on. An error from any source ends the stream with that
        // error. A source that completes without emitting means no DevicePageData at all.
        // DevicePageMapper gets this presenter and the device.
        return Observable.zip(info, timeline, notifyCount, androidx.room.DevicePageDataJoin.JOIN)
            .map(
                DevicePageMapper(
                    this@DeviceInfoPagePresenter,
                    device
                )
            )
    }

    /**
     * Loads the page (requestDeviceInfo) and hands its items, detail and unread count to the view;
     * renderNow asks the view to redraw even while it is hidden.
     */
    fun requestDeviceInfo(device: Device, date: String, renderNow: Boolean) {
        // This overload never calls showLoading; it only hides loading, on success or failure.
        // observeOn puts the view calls on the main executor.
        requestDeviceInfo(device, date)
            .observeOn(Schedulers.from(app.support.AppInfo.getExecutors().mainExecutor))
            .subscribe(object : SubscriberCallback<DevicePageData>() {
                override fun onNext(data: DevicePageData) {
                    super.onNext(data)
                    view.hideLoading()
                    // items, info and notifyCount come from the single zipped DevicePageData, so
                    // the three always belong to the same load.
                    view.refreshData(data.items, data.info, data.notifyCount, renderNow)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hideLoading()
                }
            })
    }

    /**
     * Pull-to-refresh: the account's devices and groups again (the device list is kept in
     * DeviceManager), rendered as the page's group, then the page of the device for date.
     */
    fun requestDeviceGroupList(device: Device, date: String) {
        // Each device list emitted is passed to DeviceManager's cacheDeviceList. What that call
        // returns, not the raw list, becomes the first input of the zip below.
        val devices = repository.remoteDatasource.fetchDeviceList()
            .map { manager.DeviceManager.getInstance().cacheDeviceList(it) }
        // The cast lets both sources fit the BiFunction<Any, Any, Any> used by the zip.
        val groups = repository.remoteDatasource.fetchGroupList(true) as Observable<Any>
        // WidgetListMerger is given the cached-device result and the group result. The subscriber
        // later casts its output to DeviceGroupList, so the merger must produce that type.
        Observable.zip(devices, groups, io.reactivex.functions.BiFunction<Any, Any, Any> { d, g -> app.device.subscriber.WidgetListMerger(d, g) })
            .observeOn(Schedulers.from(app.support.AppInfo.getExecutors().mainExecutor))
            .subscribe(object : SubscriberCallback<Any>() {
                override fun onNext(data: Any) {
                    super.onNext(data)
                    // The cast throws if the merged value is not a DeviceGroupList.
                    view.renderDeviceGroup(data as app.device.model2.DeviceGroupList)
                    // The page reload starts only after the group list has been rendered, with
                    // renderNow true. If either list fetch fails, onError runs instead and the
                    // page is not reloaded.
                    requestDeviceInfo(device, date, true)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hideLoading()
                }
            })
    }

    /** Next timeline page after cursor (the last shown record id), appended by the view. */
    fun requestDeviceCatsList(device: Device, info: DeviceInfo, cursor: Long, date: String) {
        // cursor is the position to continue from. Unlike the first-page load, refresh is always
        // true here.
        LogUtil.d("requestDeviceCatsList device:{} info:{} cursor:{} date:{}", device, info, cursor, date)
        repository.loadTimeline(device.type, device.id, device.group.id, cursor, date, true)
            .subscribe(object : SubscriberCallback<Timeline>() {
                override fun onNext(data: Timeline) {
                    super.onNext(data)
                    // A null item list becomes an empty list, so renderListMore never receives
                    // null. No row is marked isFirst and no empty row is added, because these rows
                    // are appended below rows the view already has.
                    view.renderListMore(data.items ?: LinkedList<TimelineItem>())
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hideLoading()
                }
            })
    }

    /** Relates a visit record (logId) to a cat; the view is told once the server took it. */
    fun confirmCatTrack(deviceId: Long, groupId: Long, logId: Long, catId: Long, catName: String?) {
        // settingStore supplies both the base url builder and the command paths used by the two
        // commands below.
        val api = repository.remoteDatasource.settingStore
        // Starts from the shared deviceId and groupId map, then adds the three relation fields.
        val params = commandParams(deviceId, groupId)
        params["logId"] = logId
        params["catId"] = catId
        // catName is nullable and is stored as a null value when absent; the key is still present
        // in the map.
        params["catName"] = catName
        // The response body is read as Void, so only completion or error matters. The two boolean
        // flags are passed as they stand.
        network.HttpClient.getInstance()
            .post(api.url(api.relationCatPath), params, Void::class.java, false, true)
            .subscribe(object : SubscriberCallback<Void>() {
                override fun onStart() {
                    super.onStart()
                    view.showLoading()
                }

                override fun onComplete() {
                    super.onComplete()
                    view.hideLoading()
                    // onCatMatched runs only after the post completes without error; a failed post
                    // only hides loading.
                    view.onCatMatched()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hideLoading()
                }
            })
    }

    /** The compelled clean; loading shows while the command runs. */
    fun forceClean(deviceId: Long, groupId: Long) {
        // Same endpoint source and request shape as confirmCatTrack, but with no extra fields
        // beyond the device and group ids.
        val api = repository.remoteDatasource.settingStore
        network.HttpClient.getInstance()
            .post(api.url(api.cleanForcePath), commandParams(deviceId, groupId), Void::class.java, false, true)
            .subscribe(object : SubscriberCallback<Void>() {
                override fun onStart() {
                    super.onStart()
                    view.showLoading()
                }

                // No callback tells the view the clean finished; completion only hides loading.
                override fun onComplete() {
                    super.onComplete()
                    view.hideLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hideLoading()
                }
            })
    }

    /**
     * Builds a new map on each call, so commands never share or leak parameters. The capacity of 5
     * leaves room for the three fields that confirmCatTrack adds.
     */
    private fun commandParams(deviceId: Long, groupId: Long): HashMap<String, Any?> {
        val params = HashMap<String, Any?>(5)
        params["deviceId"] = deviceId
        params["groupId"] = groupId
        return params
    }

    /**
     * 创建展示列表
     *
     * @param device
     * @param info
     */
    fun buildItemList(
        device: Device,
        info: DeviceInfo,
        timeline: Timeline,
        notifyCount: Int
    ): List<PageItem> {
        // Rows are appended in a fixed order: summary, settings group and explain rows, then one
        // chart card if present, the header, and finally the timeline rows or an empty row.
        val items = LinkedList<PageItem>()
        LogUtil.d("info :{}", info)
        LogUtil.d("timeline:{}", timeline)
        LogUtil.d("notifyCount:{}", notifyCount)
        LogUtil.d("createItemList device:{} info:{}", device, info)
        // Assigned exactly once in each branch below, which is why a val can be declared without a
        // value here.
        val summaryItems: LinkedList<PageItem>
        // The branch needs both the type string and the matching info class. A type that does not
        // match its class falls through to the empty list, but the chart and header code further
        // down checks only the info class.
        if ("catta" == device.type && info is CattaInfoEntity) {
            val realInfo = info
            // ListFactory.create receives the same format text and arguments as the log call; the
            // list it returns holds this device's summary rows.
            summaryItems = ListFactory.create("device:{} info:{}", arrayOf<Any>(device, realInfo))
            LogUtil.d("device:{} info:{}", device, realInfo)
            // Each of the three values is shown as text: the number from the info plus its title
            // and unit string resources.
            val center = SummaryValue(
                R.string.device_summary_catta_center_title,
                realInfo.centerValue.toString() + "",
                R.string.device_summary_catta_center_unit
            )
            val left = SummaryValue(
                R.string.device_summary_catta_left_title,
                realInfo.leftValue.toString() + "",
                R.string.device_summary_catta_left_unit
            )
            val right = SummaryValue(
                R.string.device_summary_catta_right_title,
                realInfo.rightValue.toString() + "",
                R.string.device_summary_catta_right_unit
            )
            val deviceSummary = DeviceSummary(device, center, left, right)

            //故障
            if (device.isBound) {
                // Catta warning choice, checked in order. Offline and locked gives the blue lock
                // help. Online with state 7 gives no warning. Online with state 1 and at least one
                // warning gives the exception warning. Anything else gives none. For example,
                // offline but not locked gives null.
                val warning = if (!device.isOnline && realInfo.setting?.isLock == true) {
                    val detail: String =
                        StringUtils.getString(R.string.device_info_device_lock_help)
                    WarningItem(
                        detail,
                        R.drawable.device_excreted_button_lock_bg,
                        R.color.common_blue,
                        ""
                    )
                } else {
                    if (device.isOnline && realInfo.status?.state == 7) {
                        null
                    } else if (device.isOnline && realInfo.status?.state == 1) {
                        // A state of 1 with a null or empty warnings list yields no warning rather
                        // than an index error at warnings[0].
                        if (realInfo.status?.warnings != null && realInfo.status?.warnings!!.size > 0
                        ) { //防止数据异常数组为空
                            var detail = ""
                            // A non-empty status message always wins. The texts built here are
                            // used only when the message is empty.
                            if (StringUtils.isEmpty(realInfo.status?.message)) {
                                if (realInfo.status?.warnings!!.size > 1) {
                                    // With two or more warnings the count is formatted into
                                    // device_summary_warning; for example, 3 warnings puts 3 into
                                    // that string.
                                    detail = String.format(
                                        StringUtils.getString(R.string.device_summary_warning),
                                        androidx.appcompat.view.menu.ListSizes.sizeOrZero(realInfo.status?.warnings)
                                    )
                                } else {
                                    // A single warning without a title is looked up by its code in
                                    // the warnings.json asset, which is read and parsed on every
                                    // call. A code missing from the file, or an entry without a
                                    // title, yields an empty text.
                                    if (StringUtils.isEmpty(realInfo.status?.warnings!![0].title)) { //根据warningcode 取固件json文件取出标题数据
                                        val json = JSONObject(
                                            AssetUtils.readAsString(
                                                "warnings.json",
                                                "utf-8"
                                            )
                                        )
                                        //返回它，或者如果映射没有为键包含值，则返回defaultValue。
                                        detail = json.optJSONObject(
                                            realInfo.status?.warnings!![0].code
                                        )?.optString("title", "") ?: ""
                                        // That empty lookup result falls back to the same count
                                        // text used for several warnings, here with a count of 1.
                                        if (StringUtils.isEmpty(detail)) {
                                            detail = String.format(
                                                StringUtils.getString(R.string.device_summary_warning),
                                                androidx.appcompat.view.menu.ListSizes.sizeOrZero(realInfo.status?.warnings)
                                            )
                                        }
                                    } else {
                                        detail =
                                            realInfo.status?.warnings!![0].title
                                    }
                                }
                            } else {
                                // The !! is safe here because this branch runs only when the
                                // message is non-empty.
                                detail = realInfo.status?.message!!
                            }
                            // The exception style (exception background, device_warning color) is
                            // used for every non-lock catta warning. The last argument is the
                            // empty string in every WarningItem built in this method.
                            WarningItem(
                                detail,
                                R.drawable.device_excreted_button_exception_bg,
                                R.color.device_warning,
                                ""
                            )
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }
                // For a device that is not bound, the summary's warning is never
                // assigned here.
                deviceSummary.warning = warning
            }
            // The summary is added whether or not a warning was set, so an unbound device still
            // shows its three values.
            summaryItems.add(deviceSummary)
            val setting =
                ListFactory.create<SettingItem>("device:{} info:{}", arrayOf<Any>(device, realInfo))
            // on is reused for each switch. Each SettingItem takes the value at construction time,
            // so later reassignments do not change earlier items.
            var on: Boolean =
                realInfo.setting?.clean?.isEnable ?: false
            // Catta always gets exactly four switches in this order: clean, deodorize, lock or
            // cover, then do-not-disturb. Null settings show as off.
            setting.add(
                SettingItem(
                    R.string.device_summary_setting_catta_clean,
                    R.drawable.device_selector_setting_catta_clean_btn,
                    on
                )
            )
            on = realInfo.setting?.deodorize?.isEnable ?: false
            setting.add(
                SettingItem(
                    R.string.device_summary_setting_catta_deodorize,
                    R.drawable.device_selector_setting_catta_deodorize_btn,
                    on
                )
            )
            //版本高于1.3.5版本，显示覆砂开关
            if (VersionUtils.compare(device.version, "1.3.5") < 0 && !AppTools.isDebugMode()) {
                // Reached when VersionUtils.compare returns a negative value for device.version
                // against "1.3.5" and debug mode is off. This shows the lock switch. Otherwise,
                // including every debug build, the cover switch is shown instead.
                on = realInfo.setting?.isLock ?: false
                setting.add(
                    SettingItem(
                        R.string.device_summary_setting_catta_lock,
                        R.drawable.device_selector_setting_catta_lock_btn,
                        on
                    )
                )
            } else {
                on = realInfo.setting?.isCover ?: false
                setting.add(
                    SettingItem(
                        R.string.device_summary_setting_catta_cover,
                        R.drawable.device_selector_setting_catta_bury_btn,
                        on
                    )
                )
            }
            //判断是否显示消息摊免打扰
            on = realInfo.setting?.disturb?.isEnable ?: false
            setting.add(
                SettingItem(
                    R.string.device_summary_setting_catta_disturb,
                    R.drawable.device_selector_setting_catta_disturb_btn,
                    on
                )
            )
            // The switches go into one SettingGroup row, placed after the summary and before the
            // explain rows.
            summaryItems.add(SettingGroup(setting))
            val explains = ListFactory.create<ExplainItem>("device:{} info:{}", arrayOf<Any>(device, realInfo))
            // A null items list adds no explain rows; the settings group is still present.
            val dataList = realInfo.items
            if (dataList != null) {
                for (data in dataList) {
                    val explainItem = ExplainItem(data)
                    // An item becomes clickable when its title occurs within the first two
                    // characters of the sand or box title string. For example, a title equal to
                    // those two characters matches, while a longer title never does. substring(0,
                    // 2) needs each resource string to be at least two characters long.
                    if (StringUtils.getString(R.string.device_explain_sand_title).substring(0, 2)
                            .contains(explainItem.item.title) ||
                        StringUtils.getString(R.string.device_explain_box_title).substring(0, 2)
                            .contains(explainItem.item.title)
                    ) {
                        explainItem.isClickable = true
                    }
                    explains.add(explainItem)
                }
            }
            summaryItems.addAll(explains)
        } else if ("catspring" == device.type && info is CatspringInfoEntity) {
            val realInfo = info
            summaryItems = ListFactory.create("device:{} info:{}", arrayOf<Any>(device, realInfo))
            LogUtil.d("device:{} info:{}", device, realInfo)
            // Same three-value summary as catta, built from the catspring string resources.
            val center = SummaryValue(
                R.string.device_summary_catspring_center_title,
                realInfo.centerValue.toString() + "",
                R.string.device_summary_catspring_center_unit
            )
            val left = SummaryValue(
                R.string.device_summary_catspring_left_title,
                realInfo.leftValue.toString() + "",
                R.string.device_summary_catspring_left_unit
            )
            val right = SummaryValue(
                R.string.device_summary_catspring_right_title,
                realInfo.rightValue.toString() + "",
                R.string.device_summary_catspring_right_unit
            )
            val deviceSummary = DeviceSummary(device, center, left, right)

            //故障
            val stateOk =
                realInfo.status?.state == 1 || realInfo.status?.state == 4
            // Unlike catta, there is no bound or lock check here: catspring gets a warning only
            // when online with state 1 or 4. The result is assigned to the summary even when it is
            // null.
            val warning = if (!device.isOnline || !stateOk) {
                null
            } else {
                // A null or empty warnings list again gives no warning, whatever the state.
                if (realInfo.status?.warnings != null && realInfo.status?.warnings!!.size > 0
                ) {
                    var detail = ""
                    // The status message of the info wins; the generated texts are used only when
                    // it is empty.
                    if (StringUtils.isEmpty(realInfo.status?.message) &&
                        StringUtils.isEmpty(realInfo.status?.message)
                    ) {
                        // State 1 uses the same count, title and json lookup rules as catta. State
                        // 4 uses the first warning's title, or a fault text when that title is
                        // empty.
                        if (realInfo.status?.state != 4) {
                            if (realInfo.status?.warnings!!
                                    .size > 1
                            ) {
                                detail = String.format(
                                    StringUtils.getString(R.string.device_summary_warning),
                                    androidx.appcompat.view.menu.ListSizes.sizeOrZero(realInfo.status?.warnings)
                                )
                            } else {
                                if (StringUtils.isEmpty(
                                        realInfo.status?.warnings!![0].title
                                    )
                                ) { //根据warningcode 取固件json文件取出标题数据
                                    val json = JSONObject(
                                        AssetUtils.readAsString(
                                            "warnings.json",
                                            "utf-8"
                                        )
                                    )
                                    //返回它，或者如果映射没有为键包含值，则返回defaultValue。
                                    detail = json.optJSONObject(
                                        realInfo.status?.warnings!![0].code
                                    )?.optString("title", "") ?: ""
                                    if (StringUtils.isEmpty(detail)) {
                                        detail = String.format(
                                            StringUtils.getString(R.string.device_summary_warning),
                                            androidx.appcompat.view.menu.ListSizes.sizeOrZero(realInfo.status?.warnings)
                                        )
                                    }
                                } else {
                                    detail =
                                        realInfo.status?.warnings!!
                                            .get(0).title
                                }
                            }
                        } else {
                            // warnings is already known to be non-empty from the check above, so
                            // only the title decides this case.
                            if (realInfo.status?.warnings!!
                                    .isNotEmpty()
                                && !StringUtils.isEmpty(
                                    realInfo.status?.warnings!![0].title
                                )
                            ) {
                                detail =
                                    realInfo.status?.warnings!![0].title
                            } else {
                                // The fault text depends on the group role: admins get
                                // device_summary_fault_admin, other members
                                // device_summary_fault_group.
                                detail = if (device.group.isAdmin) {
                                    StringUtils.getString(R.string.device_summary_fault_admin)
                                } else {
                                    StringUtils.getString(R.string.device_summary_fault_group)
                                }
                            }
                        }
                    } else {
                        detail =
                            if (!StringUtils.isEmpty(realInfo.status?.message)) {
                                realInfo.status?.message!!
                            } else {
                                realInfo.status?.message!!
                            }
                    }
                    WarningItem(
                        detail,
                        R.drawable.device_excreted_button_exception_bg,
                        R.color.device_warning,
                        ""
                    )
                } else {
                    null
                }
            }
            // Assigned for every catspring device, including unbound ones, so the warning may be
            // null here.
            deviceSummary.warning = warning
            summaryItems.add(deviceSummary)
            val settings = ListFactory.create<SettingItem>("device:{} info:{}", arrayOf<Any>(device, realInfo))

            //清洁模式
            var cleanModelStringRes =
                R.string.device_settings_catspring_clean_model_auto

            // Mapping: 2 gives the auto icon, 3 gives the period text and icon, 1 gives the manual
            // text and icon. Anything else, including a null setting, gives the auto icon with the
            // default auto text.
            var cleanModelSrc = when (realInfo.setting?.cleanModel?.model) {
                2 -> {//自动
                    R.drawable.device_setting_icon_catspring_clean_auto
                }
                3 -> {//定时
                    cleanModelStringRes =
                        R.string.device_settings_catspring_clean_model_period
                    R.drawable.device_setting_icon_catspring_clean_period
                }
                1 -> {//手动
                    cleanModelStringRes =
                        R.string.device_settings_catspring_clean_model_manaual
                    R.drawable.device_setting_icon_catspring_clean_manaual
                }
                else -> {//默认自动
                    R.drawable.device_setting_icon_catspring_clean_auto
                }
            }
            // The clean-mode entry is always passed true, whatever the selected model.
            settings.add(
                SettingItem(
                    cleanModelStringRes,
                    cleanModelSrc,
                    true
                )
            )

            //判断是否显示消息摊免打扰
            val disturbSelected =
                realInfo.setting?.disturb?.isEnable ?: false
            // Do-not-disturb reads the same disturb setting field as catta, but uses the catspring
            // text and icon.
            settings.add(
                SettingItem(
                    R.string.device_summary_setting_catspring_disturb,
                    R.drawable.device_selector_setting_catspring_disturb_btn,
                    disturbSelected
                )
            )
            summaryItems.add(SettingGroup(settings))

            val explains = ListFactory.create<ExplainItem>("device:{} info:{}", arrayOf<Any>(device, realInfo))
            val dataList = realInfo.items
            if (dataList != null) {
                for (data in dataList) {
                    val explainItem = ExplainItem(data)
                    // Only the filter title is checked here, with the same rule of containment in
                    // its first two characters.
                    if (StringUtils.getString(R.string.device_explain_filter_title).substring(0, 2)
                            .contains(explainItem.item.title)
                    ) {
                        explainItem.isClickable = true
                    }
                    explains.add(explainItem)
                }
            }
            summaryItems.addAll(explains)
        } else if ("catfeeder" == device.type && info is CatfeederInfoEntity) {
            //喂食器
            val realInfo = info
            summaryItems = ListFactory.create("device:{} info:{}", arrayOf<Any>(device, realInfo))
            LogUtil.d("device:{} info:{}", device, realInfo)
            // The catfeeder summary follows the same pattern, using the catfeeder string
            // resources.
            val center = SummaryValue(
                R.string.device_summary_catfeeder_center_title,
                realInfo.centerValue.toString() + "",
                R.string.device_summary_catfeeder_center_unit
            )
            val left = SummaryValue(
                R.string.device_summary_catfeeder_left_title,
                realInfo.leftValue.toString() + "",
                R.string.device_summary_catfeeder_left_unit
            )
            val right = SummaryValue(
                R.string.device_summary_catfeeder_right_title,
                realInfo.rightValue.toString() + "",
                R.string.device_summary_catfeeder_right_unit
            )
            val deviceSummary = DeviceSummary(device, center, left, right)

            //故障
            if (device.isBound) {
                // Catfeeder reads its lock from lockInfo.isLocked instead of the setting, and has
                // no separate state 7 case. An online device with state 1 and warnings gets the
                // exception style, and anything else gets none.
                val warning = if (!device.isOnline && realInfo.lockInfo?.isLocked == true) {
                    val detail: String =
                        StringUtils.getString(R.string.device_info_device_lock_help)
                    WarningItem(
                        detail,
                        R.drawable.device_excreted_button_lock_bg,
                        R.color.common_blue,
                        ""
                    )
                } else {
                    if (device.isOnline && realInfo.status?.state == 1) {
                        if (realInfo.status?.warnings != null && realInfo.status?.warnings!!.size > 0
                        ) { //防止数据异常数组为空
                            var detail = ""
                            // The message, count, title and json fallback rules are the same as
                            // the catta path, with the same empty-lookup fallback to the count
                            // text.
                            if (StringUtils.isEmpty(realInfo.status?.message)) {
                                if (realInfo.status?.warnings!!.size > 1) {
                                    detail = String.format(
                                        StringUtils.getString(R.string.device_summary_warning),
                                        androidx.appcompat.view.menu.ListSizes.sizeOrZero(realInfo.status?.warnings)
                                    )
                                } else {
                                    if (StringUtils.isEmpty(realInfo.status?.warnings!![0].title)) { //根据warningcode 取固件json文件取出标题数据
                                        val json = JSONObject(
                                            AssetUtils.readAsString(
                                                "warnings.json",
                                                "utf-8"
                                            )
                                        )
                                        //返回它，或者如果映射没有为键包含值，则返回defaultValue。
                                        detail = json.optJSONObject(
                                            realInfo.status?.warnings!![0].code
                                        )?.optString("title", "") ?: ""
                                        if (StringUtils.isEmpty(detail)) {
                                            detail = String.format(
                                                StringUtils.getString(R.string.device_summary_warning),
                                                androidx.appcompat.view.menu.ListSizes.sizeOrZero(realInfo.status?.warnings)
                                            )
                                        }
                                    } else {
                                        detail =
                                            realInfo.status?.warnings!![0].title
                                    }
                                }
                            } else {
                                detail = realInfo.status?.message!!
                            }
                            WarningItem(
                                detail,
                                R.drawable.device_excreted_button_exception_bg,
                                R.color.device_warning,
                                ""
                            )
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }
                // As with catta, an unbound feeder never has its summary's warning set here.
                deviceSummary.warning = warning
            }
            summaryItems.add(deviceSummary)
            val setting =
                ListFactory.create<SettingItem>("device:{} info:{}", arrayOf<Any>(device, realInfo))
            //现在工作
            setting.add(
                SettingItem(
                    R.string.device_settings_catfeeder_work_now, //现在喂食
                    R.drawable.device_setting_icon_catspring_clean_auto,
                    true
                )
            )
            summaryItems.add(SettingGroup(setting))

            val explains = ListFactory.create<ExplainItem>("device:{} info:{}", arrayOf<Any>(device, realInfo))
            val dataList = realInfo.items
            if (dataList != null) {
                // No feeder explain row is ever marked clickable.
                for (data in dataList) {
                    explains.add(ExplainItem(data))
                }
            }
            summaryItems.addAll(explains)
        } else {
            // Unknown types, or a type whose info class does not match, add no summary, settings
            // or explain rows.
            summaryItems = LinkedList()
        }
        items.addAll(summaryItems)
        //加入发展图
        val chartSummary = ChartSummary()
        // Both latest values start at "0", so an empty point list still shows a number.
        chartSummary.firstLatestValue = "0"
        chartSummary.secondLatestValue = "0"
        // Only catta and catspring info can produce a chart card, and only with exactly two
        // charts. For example, one or three charts add no chart row at all.
        if (info is CattaInfoEntity) {
            // 猫厕所
            val data = info.charts
            if (data != null && data.size == 2) {
                val chartOne = data[0]
                val chartTwo = data[1]
                chartSummary.firstChart = chartOne
                chartSummary.secondChart = chartTwo

                // Both catta charts get the yellow color, while catspring charts below get blue.
                // This sets the color on the chart objects taken from the info itself.
                chartOne.color = R.color.common_chart_yellow
                chartTwo.color = R.color.common_chart_yellow

                // A null title or unit becomes an empty string.
                chartSummary.firstTitle = chartOne.title ?: ""
                chartSummary.firstUnit = chartOne.unit ?: ""
                if (chartOne.points?.isNotEmpty() == true) {
                    // The point returned by ListFromEnd.get(points, 1) is cast to ChartPoint, and
                    // its value becomes the shown text. A null or empty point list keeps "0".
                    chartSummary.firstLatestValue =
                        "${(androidx.appcompat.widget.ListFromEnd.get(chartOne.points, 1) as ChartPoint).value}"
                }

                chartSummary.secondTitle = chartTwo.title ?: ""
                chartSummary.secondUnit = chartTwo.unit ?: ""
                if (chartTwo.points?.isNotEmpty() == true) {
                    chartSummary.secondLatestValue =
                        "${(androidx.appcompat.widget.ListFromEnd.get(chartTwo.points, 1) as ChartPoint).value}"
                }

                // Added only when both charts were assigned, so the card never has a missing
                // chart.
                items.add(chartSummary)
            }
        } else if (info is CatspringInfoEntity) {
            // 猫猫球
            val data = info.charts
            if (data != null && data.size == 2) {
                val chartOne = data[0]
                val chartTwo = data[1]
                // The catspring chart card fills the same fields as the catta one; only the color
                // differs.
                chartOne.color = R.color.device_chart_blue
                chartTwo.color = R.color.device_chart_blue
                chartSummary.firstChart = chartOne
                chartSummary.secondChart = chartTwo
                chartSummary.firstTitle = chartOne.title ?: ""
                chartSummary.firstUnit = chartOne.unit ?: ""
                if (chartOne.points?.isNotEmpty() == true) {
                    chartSummary.firstLatestValue =
                        "${(androidx.appcompat.widget.ListFromEnd.get(chartOne.points, 1) as ChartPoint).value}"
                }

                chartSummary.secondTitle = chartTwo.title ?: ""
                chartSummary.secondUnit = chartTwo.unit ?: ""
                if (chartTwo.points?.isNotEmpty() == true) {
                    chartSummary.secondLatestValue =
                        "${(androidx.appcompat.widget.ListFromEnd.get(chartTwo.points, 1) as ChartPoint).value}"
                }

                items.add(chartSummary)
            }
        }

        // The header is added for every device type, even when no summary rows were built.
        val headerItem = HeaderItem(device.type)
        // The action is visible only for catta info, and then only when the info supports it or
        // the build is in debug mode.
        headerItem.actionVisible =
            info is CattaInfoEntity &&
                    (info.isActionSupported || AppTools.isDebugMode())
        headerItem.enabled = true
        items.add(headerItem)
        // The same first-row and empty-row handling as loadTimelineData, here appended after the
        // header.
        if (timeline.items != null) {
            if (timeline.items!!.isNotEmpty()) {
                // This mutates the timeline's own first item, just as loadTimelineData does.
                timeline.items!![0].isFirst = true
                items.addAll(timeline.items!!)
            } else {
                androidx.activity.result.RxFunctionAdapter.addEmptyRow(0, items)
            }
        } else {
            androidx.activity.result.RxFunctionAdapter.addEmptyRow(0, items)
        }

        // 保存未读消息数量
        val cache = CacheManager.getMultiCache()
        // The key combines group id and device id; for example, group 12 and device 345 give
        // device_notify_count_12_345.
        val key = String.format(
            "device_notify_count_%d_%d",
            device.group.id,
            device.id
        )
        // The count is stored as decimal text; for example, 0 is stored as "0".
        val value = Integer.toString(notifyCount)
        // Each call writes the count to both the memory and disk caches under the same key. The -1
        // arguments are passed to each cache as they stand.
        cache.memoryCache.put(-1, key, value)
        cache.diskCache.put(key, value, -1)
        // The returned list is the new LinkedList built here, but its timeline and chart entries
        // are the same objects held by the timeline and info inputs.
        return items
    }
}
