/*
 * Shows a detail screen for one device chart, with a title chosen by the chart event and a
 * recycler list filled through a presenter. Clicks on the list match cats, force a clean,
 * re-categorize a log or delete the device. The device and its detail arrive through
 * onDeviceDataReceive, and both loaders return early until they and chartType are set. onCreate
 * parses the ChartStation, builds the list and the presenter, and the first window show starts
 * loadChartData. Later pages are appended through renderListMore, and an OK result for request
 * code 22 reloads the chart.
 */
package com.oblenor.feature.device.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.MessageListener
import app.device.model2.ChatMessageItem
import app.device.model2.ChatMessageList
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.SimpleItem
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.event.CatInfoChangeEvent
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.ChartStation
import com.oblenor.common.widget.ActionMenu
import com.oblenor.common.widget.ActionMenuBuilder
import com.oblenor.common.widget.PopupRunnable
import com.oblenor.common.widget.Toolbar
import com.oblenor.common.widget.recyclerview.LoadMoreViewHolder
import com.oblenor.common.widget.recyclerview.NoMoreViewHolder
import com.oblenor.common.widget.recyclerview.RefreshRecyclerView
import com.oblenor.feature.device.presenter.DeviceChartDetailPresenter
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.DialogProxy
import com.oblenor.melvilia.R
import device.dialog.DeviceForceCleanDialog
import network.HttpClient
import java.util.LinkedList
import app.device.model.ChartInfo
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model.Tally
import io.reactivex.Observable
import app.remind.RemindManager
import app.remind.RemindRepository
import repository.DeviceActionFunction
import app.device.controller.DeviceInfoAttachFunction
import app.device.controller.DeviceRepository
import repository.DeviceVisitInfoAttachFunction
import app.device.subscriber.CattaTimelineMapper
import app.device.subscriber.ChartDetailListSubscriber
import app.device.subscriber.ChartDetailRenderer
import app.device.subscriber.ChartDetailSubscriber
import app.device.subscriber.DeviceChartDetailObserver
import app.device.subscriber.DeviceChartDetailSubscriber
import app.device.subscriber.SecondsToMillisMapper
import app.device.subscriber.TimeoutToMillisMapper
import app.support.AppInfo
import task.ModelTask

/**
 * Implements the listener and event interfaces so that, once registered with EventBus in onCreate,
 * the activity receives device data and cat add or delete callbacks.
 */
