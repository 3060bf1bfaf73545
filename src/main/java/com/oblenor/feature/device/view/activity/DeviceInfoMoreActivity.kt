/*
 * Shows a scrollable list of extra device information: two version rows, a chart row, a model row,
 * and one day's timeline of entries with nested children, closed by a footer or an empty
 * placeholder. Requests go through the lazily built presenter's repository, and the public methods
 * updateData, refreshDeviceDetail and renderListMore rebuild the whole list, swap the timeline, or
 * add a page of older entries. itemList is the state all of them edit before notifying the
 * recycler adapter. The footer is kept as its last row so paging can insert before it and read the
 * entry at size minus two as the cursor. The device comes from the launching intent only for the
 * app widget source; otherwise it stays null until onDeviceDataReceive sets it.
 */
package com.oblenor.feature.device.view.activity

import app.device.model.Device
import app.device.model.DeviceDetail
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.device.model2.ChartListEntity
import app.device.model2.ContentEntity
import app.device.model2.ChatMessageItem
import app.device.model2.DeviceModelInfo
import app.device.model2.DeviceMoreDaily
import app.device.model2.DeviceInfoBundle
import app.device.model2.DeviceMoreWeeklyEntity
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.DeviceVersionItem
import com.oblenor.common.entity.SimpleItem
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.MoreStation
import com.oblenor.common.widget.Toolbar
import com.oblenor.feature.device.presenter.DeviceInfoMorePresenter
import com.oblenor.feature.device.widget.recyclerView.PullRefreshRecyclerView
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.callback.WeightListener
import app.device.listener.DeviceInfoMoreFactory
import app.support.DateUtil
import app.routes.DeviceRoutes
import app.device.subscriber.DeviceInfoMoreObserver3
import subscriber.RefreshTimelineObserver
import device.dialog.TipDialog
import ui.recycler.RefreshCallback
import java.util.LinkedList

/**
 * Activity for the extra-information list; it is registered in onCreate as the list's refresh
 * listener, which is how onLoadMore and onRefresh are reached.
 */
class DeviceInfoMoreActivity : BaseCompatActivity(), WeightListener, DeviceDataReceiveEvent,
    RefreshCallback {

    /**
     * Target device; every request needs its id and groupId, and updateData requires it to be
     * non-null. It is set from the intent only for the app widget source and replaced by
     * onDeviceDataReceive.
     */
    var device: Device? = null
    /**
     * Identifier parsed from the intent and sent with every timeline request.
     */
    private var identifier: String = ""

    private var recyclerView: PullRefreshRecyclerView? = null
    private var toolbar: Toolbar? = null

    /**
     * Rows in display order: version rows, chart, model info, timeline entries with their
     * children, then a footer or a placeholder. Paging relies on the footer being the last row.
     */
    val itemList = LinkedList<TypedItem>()
    /**
     * Bundle kept from updateData while windowShowedCount is 1; onResume replays it instead of
     * reloading.
     */
    private var cachedData: DeviceInfoBundle? = null

    /**
     * Info type from the intent, used only to pick the title; it is -1 until onCreate parses it.
     */
    var sourceType = -1
    val MAX_DAY = 6
    /**
     * Selected day, where MAX_DAY means today; a day click replaces it with the clicked position.
     */
    var dayIndex = MAX_DAY

    // app_widget标识
    private var fromSource: String = ""

    /**
     * 选中那一天的日期：从今天往前推 (MAX_DAY - dayIndex) 天
     */
    private fun getTime(): String {
        // Example: dayIndex 4 gives (6 - 4) * 86,400,000 = 172,800,000 ms, two days before the
        // adjusted now. The product is an Int; for dayIndex 0 it is 518,400,000, which fits.
        val chooseDayMillis = DateUtil.getAdjustedMillis() - (MAX_DAY - dayIndex) * 24 * 60 * 60 * 1000
        val time = DateUtils.millis2String(chooseDayMillis, "yyyy-MM-dd")
        return time
    }

    /**
     * 刷新设备详情的时间
     */
    fun refreshDeviceDetail(timeLines: List<TypedItem>) {
        // 刷新的时候清空之前的时间线、页脚和空数据项
        for (i in itemList.indices.reversed()) {
            // Walks backwards so removals do not shift the indices still to be visited; only rows
            // of these three types are taken out.
            if (itemList[i] is ChatMessageItem || itemList[i] is ContentEntity || itemList[i] is SimpleItem) {
                itemList.remove(itemList[i])
                recyclerView?.adapter?.notifyItemRemoved(i)
                recyclerView?.adapter?.notifyItemRangeChanged(i, 1)
            }
        }
        // A non-empty result rebuilds the timeline with a footer and allows paging. An empty one
        // adds placeholder SimpleItem(10) and switches paging off.
        if (timeLines.isNotEmpty()) {
            val list = LinkedList<TypedItem>()

            // 添加timeline的数据
            for (i in timeLines.indices) {
                (timeLines[i] as? ChatMessageItem)?.let {
                    // Only the first entry of a fresh timeline is marked as top; pages added by
                    // renderListMore are not.
                    if (i == 0) {
                        it.markTop()
                    }
                    list.add(it)

                    // 子项也添加进列表
                    it.items?.takeIf {
                        it.isNotEmpty()
                    }?.let { items ->
                        for (j in items.indices) {
                            // Each child is flagged as a child, takes its parent's id and the
                            // device model, and the last child of the group gets markItemsLast.
                            // Entries in timeLines that are not ChatMessageItem are skipped.
                            items.get(j).apply {
                                markChild()
                                id = it.id
                                deviceModel = device?.model
                                if(j == items.size - 1) {
                                    markItemsLast()
                                }
                            }?.let { item ->
                                list.add(item)
                            }
                        }
                    }
                }
            }
            LogUtil.d("refreshDeviceDetail is {}", list)
            itemList.addAll(list)

            // Footer row after the new timeline; renderListMore inserts before it and changes its
            // text when nothing more comes.
            ContentEntity().apply {
                content = StringUtils.getString(R.string.device_information_timeline_footer_content)
            }.let {
                itemList.add(it)
            }
            recyclerView?.adapter?.notifyDataSetChanged()
            recyclerView?.setEnablePullLoad(true)
        } else {
            recyclerView?.setEnablePullLoad(false)
            itemList.add(SimpleItem(10))
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Handles a page of older entries. It first clears the loading state, then either inserts the
     * page or marks the end of the list.
     */
    fun renderListMore(timeLines: List<TypedItem>) {
        recyclerView?.apply {
            if (isPullLoadEnabled && isLoadingMore) {
                isLoadingMore = false
            }
        }
        if (timeLines.isNotEmpty()) {
            // 插入数据
            val index = itemList.size - 1
            val list = LinkedList<TypedItem>()
            for (i in timeLines.indices) {
                (timeLines[i] as? ChatMessageItem)?.let {
                    list.add(it)

                    // 子项也添加进列表
                    it.items?.takeIf {
                        it.isNotEmpty()
                    }?.let { items ->
                        for (j in items.indices) {
                            items.get(j).apply {
                                markChild()
                                id = it.id
                                deviceModel = device?.model
                                if(j == items.size - 1) {
                                    markItemsLast()
                                }
                            }?.let { item ->
                                list.add(item)
                            }
                        }
                    }
                }
            }
            itemList.addAll(index, list)
            LogUtil.d("renderListMore itemList is {}", itemList)
            recyclerView?.setEnablePullLoad(true)
        } else {
            // 列表没有更多数据
            recyclerView?.setEnablePullLoad(false)
            LogUtil.d("renderListMore itemList is {}", itemList)
            // Index size - 2 is the last row before the footer; if it is a timeline entry it is
            // marked as last, and the footer text becomes a no-more notice.
            if (itemList[itemList.size - 2] is ChatMessageItem) {
                (itemList[itemList.size - 2] as ChatMessageItem).apply {
                    markLast()
                }
            }
            if (itemList.isNotEmpty() && (itemList[itemList.size - 1] is ContentEntity)) {
                (itemList[itemList.size - 1] as ContentEntity).apply {
                    content = "没有更多了"
                }
            }
        }
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    private val presenter: DeviceInfoMorePresenter by lazy { DeviceInfoMoreFactory(this).invoke() as DeviceInfoMorePresenter }

    /**
     * Rebuilds the whole list from a bundle and returns early if its more-info part is null. It
     * requires device to be set with a non-null model, or the !! or the cast to TypedItem throws.
     */
    fun updateData(deviceInfoEntities: DeviceInfoBundle) {
        LogUtil.d("updateData is {}", deviceInfoEntities)
        if (deviceInfoEntities?.deviceMoreInfoEntity == null) {
            return
        }

        if (!StringUtils.isEmpty(deviceInfoEntities.deviceMoreInfoEntity?.title)) {
            toolbar?.setTitleText(deviceInfoEntities.deviceMoreInfoEntity?.title)
        }

        // Only the first window show caches the bundle; onResume replays this copy rather than
        // reloading.
        if (this.windowShowedCount == 1) {
            cachedData = deviceInfoEntities
        }
        itemList.clear()

        // 固件信息模型
        val deviceVersionItem: DeviceVersionItem =
                deviceInfoEntities.deviceMoreInfoEntity!!.dailyData ?: DeviceMoreDaily()
        // Missing daily or weekly data falls back to an empty item, so these two rows are always
        // present.
        deviceVersionItem.deviceModel = device?.model ?: null
        itemList.add(deviceVersionItem)

        // 硬件信息模型
        val hardwareVersionItem: DeviceVersionItem =
                deviceInfoEntities.deviceMoreInfoEntity!!.weeklyData ?: DeviceMoreWeeklyEntity()
        hardwareVersionItem.deviceModel = device?.model ?: null
        itemList.add(hardwareVersionItem)

        // 图表信息模型
        val chartListEntity = ChartListEntity()
        // The chart row is always added; its model and list are set only when the bundle has a
        // chart list.
        deviceInfoEntities.deviceMoreInfoEntity!!.chartList?.let {
            chartListEntity.deviceModel = device?.model ?: null
            chartListEntity.chartList = it
        }
        itemList.add(chartListEntity)

        // 设备APP默认的model模型
        var modelInfo = device!!.model?.let {
            DeviceModelInfo(it)
        }
        itemList.add(modelInfo as TypedItem)

        // With a non-empty timeline list, entries and their children are appended as in
        // refreshDeviceDetail, with the first marked top. Otherwise placeholder SimpleItem(10)
        // takes their place.
        deviceInfoEntities.deviceTimeline?.takeIf { it?.list!=null&&it?.list!!.isNotEmpty() }?.let {
            // 设置时间线
            it.list!!.get(0).markTop()
            for (i in it.list!!.indices) {
                itemList.add(it.list!!.get(i))

                // 子项也添加进列表
                it.list!!.get(i).items?.takeIf {
                    it.isNotEmpty()
                }?.let { items ->
                    for (j in items.indices) {
                        items.get(j).apply {
                            markChild()
                            id = it.list!!.get(i).id
                            deviceModel = device?.model
                            if(j == items.size - 1) {
                                markItemsLast()
                            }
                        }?.let { item ->
                            itemList.add(item)
                        }
                    }
                }
            }
        } ?: run {
            itemList.add(SimpleItem(10))
        }
        // 拼接文案
        if (itemList[itemList.size - 1] is ChatMessageItem) {
            // 列表可以加载更多数据
            recyclerView?.setEnablePullLoad(true)
            // The footer and paging are enabled only when the list ends with a ChatMessageItem.
            // After the placeholder, paging stays off and no footer is added.
            ContentEntity().apply {
                content = StringUtils.getString(R.string.device_information_timeline_footer_content)
            }.let {
                itemList.add(it)
            }
        } else {
            // 列表数据已经加载完毕
            recyclerView?.setEnablePullLoad(false)
        }

        // 列表展示数据
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Maps sourceType and model to a title resource. Types 2 and 3 differ for "u20" and "u31",
     * type 4 has a title only for "u20", and type 1 applies to any model. Every other combination
     * yields 0.
     */
    override fun getTitleResId(): Int = when (sourceType) {
            1 -> R.string.device_information_chart_title
            2 -> {
                if (device?.model == "u20")
                    R.string.device_information_chart_catfeeder_title_1
                else if (device?.model == "u31")
                    R.string.device_information_chart_catspring_mini_title_1
                else 0
            }
            3 -> {
                if (device?.model == "u20" ) {
                    R.string.device_information_chart_catfeeder_title_2
                } else if (device?.model == "u31") {
                    R.string.device_information_chart_catspring_mini_title_2
                } else 0
            }
            4 -> {
                if (device?.model == "u20" ) {
                    R.string.device_information_chart_catfeeder_title_3
                } else 0
            }
            else -> 0
        }

    /**
     * Widget launches with a known device go to the device info screen with its id, group and
     * source, then finish. All other cases use the default back handling.
     */
    override fun goBack() {
        // 从app_widget进入时返回设备信息页
        if(fromSource == "app_widget" && device != null) {
            device!!.let {
                DeviceRoutes.infoStation().apply {
                    deviceId = it.id
                    groupId = it.groupId
                    from = fromSource
                    startAnimal = 4
                    backAnimal = 2
                }.start(this)
                finish()
            }
        } else {
            super.goBack()
        }
    }

    /**
     * Loads older entries only when the row before the footer is a timeline entry. Its id is the
     * cursor, the day comes from getTime, and the result goes to DeviceInfoMoreObserver3 with the
     * presenter.
     */
    override fun onLoadMore() {
        if (itemList.isNotEmpty() && itemList[itemList.size - 2] is ChatMessageItem) {
            identifier?.let { id ->
                device?.let { info ->
                    presenter.repository.fetchRecordsByIdentifier(
                        getTime(),
                        id,
                        info.id,
                        info.groupId,
                        (itemList[itemList.size - 2] as ChatMessageItem).id
                    ).subscribe(DeviceInfoMoreObserver3(presenter))
                }
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.item_day -> {
                val ts = v.getTag(R.id.id_view_data)
                val position = v.getTag(R.id.id_position)
                LogUtil.d("onClick ts is {},position is {}", ts, position)
                // Ignores clicks whose tags are not a Long and an Int, or that arrive before a
                // device is known; only the position is used afterwards.
                if (ts !is Long || position !is Int || device == null) {
                    return
                }
                dayIndex = position
                // Reloads the chosen day with cursor 0L. The result goes to
                // RefreshTimelineObserver, not the paging observer used by onLoadMore.
                presenter.repository.fetchRecordsByIdentifier(getTime(), identifier, device!!.id, device!!.groupId, 0L)
                    .subscribe(RefreshTimelineObserver(presenter))
            }

            // The footer row also works as a manual load-more button.
            R.id.tv_footer -> {
                onLoadMore()
            }

            R.id.tv_left_name, R.id.tv_middle_name, R.id.tv_right_name -> {
                var header = v.getTag(R.id.id_view_holder)
                var data = v.getTag(R.id.id_view_data)
                data?.let {
                    // Shows the tip dialog only when the cell's header tag text equals the
                    // force-content string and its data is non-empty.
                    if(header?.toString() == StringUtils.getString(R.string.device_more_catta_force_content)) {
                        if(!StringUtils.isEmpty(data.toString())) {
                            // 处理tip点击
                            val dialog = TipDialog(this)
                            dialog.content = data.toString()
                            dialog.show()
                        }
                    }
                }
            }

            else -> {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Parses the launch intent. The device is taken from it only for the app widget source, so
        // other launches start with no device and skip the initial load below.
        MoreStation().also { it.parseIntent(intent) }.let {
            // app_widget标识
            fromSource = if (StringUtils.isEmpty(it.from)) "" else it.from
            if(fromSource == "app_widget") {
                (it.device as? Device)?.let {
                    device = it
                }
            }
            identifier = it.identifier
            sourceType = it.infoType
        }

        setContentView(R.layout.device_activity_info_more)
        // Registers for events so onDeviceDataReceive can set the device.
        EventBus.register(this)
        recyclerView = findViewById(R.id.rv_info)
        toolbar = findViewById(R.id.toolbar)

        // 初始化RecyclerView
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(this@DeviceInfoMoreActivity)
            // Pull refresh stays off; pull load is switched on only once a timeline with a footer
            // is shown.
            setEnablePullRefresh(false)
            setEnablePullLoad(false)
            setOnRefreshListener(this@DeviceInfoMoreActivity)
            adapter = DeviceInfoMoreActivityOnCreateClosure(this@DeviceInfoMoreActivity)
        }
        device?.let {
            // Initial load for today, since dayIndex starts at MAX_DAY.
            presenter.loadDeviceInfo(it.id, it.groupId, identifier, getTime())
        }
    }

    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        // Only replaces the device; no load is triggered here.
        this@DeviceInfoMoreActivity.device = device
    }

    override fun onResume() {
        super.onResume()
        // Later shows reload the currently selected day; the first show replays the bundle cached
        // by updateData, if there is one.
        if (this.windowShowedCount > 1) {
            device?.let {
                presenter.loadDeviceInfo(it.id, it.groupId, identifier!!, getTime())
            }
        } else if(cachedData!=null){
            updateData(cachedData!!)
        }
    }

    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(enterAnim, exitAnim)
        // Widget launches set animType 2 on every transition.
        if(fromSource == "app_widget") {
            animType = 2
        }
    }

    /**
     * Has no work because pull refresh is disabled in onCreate.
     */
    override fun onRefresh() {
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