class DeviceChartDetailActivity : BaseCompatActivity(), MessageListener, DeviceDataReceiveEvent,
    CatInfoChangeEvent {
    /**
     * Parsed from the launching intent in onCreate; its event field later decides chartType and
     * the title.
     */
    var chartStation: ChartStation? = null
    var refreshRecyclerView: RefreshRecyclerView? = null
    /**
     * Both the adapter and the refresh listener are built with this activity as their only
     * argument.
     */
    var adapter: DeviceChartDetailActivityOnCreateClosure? = null
    var presenter: DeviceChartDetailPresenter? = null
    var refreshListener: DeviceChartDetailActivityOnCreateClosure2? = null
    /**
     * Backing list for the adapter; renderListMore appends each page here and adds a SimpleItem(4)
     * when paging returns nothing.
     */
    val listItems = LinkedList<TypedItem>()
    var device: Device? = null
    var deviceInfo: DeviceDetail? = null
    var chartType: String? = null
    /**
     * Starts at DEFAULT_VALUE (0) and is replaced by the ts of the tapped Tally; loadMoreChartData
     * formats it to pick the day to fetch.
     */
    var currentMillis = DEFAULT_VALUE.toLong()
    /**
     * Created lazily by showCatMatchDialog and reused afterwards; it is dismissed on an add-cat
     * callback and on an OK result for request 22.
     */
    var catMatchDialog: DialogProxy? = null

    /**
     * Only stores the values and does not reload; they are read the next time loadChartData or
     * loadMoreChartData runs.
     */
    override fun onDeviceDataReceive(
        device: Device,
        info: DeviceDetail
    ) {
        this.device = device
        deviceInfo = info
    }

    /**
     * chartType is assigned only here, so both loaders do nothing until this has run. For example,
     * event "visit" gives the catspring visit title, and an unknown or null event gives
     * R.string.empty.
     */
    override fun getTitleResId(): Int {
        chartType = chartStation?.event
        return if (chartType == "clean") {
            R.string.device_chart_catta_title_clean
        } else if (chartType == "excreted") {
            R.string.device_chart_catta_title_excreted
        } else if (chartType == "visit") {
            R.string.device_chart_catspring_title_visit
        } else if (chartType == "drink") {
            R.string.device_chart_catspring_title_drink
        } else {
            R.string.empty
        }
    }

    /**
     * The station has to be parsed before anything reads chartStation, and the presenter exists
     * only once this method finishes, so the loaders return early before then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.register(this)
        val station = ChartStation()
        station.parseIntent(intent)
        chartStation = station
        setContentView(R.layout.device_activity_chart)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setBackgroundResource(R.drawable.device_topbar_transparent_background)
        refreshRecyclerView = findViewById(R.id.rv_detail)
        // Refreshing is turned off and swipe is disabled, so growing the list depends on the
        // load-more header and the no-more footer set below.
        refreshRecyclerView?.setRefreshing(false)
        refreshRecyclerView?.getSwipeRefreshLayout()?.setEnabled(false)
        refreshRecyclerView?.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        adapter = DeviceChartDetailActivityOnCreateClosure(this)
        adapter?.headerViewHolder = LoadMoreViewHolder(refreshRecyclerView)
        adapter?.loadMoreEnabled = true
        adapter?.footerViewHolder = NoMoreViewHolder(refreshRecyclerView)
        refreshListener = DeviceChartDetailActivityOnCreateClosure2(this)
        refreshRecyclerView?.setAdapter(adapter)
        refreshRecyclerView?.setOnRefreshListener(refreshListener)
        // The presenter's repository is the one every load and every click action below goes
        // through.
        presenter = DeviceChartDetailPresenter(
            this,
            DeviceRepository(RemindManager(), RemindRepository())
        )
    }

    /**
     * Loading waits for the first window show rather than onCreate, and does nothing if the device
     * data has not yet arrived.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        loadChartData()
    }

    /**
     * Dispatches on view id and reads its payload from view tags. For tv_content, the id_view_data
     * tag holds a string resource id that selects either cat matching or the force-clean dialog.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id
        if (id == R.id.tv_content) {
            val type = v?.getTag(R.id.id_view_data)
            if (type == R.string.device_detail_track_cat_1) {
                val data = v?.getTag(R.id.id_data)
                LogUtil.d("猫咪 data:{}", data)
                if (data is ChatMessageItem) {
                    showCatMatchDialog(data)
                }
            } else if (type == R.string.device_detail_clean_force) {
                LogUtil.d("强制清理")
                val dialog = DeviceForceCleanDialog(this)
                dialog.confirmListener = navClickListener
                dialog.show()
            }
        } else if (id == R.id.cl_root) {
            // Tapping a Tally row moves currentMillis to that row's ts and fetches that day's
            // timeline. Rows without a Tally tag are ignored.
            val logItem = v?.getTag(R.id.id_view_data) as? Tally
            if (logItem != null) {
                currentMillis = logItem.ts
                LogUtil.d("device:{} cattaInfo:{} curMillTs:{}", device, deviceInfo, currentMillis)
                loadMoreChartData()
            }
        } else if (id == R.id.iv_tip) {
            // Builds a 174x41 dp tip popup that does not take focus, shows it under the icon
            // offset 80 dp horizontally with END gravity, and then posts a PopupRunnable on its
            // content view.
            val builder = ActionMenuBuilder(this)
            val contentView: View = LayoutInflater.from(this)
                .inflate(R.layout.device_chart_toast, null)
            builder.menu.contentView = contentView
            builder.menu.animStyle = -1
            val popupWidth = DensityUtil.dpToPx(174f)
            val popupHeight = DensityUtil.dpToPx(41f)
            // 菜单的宽、高
            builder.menu.width = popupWidth
            builder.menu.height = popupHeight
            builder.menu.focusable = false
            val actionMenu: ActionMenu = builder.build()
            val movePx = DensityUtil.dpToPx(80f)
            val popupWindow = actionMenu.popupWindow
            if (popupWindow != null) {
                popupWindow.showAsDropDown(v, movePx, 0, Gravity.END)
                popupWindow.contentView.post(PopupRunnable(actionMenu, 0))
            }
        } else if (id == R.id.btn_confirm) {
            // Each tag must hold exactly a Long, a Long and a String. An Int tag casts to null
            // through as?, and the update is then skipped without notice.
            val logId = v?.getTag(R.id.id_key_1) as? Long
            val catId = v?.getTag(R.id.id_key_2) as? Long
            val catName = v?.getTag(R.id.id_key_3) as? String
            LogUtil.d("logId:{} catId:{} catName:{}", logId, catId, catName)
            if (logId != null && catId != null && catName != null) {
                val curDevice = device ?: return
                val curPresenter = presenter ?: return
                val deviceId = curDevice.id
                val groupId = curDevice.getGroupId()
                // The update result goes to DeviceChartDetailSubscriber, which is given the
                // presenter and its repository.
                curPresenter.repository.updateLogCategory(
                    deviceId,
                    groupId,
                    logId,
                    catId,
                    catName
                ).subscribe(
                    DeviceChartDetailSubscriber(curPresenter, curPresenter.repository) as io.reactivex.Observer<Any?>
                )
            }
        } else if (id == R.id.btn_clean_confirm) {
            // Deletes the device through the model-aware repository call, and the outcome is
            // handled by ChartDetailSubscriber.
            val curPresenter = presenter ?: return
            val deviceId = device!!.id
            val groupId = device!!.getGroupId()
            val model = device!!.model
            LogUtil.d("deviceId:{} groupId:{}", deviceId, groupId)
            curPresenter.repository.deleteDeviceWithModel(deviceId, groupId, model)
                .subscribe(ChartDetailSubscriber(curPresenter, curPresenter.repository) as io.reactivex.Observer<Any?>)
        }
    }

    /**
     * 显示匹配猫咪弹框
     */
    private fun showCatMatchDialog(data: ChatMessageItem) {
        LogUtil.d("showCatMatchDialog data:{}", data)
        try {
            // The dialog is built by class name through DialogProxy, only once. The activity is
            // passed as owner and as click listener, so the dialog's clicks come back through
            // onClick.
            if (catMatchDialog == null) {
                val dialogProxy = DialogProxy.of("com.oblenor.feature.cat.view.dialog.CatMatchDialog")
                    .create(this)
                dialogProxy.call("setOwnerActivity", this)
                dialogProxy.call("setOnClickListener", this)
                catMatchDialog = dialogProxy
            }
            // A null catDatum or weight counts as 0, so the dialog appears only for a positive
            // weight. For example, weight 0 shows nothing.
            if ((data.catDatum?.weight ?: 0) > 0) {
                catMatchDialog?.call(
                    "show",
                    device?.groupId,
                    data.logId,
                    data.catDatum?.weight
                )
            }
        } catch (e: Exception) {
            // Any failure in a proxy call is logged and swallowed, so the screen stays open.
            LogUtil.e(e)
        }
    }

    /**
     * Fetches one day's timeline for the current device and chart type, maps it into list items
     * with CattaTimelineMapper and passes them to ChartDetailListSubscriber with false.
     */
    private fun loadMoreChartData() {
        val curDevice = device ?: return
        val deviceInfo: DeviceDetail = deviceInfo ?: return
        val type = chartType ?: return
        val curPresenter = presenter ?: return
        val millTs = currentMillis
        LogUtil.d(
            "device:{} info:{} type:{} millTs:{}",
            curDevice,
            deviceInfo,
            type,
            millTs
        )
        val repository = curPresenter.repository
        val model = curDevice.model
        val deviceId = curDevice.id
        val groupId = curDevice.getGroupId()
        // The day string is built from currentMillis, for example a tapped tally's ts becomes its
        // "yyyy-MM-dd" date. DEFAULT_VALUE (0) is sent as the fourth fetch argument.
        val millis = DateUtils.millis2String(millTs, "yyyy-MM-dd")
        repository.fetchTimelineForModel(model, deviceId, groupId, DEFAULT_VALUE.toLong(), type, millis)
            .map { CattaTimelineMapper(curDevice, millTs, type)(it as ChatMessageList) as MutableList<TypedItem> }
            .subscribe(ChartDetailListSubscriber(curPresenter, false, repository))
    }

    /**
     * Loads the summary chart. It picks an endpoint by model and type, adds fallbacks for errors,
     * converts times and lets ChartDetailRenderer emit the output observed by
     * DeviceChartDetailObserver.
     */
    fun loadChartData() {
        LogUtil.d("device:{} info:{}", device, deviceInfo)
        val curDevice = device ?: return
        val deviceInfo: DeviceDetail = deviceInfo ?: return
        val type = chartType ?: return
        val curPresenter = presenter ?: return
        LogUtil.d("device:{} info:{} type:{}", curDevice, deviceInfo, type)
        // The remote requests below ask for the last 7 days as beforeDays.
        val days = 7L
        val repository = curPresenter.repository
        // excreted 与 visit 共用一组接口，其余类型共用另一组
        val excretedOrVisit: Boolean = "excreted" == type || "visit" == type
        val model = curDevice.model
        val deviceId = curDevice.id
        val groupId = curDevice.getGroupId()
        val chartObservable: Observable<ChartInfo>
        // In the special environment no request or fallback is built, and the error flows straight
        // to the observer because the map and switchMap steps skip errors.
        if (AppInfo.isSpecialEnvironment()) {
            chartObservable = Observable.error { IllegalStateException() }
        } else {
            val remoteObservable: Observable<ChartInfo>
            // u10 uses settingStore paths (excreted count or clean count), u30 uses deviceStore
            // paths (visit detail or drink detail), and any other model errors with its name as
            // the message.
            if ("u10" == model) {
                val apiPaths = repository.remoteDatasource.settingStore
                // The capacity of 3 matches the three arguments put below.
                val arguments = HashMap<String, Any>(3)
                arguments["deviceId"] = deviceId
                arguments["beforeDays"] = days
                arguments["groupId"] = groupId
                val endpoint =
                    if (excretedOrVisit) apiPaths.excretedCountPath else apiPaths.cleanCountPath
                remoteObservable = HttpClient.getInstance().request(
                    apiPaths.buildUrl(endpoint),
                    arguments,
                    ChartInfo::class.java,
                    false
                )
            } else if ("u30" == model) {
                val apiPaths = repository.remoteDatasource.deviceStore
                val arguments = HashMap<String, Any>(3)
                arguments["deviceId"] = deviceId
                arguments["beforeDays"] = days
                arguments["groupId"] = groupId
                val endpoint =
                    if (excretedOrVisit) apiPaths.visitDetailPath else apiPaths.drinkDetailPath
                remoteObservable = HttpClient.getInstance().request(
                    apiPaths.buildUrl(endpoint),
                    arguments,
                    ChartInfo::class.java,
                    false
                )
            } else {
                remoteObservable = Observable.error { IllegalArgumentException(model) }
            }
            // doOnNext runs the attach function on each emitted ChartInfo before it continues. The
            // visit variant is used for excreted and visit, the info variant for the rest.
            val attachedObservable = if (excretedOrVisit) {
                remoteObservable.doOnNext(DeviceVisitInfoAttachFunction(model, repository, deviceId, groupId)::invoke)
            } else {
                remoteObservable.doOnNext(DeviceInfoAttachFunction(model, repository, deviceId, groupId)::invoke)
            }
            // On error the stream switches to a fallback. With useCache it uses
            // DeviceActionFunction with flag 0 for excreted or visit and 1 otherwise, and without
            // it ModelTask with 3 or 4 on the same split.
            chartObservable = if (repository.useCache) {
                attachedObservable.onErrorResumeNext(
                    DeviceActionFunction(repository, deviceId, groupId, model, if (excretedOrVisit) 0 else 1)
                )
            } else {
                attachedObservable.onErrorResumeNext(ModelTask(model, if (excretedOrVisit) 3 else 4))
            }
        }
        // Each endpoint group is paired with its own time mapper, SecondsToMillisMapper for
        // excreted and visit and TimeoutToMillisMapper for the rest.
        val needResource = if (excretedOrVisit) {
            chartObservable.map(SecondsToMillisMapper::invoke)
        } else {
            chartObservable.map(TimeoutToMillisMapper::invoke)
        }
        // switchMap drops the rendering of an older emission when a newer ChartInfo arrives.
        needResource.switchMap { ChartDetailRenderer(curPresenter, curDevice, type)(it!!) as Observable<Any> }
            .subscribe(DeviceChartDetailObserver(curPresenter, repository))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 22 with RESULT_OK counts. The chart reloads even if dismissing the
        // dialog throws.
        if (requestCode == 22 && Activity.RESULT_OK == resultCode) {
            try {
                catMatchDialog?.call("dismiss")
            } catch (e: Exception) {
                LogUtil.e(e)
            }
            loadChartData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the sticky DeviceDataReceiveEvent stops this device's data from being handed to
        // the next receiver that registers.
        EventBus.unregister(this)
        EventBus.removeSticky(DeviceDataReceiveEvent::class.java)
    }

    /**
     * A non-empty page gets its last ChatMessageItem marked as last, re-enables load more and is
     * appended. An empty page disables load more and appends a SimpleItem(4) only when the list is
     * non-empty and does not already end in type 4. For example, two empty pages in a row still
     * add only one.
     */
    fun renderListMore(list: List<TypedItem>) {
        LogUtil.d("renderListMore size:{}", list.size)
        if (!list.isEmpty()) {
            val last = list[list.size - 1]
            if (last is ChatMessageItem) {
                last.markLast()
            }
            refreshRecyclerView?.enableLoadMore()
            listItems.addAll(list)
        } else {
            refreshRecyclerView?.disableLoadMore()
            if (!listItems.isEmpty() && listItems[listItems.size - 1].getItemType() != 4) {
                listItems.add(SimpleItem(4))
            }
        }
        // One adapter refresh covers both branches.
        adapter?.notifyRefreshDataSetChanged()
    }

    /**
     * Closes the cat-match dialog after a cat is added, without reloading the chart.
     */
    override fun onAddCatCallback(catId: Long) {
        LogUtil.d("onAddCatCallback")
        try {
            catMatchDialog?.call("dismiss")
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    override fun onDelCatCallback() {
        LogUtil.d("onDelCatCallback")
    }

    companion object {
        /**
         * Used as the starting currentMillis and as the fixed fourth argument of
         * fetchTimelineForModel.
         */
        const val DEFAULT_VALUE: Int = 0
    }
}
