/*
 * Shows one device's status page as a single pull-to-refresh list. The list holds a top banner for
 * unbound, offline or warning states, a lock or guide overlay, product-specific info and supply
 * rows, and a day-by-day event timeline that pages. DeviceInformationPresenter answers through the
 * DeviceInformationView callbacks, which rebuild or extend the shared itemList and then notify the
 * inline adapter; the adapter picks holders by entity class, item type and device product.
 * Clickable holder views all get topBarClickListener, and onClick branches on the view id, usually
 * publishing the current device and detail on an EventBus channel before starting a route. Loads
 * run on view creation, on becoming visible, on pull refresh, on a matching push message and on
 * device change, and EventBus registration made in createContentView is undone in onDestroy.
 */
package com.oblenor.feature.device.view.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.lib.eventbus.EventBus
import clock.Clock
import com.oblenor.common.app.BaseCompatFragment
import app.device.model.Device as DeviceEntity
import app.device.model.DeviceDetail as DeviceInfoEntity
import app.device.model.LockInfo as GuideActionEntity
import app.device.model2.StepDialog as GuideStepEntity
import com.oblenor.common.event.CatInfoChangeEvent
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.event.PermissionsEvent
import com.oblenor.common.event.PushMessageEvent
import com.oblenor.common.tools.AppTools
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.feature.device.event.DeviceExplainEvent
import com.oblenor.feature.device.event.DeviceInfoUpdateEvent
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.dialog.DeviceRemindDialog
import com.oblenor.feature.device.view.dialog.DeviceFirstMealDialog
import com.oblenor.feature.device.view.viewholder.DeviceInfoChartHolder
import com.oblenor.feature.device.view.viewholder.DeviceInfoTimeLineHeadViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationCatsringMiniHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationCattaInfoHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationFooterHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationInfoHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationLocationHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationStatusHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationSupplyCatspringHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationSupplyHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationTimeLineViewHolder
import com.oblenor.feature.device.widget.recyclerView.PullRefreshRecyclerView
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.ReflectUtils
import com.oblenor.lib.utils.SizeUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.dialog.ConfirmDialog2
import app.dialog.DialogListener
import contract.DeviceInformationView
import app.remind.RemindRepository
import app.remind.RemindManager
import com.oblenor.lib.ui.widget.dialog.BaseDialog2
import device.dialog.DeviceForceCleanDialog
import device.dialog.DispensePickerDialog
import device.dialog.IndexSelectListener
import app.device.model2.DeviceModelInfo as ChartEntity
import entity.DeviceChangeEntity
import app.device.model2.DeviceViewState as DeviceInformationEntity
import entity.FirstMealEntity
import app.device.model2.ContentEntity as FooterEntity
import app.device.model2.DeviceSupply as ServiceItemEntity
import app.device.model2.ChatMessageItem as TimelineEntity
import helper.PrefsProvider
import app.support.ToastHelper
import com.oblenor.common.entity.SimpleItem as EmptyItemEntity
import com.oblenor.common.entity.TypedItem as ItemEntity
import com.oblenor.common.entity.Packet
import org.json.JSONObject
import app.device.controller.DeviceRepository
import app.routes.DeviceRoutes
import app.routes.RouteResolver
import app.support.VersionComparator
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale

class DeviceInformationFragment : BaseCompatFragment(), DeviceInformationView, PermissionsEvent,
    PushMessageEvent,
    PullRefreshRecyclerView.OnRefreshListener,
    CatInfoChangeEvent {
    private var recyclerView: PullRefreshRecyclerView? = null
    private var offlineView: View? = null
    private var offlineTextView: TextView? = null
    private var arrowImage: ImageView? = null
    private var lockView: View? = null

    /**
     * The device this page shows. Every load call is skipped while it is null, but
     * showDeviceInformation and many onClick branches dereference it with !!, so it has to be set
     * before presenter results arrive.
     */
    var device: DeviceEntity? = null
    /**
     * Detail taken from the last view state in showDeviceInformation. It is republished on
     * DeviceInfoUpdateEvent on visibility and refresh, and most onClick branches need it non-null
     * before they publish or navigate.
     */
    private var deviceInfo: DeviceInfoEntity? = null
    /**
     * Minimum time in milliseconds the refresh spinner stays up after a pull refresh, enforced in
     * hideLoading against lastRefreshTime.
     */
    private val refreshDelay = 1000L
    /**
     * Set to the current time in onRefresh and reset to 0 by hideLoading; while it is 0,
     * hideLoading sees a huge duration and stops the spinner at once.
     */
    private var lastRefreshTime: Long = 0L
    private var pendingDialog: BaseDialog2? = null
    /**
     * The whole last view state, kept beside deviceInfo; the cl_offline and tv_location branches
     * read its nested detail rather than deviceInfo.
     */
    private var deviceInfoEntity: DeviceInformationEntity? = null
    /**
     * Backing list of the adapter. When the timeline is present the last element is a footer, so
     * the second-last element is the last timeline entry; onLoadMore, renderListMore and
     * showDeviceInformation all rely on that layout.
     */
    private val itemList: LinkedList<ItemEntity> = LinkedList()

    /**
     * Built on the first getPresenter call, so PresenterFactory reads parentFragment only when the
     * presenter is first needed, not when this fragment is constructed.
     */
    private val lazyPresenter = lazy(PresenterFactory(this))
    /**
     * Reflective handle to the cat match dialog, created once by showCatMatchDialog and reused;
     * list reloads and several callbacks dismiss it through dismissCatMatchDialog.
     */
    private var catMatchDialog: ReflectUtils? = null

    /**
     * Day position of today; the timeline head holder rebinds only while selectedIndex equals this
     * value.
     */
    private val timelineHeadIndex = 6
    /**
     * Chosen day position, set from the day tag in the item_day branch. Starts at 6, which
     * getQueryDate turns into today's date.
     */
    private var selectedIndex = 6

    companion object {
        /**
         * Used both as the index passed to onDeviceInfoUpdate and, widened to Long, as the zero
         * fallback for ids read from push JSON or a missing device.
         */
        const val INITIAL_INDEX = 0
    }

    /**
     * Function object handed to lazy, so the presenter is created by invoke with this fragment as
     * its view.
     */
    private class PresenterFactory(private val fragment: DeviceInformationFragment) :
        () -> DeviceInformationPresenter {
        override fun invoke(): DeviceInformationPresenter {
            val parent = fragment.parentFragment
            // Inside a DeviceInfoFragment the parent presenter's repository instance is shared
            // with this presenter; anywhere else a standalone DeviceRepository with its own remind
            // manager and remind repository is built.
            val pageSummary = if (parent is DeviceInfoFragment)
                parent.presenter.repository
            else
                DeviceRepository(RemindManager(), RemindRepository())
            return DeviceInformationPresenter(fragment, pageSummary)
        }
    }

    /**
     * Single access point to the lazily created presenter; every load and command in this class
     * goes through it.
     */
    fun getPresenter(): DeviceInformationPresenter = lazyPresenter.value

    fun getQueryDate(): String {
        // Subtracts whole days from now by the distance of selectedIndex from 6. Example:
        // selectedIndex 6 gives today, and selectedIndex 4 gives now minus 2 × 86400000 ms, the
        // date two days back, formatted as yyyy-MM-dd.
        return DateUtils.millis2String(Clock.now() - (6 - selectedIndex) * 86400000, "yyyy-MM-dd")
    }

    override fun notifyVisibleToUserChanged(visible: Boolean) {
        // Both spinners are stopped on every visibility change, shown or hidden, before any reload
        // starts.
        super.notifyVisibleToUserChanged(visible)
        recyclerView?.stopLoadMore()
        recyclerView?.stopRefresh()
        if (visible) {
            device?.let { getPresenter().loadDeviceInformation(it, getQueryDate(), true) }
            // Besides reloading, the cached detail is pushed again to DeviceInfoUpdateEvent
            // listeners so they see it before the fresh load returns.
            deviceInfo?.let {
                val info = EventBus.get(DeviceInfoUpdateEvent::class.java)
                info.onDeviceInfoUpdate(device!!, it, INITIAL_INDEX)
            }
        }
    }

    override fun onMessagePush(message: Packet?) {
        LogUtil.d("onMessagePush message:{}", message)
        // Pushes that arrive while hidden are dropped; notifyVisibleToUserChanged reloads when the
        // page becomes visible again.
        if (!isVisibleToUser) {
            return
        }
        message?.let {
            // Only the device update uri is handled; any other payload uri is ignored.
            if ("/action/device/update" == it.payload?.uri) {
                // 更新
                val json = JSONObject(String(it.payload.body, Charsets.UTF_8))
                // The body is read as UTF-8 JSON; a missing deviceId or groupId falls back to 0.
                val deviceId = json.optLong("deviceId", INITIAL_INDEX.toLong())
                val groupId = json.optLong("groupId", INITIAL_INDEX.toLong())
                LogUtil.d(
                    "onMessagePush message:{}, curDeviceid is {},groupid is {}",
                    it,
                    device?.deviceId,
                    device?.groupId
                )
                // Both ids must equal the current device's. With no device set, the nullable ids
                // never equal a parsed Long, so nothing reloads.
                val isMyDevice = deviceId == device?.deviceId && groupId == device?.groupId
                if (isMyDevice) {
                    device?.let { current -> getPresenter().loadDeviceInformation(current, getQueryDate(), true) }
                }
            }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.device_info_information_fragment, container, false)
        // Registration here is matched by EventBus.unregister in onDestroy.
        EventBus.register(this)
        recyclerView = view.findViewById(R.id.rv_info)
        offlineView = view.findViewById(R.id.cl_offline)
        // The offline banner, the lock overlay and its jump button share the same listener;
        // onClick tells them apart by cl_offline, btn_jump and the fallback branch.
        offlineView?.setOnClickListener(topBarClickListener)
        offlineTextView = view.findViewById(R.id.tv_offline)
        lockView = view.findViewById(R.id.dialog_lock)
        arrowImage = view.findViewById(R.id.iv_arrow)
        lockView?.setOnClickListener(topBarClickListener)
        lockView?.findViewById<View>(R.id.btn_jump)?.setOnClickListener(topBarClickListener)
        // Enables both pull directions; this fragment is the OnRefreshListener, so pulls reach
        // onRefresh and onLoadMore.
        recyclerView?.apply {
            setmEnablePullLoad(true)
            setIsHomeHeader(false)
            setOnRefreshListener(this@DeviceInformationFragment)
            setNeedLongClick(false)
            setmEnablePullRefresh(true)
            layoutManager = LinearLayoutManager(this@DeviceInformationFragment.context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

                override fun getItemCount(): Int {
                    return itemList.size
                }

                override fun getItemViewType(position: Int): Int {
                    // Timeline entries are forced to type 7 and chart entries to type 6 whatever
                    // their itemType; every other entity supplies its own itemType, which
                    // onCreateViewHolder maps to a holder.
                    return when (itemList[position]) {
                        is TimelineEntity -> {
                            7
                        }

                        is ChartEntity -> {
                            6
                        }

                        else -> {
                            itemList[position].itemType
                        }
                    }
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

                    // Each branch binds the item and then attaches topBarClickListener to the
                    // holder's clickable parts, so clicks land in onClick by view id. A holder
                    // type with no branch here is left unbound.
                    when (holder) {
                        is DeviceInformationLocationHolder -> {
                            holder.bind(itemList[position])
                            holder.locationText.setOnClickListener(topBarClickListener)
                        }

                        is DeviceInformationTimeLineViewHolder -> {
                            // The last timeline row in the list gets rounded bottom corners, a
                            // visible bottom shadow and 44dp bottom padding. Every other row is
                            // flat, with no shadow and only side margins; the layout params are
                            // written back in both cases.
                            val entity = itemList[position]
                            holder.render(itemList[position])
                            val lp = holder.itemView.layoutParams
                            // Type 7 and 9 holders are created with plain LayoutParams, so they
                            // are wrapped in MarginLayoutParams here before margins can be set.
                            val mlp = if (lp is ViewGroup.MarginLayoutParams) {
                                lp
                            } else {
                                ViewGroup.MarginLayoutParams(lp)
                            }
                            LogUtil.d("DeviceTimelineEntity is position:{}", position)
                            // itemCount - 1 is the last adapter position. When a footer is present
                            // it takes that position, so this styling applies only to a timeline
                            // entry that really ends the list.
                            if (entity is TimelineEntity && position == itemCount - 1) {
                                LogUtil.d("DeviceTimelineEntity is :{}", entity)
                                mlp.setMargins(SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(10f), SizeUtils.dp2px(16f))
                                holder.itemView.layoutParams = mlp
                                holder.shadowLayout.setSpecialCorner(
                                    0, 0, SizeUtils.dp2px(10f), SizeUtils.dp2px(10f)
                                )
                                holder.shadowLayout.setShadowHiddenBottom(false)
                                holder.shadowLayout.setShadowHiddenTop(true)
                                holder.shadowLayout.setShadowOffsetY(SizeUtils.dp2px(4f).toFloat())
                                holder.itemView.setPadding(
                                    SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(10f), SizeUtils.dp2px(44f)
                                )
                            } else {
                                holder.shadowLayout.setSpecialCorner(0, 0, SizeUtils.dp2px(0f), SizeUtils.dp2px(0f))
                                holder.shadowLayout.setShadowHiddenBottom(true)
                                holder.shadowLayout.setShadowHiddenTop(true)
                                holder.shadowLayout.setShadowOffsetY(0f)
                                mlp.setMargins(SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(10f), 0)
                            }
                            LogUtil.d("DeviceTimelineEntity is bottomMargin:{}", mlp.bottomMargin)
                            holder.itemView.layoutParams = mlp
                        }

                        is DeviceInfoTimeLineHeadViewHolder -> {
                            // The head row only re-renders while today is selected; for any other
                            // day its bound content is left as it was.
                            if (selectedIndex == timelineHeadIndex) {
                                holder.render(itemList[position])
                            }
                        }

                        is DeviceInformationStatusHolder -> {
                            holder.bind(itemList[position])
                            holder.powerText.setOnClickListener(topBarClickListener)
                            holder.powerIcon.setOnClickListener(topBarClickListener)
                            holder.lockIcon.setOnClickListener(topBarClickListener)
                            holder.powerProgress.setOnClickListener(topBarClickListener)
                            holder.disturbIcon.setOnClickListener(topBarClickListener)
                        }

                        is DeviceInformationInfoHolder -> {
                            holder.bind(itemList[position])
                            holder.leftLayout.setOnClickListener(topBarClickListener)
                            holder.modeIcon.setOnClickListener(topBarClickListener)
                            holder.middleLayout.setOnClickListener(topBarClickListener)
                            holder.modeContent.setOnClickListener(topBarClickListener)
                            holder.workIcon.setOnClickListener(topBarClickListener)
                            holder.workContent.setOnClickListener(topBarClickListener)
                            holder.rightLayout.setOnClickListener(topBarClickListener)
                        }

                        is DeviceInformationSupplyHolder -> {
                            holder.bind(itemList[position])
                            holder.llLeft.setOnClickListener(topBarClickListener)
                            holder.llRight.setOnClickListener(topBarClickListener)
                        }

                        is DeviceInfoChartHolder -> {
                            holder.bind(itemList[position])
                            holder.moreView.setOnClickListener(topBarClickListener)
                        }

                        is DeviceInformationFooterHolder -> {
                            holder.render(itemList[position])
                            holder.footerText.setOnClickListener(topBarClickListener)
                        }

                        is DeviceInformationCattaInfoHolder -> {
                            holder.bind(itemList[position])
                            holder.autoCoverIcon.setOnClickListener(topBarClickListener)
                            holder.cattaCleanIcon.setOnClickListener(topBarClickListener)
                            holder.autoCleanIcon.setOnClickListener(topBarClickListener)
                            holder.cattaModeIcon.setOnClickListener(topBarClickListener)
                            holder.modeCleanText.setOnClickListener(topBarClickListener)
                            holder.cattaModeText.setOnClickListener(topBarClickListener)
                            holder.autoCoverText.setOnClickListener(topBarClickListener)
                            holder.cattaCleanText.setOnClickListener(topBarClickListener)
                            holder.leftLayout.setOnClickListener(topBarClickListener)
                            holder.middleLayout.setOnClickListener(topBarClickListener)
                            holder.rightLayout.setOnClickListener(topBarClickListener)
                        }

                        is DeviceInformationCatsringMiniHolder -> {
                            holder.bind(itemList[position])
                            holder.leftLayout.setOnClickListener(topBarClickListener)
                            holder.rightLayout.setOnClickListener(topBarClickListener)
                            holder.enduranceIcon.setOnClickListener(topBarClickListener)
                            holder.enduranceLabel.setOnClickListener(topBarClickListener)
                            holder.continuedIcon.setOnClickListener(topBarClickListener)
                            holder.continuedLabel.setOnClickListener(topBarClickListener)
                            holder.inductionIcon.setOnClickListener(topBarClickListener)
                            holder.inductionLabel.setOnClickListener(topBarClickListener)
                        }

                        is DeviceInformationSupplyCatspringHolder -> {
                            holder.bind(itemList[position])
                            holder.clCatspringLeft.setOnClickListener(topBarClickListener)
                            holder.clCatspringRight.setOnClickListener(topBarClickListener)
                            holder.clCatspringValue.setOnClickListener(topBarClickListener)
                        }
                    }
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): RecyclerView.ViewHolder {
                    // Types 1 to 8 map to fixed layouts except 3 and 4, which depend on device
                    // product; 10 is the empty-day placeholder and any unknown type gets a bare
                    // EmptyViewHolder.
                    return when (viewType) {
                        1 -> DeviceInformationLocationHolder(
                            LayoutInflater.from(activity).inflate(
                                R.layout.device_fragment_information_location,
                                parent,
                                false
                            )
                        )

                        2 -> DeviceInformationStatusHolder(
                            LayoutInflater.from(activity).inflate(
                                R.layout.device_fragment_information_status,
                                parent,
                                false
                            )
                        )

                        3 -> {
                            // Info row layout by product: catta and catspring_mini have their own
                            // holders, while catfeeder and any other product share the catfeeder
                            // info layout.
                            when (device?.product) {
                                "catfeeder" -> {
                                    DeviceInformationInfoHolder(
                                        LayoutInflater.from(activity).inflate(
                                            R.layout.device_fragment_information_catfeeder_info,
                                            parent,
                                            false
                                        )
                                    )
                                }

                                "catta" -> {
                                    DeviceInformationCattaInfoHolder(
                                        LayoutInflater.from(activity)
                                            .inflate(
                                                R.layout.device_fragment_information_catta_info,
                                                parent,
                                                false
                                            )
                                    )
                                }

                                "catspring_mini" -> {
                                    DeviceInformationCatsringMiniHolder(
                                        LayoutInflater.from(activity)
                                            .inflate(
                                                R.layout.device_fragment_information_catspring_mini_info,
                                                parent,
                                                false
                                            )
                                    )
                                }

                                else -> {
                                    DeviceInformationInfoHolder(
                                        LayoutInflater.from(activity).inflate(
                                            R.layout.device_fragment_information_catfeeder_info,
                                            parent,
                                            false
                                        )
                                    )
                                }
                            }
                        }

                        4 -> {
                            // Supply row by product: the catspring family uses the supply layout
                            // with its own holder, while catta, catfeeder and unknown products use
                            // the allowance layout.
                            when (device?.product) {
                                "catta", "catfeeder" -> {
                                    DeviceInformationSupplyHolder(
                                        LayoutInflater.from(activity).inflate(
                                            R.layout.device_fragment_information_allowance,
                                            parent,
                                            false
                                        )
                                    )
                                }

                                "catspring_mini", "catspring" -> {
                                    DeviceInformationSupplyCatspringHolder(
                                        LayoutInflater.from(activity).inflate(
                                            R.layout.device_fragment_information_supply,
                                            parent,
                                            false
                                        )
                                    )
                                }

                                else -> {
                                    DeviceInformationSupplyHolder(
                                        LayoutInflater.from(activity).inflate(
                                            R.layout.device_fragment_information_allowance,
                                            parent,
                                            false
                                        )
                                    )
                                }
                            }
                        }

                        5 -> DeviceInfoChartHolder(
                            LayoutInflater.from(activity).inflate(
                                R.layout.device_fragment_information_chart,
                                parent,
                                false
                            )
                        )

                        // Type 6 is the timeline head, which also serves chart entities because
                        // getItemViewType maps ChartEntity to 6; the holder gets this fragment as
                        // its second argument.
                        6 -> DeviceInfoTimeLineHeadViewHolder(
                            LayoutInflater.from(activity).inflate(
                                R.layout.device_fragment_information_timeline_head,
                                parent,
                                false
                            ), this@DeviceInformationFragment
                        )

                        // Types 7 and 9 share the timeline row. Replacing the layout params with
                        // plain match-parent and wrap-content params is why onBindViewHolder wraps
                        // them as margin params before use.
                        7, 9 -> DeviceInformationTimeLineViewHolder(
                            LayoutInflater.from(activity).inflate(
                                R.layout.device_fragment_information_timeline_item,
                                parent,
                                false
                            )
                        ).apply {
                            itemView.layoutParams =
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )

                            // The holder keeps the listener for its own inner views, and the whole
                            // row is clickable as well.
                            clickListener = topBarClickListener
                            itemView.setOnClickListener(topBarClickListener)
                        }

                        8 -> DeviceInformationFooterHolder(
                            LayoutInflater.from(activity).inflate(
                                R.layout.device_information_info_timeline_foot,
                                parent,
                                false
                            )
                        )

                        // Type 10 matches the EmptyItemEntity(10) that refreshDeviceDetail adds
                        // when a day has no timeline entries.
                        10 -> EmptyViewHolder(parent, R.layout.device_info_more_item_empty)

                        else -> EmptyViewHolder(parent)
                    }
                }
            }
        }

        // First load for a newly created view; it passes false as the third argument, where the
        // refresh, visibility, push and device change paths pass true.
        device?.let { getPresenter().loadDeviceInformation(it, getQueryDate(), false) }

        // Both catspring products paint the root and the list with the same catspring background
        // color.
        if (device?.product == "catspring_mini" || device?.product == "catspring") {
            view.findViewById<ConstraintLayout>(R.id.cl_root)
                .setBackgroundColor(ColorUtils.getColor(R.color.device_information_catspring_bg))
            recyclerView?.setBackgroundColor(ColorUtils.getColor(R.color.device_information_catspring_bg))
        }

        return view
    }

    /**
     * Reloads only the selected day; any open cat match dialog is dismissed first.
     */
    override fun reloadDayData() {
        dismissCatMatchDialog()
        device?.let { getPresenter().loadDayData(it, getQueryDate(), true) }
    }

    override fun postDeviceInformation(e: DeviceInformationEntity) {
        // Hands the view state to showDeviceInformation on the main thread with false for the
        // position dialog flag, so presenter callbacks from other threads never touch views
        // directly.
        val runnable = Runnable {
            showDeviceInformation(e, false)
        }
        AppTools.getMainHandler().post(runnable)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        super.hideLoading()
        // Keeps the spinner up at least refreshDelay after a pull. Example: pulled at t and
        // finished at t+300 gives a delayed stop 700 ms later; finished at t+1500 stops at once.
        // lastRefreshTime is then cleared for the next pull.
        val duration = Clock.now() - lastRefreshTime
        if (duration > refreshDelay) {
            recyclerView?.stopRefresh()
        } else {
            AppTools.getMainHandler().postDelayed({
                recyclerView?.stopRefresh()
            }, refreshDelay - duration)
        }
        lastRefreshTime = 0L
    }

    override fun onDeviceChanged(e: DeviceChangeEntity) {
        // Any device change reloads the page for the current device and the selected day.
        device?.let { getPresenter().loadDeviceInformation(it, getQueryDate(), true) }
    }

    override fun renderListMore(mapList: List<ItemEntity>) {
        dismissCatMatchDialog()
        recyclerView?.stopLoadMore()
        if (mapList.isNotEmpty()) {
            // New entries are inserted at the old last index, ahead of the footer. Example: ten
            // items with the footer at index 9, so new rows go in from index 9 and the footer
            // moves to the end.
            val fromPosition = itemList.size - 1

            val list = LinkedList<ItemEntity>()
            // Only timeline entries are kept. Each one is followed by its sub-items, which are
            // marked as children and given the parent's id and the device model, so the list is
            // flat with parents before their children.
            mapList.forEach { item ->
                if (item is TimelineEntity) {
                    item.deviceModel = device?.model
                    list.add(item)
                    val subDevicesArray = item.items
                    subDevicesArray?.let {
                        if (it.isNotEmpty()) {
                            subDevicesArray.forEach { subDevice ->
                                subDevice.markChild()
                                subDevice.id = item.id
                                subDevice.deviceModel = device?.model
                                list.add(subDevice)
                            }
                        }
                    }
                }
            }
            itemList.addAll(fromPosition, list)
            LogUtil.d("renderListMore itemList is {}", itemList)
            recyclerView?.setmEnablePullLoad(true)
        } else {
            // An empty page ends paging: pull-load is turned off, the last timeline entry just
            // before the footer is marked last, and the footer text becomes a fixed literal.
            recyclerView?.setmEnablePullLoad(false)
            LogUtil.d("renderListMore itemList is {}", itemList)
            if (itemList[itemList.size - 2] is TimelineEntity) {
                (itemList[itemList.size - 2] as TimelineEntity).markLast()
            }
            if (itemList.isNotEmpty() && itemList[itemList.size - 1] is FooterEntity) {
                (itemList[itemList.size - 1] as FooterEntity).setContent("没有更多了")
            }
        }
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun refreshDeviceDetail(position: List<ItemEntity>) {
        dismissCatMatchDialog()
        // Removal runs from the end toward index 0 so deleting an item does not shift the
        // positions still to be visited; everything above the timeline survives.
        var removePosition = itemList.size - 1
        while (removePosition >= 0) {
            val item = itemList[removePosition]
            // Timeline rows, the footer and the empty-day placeholder are the day-specific rows;
            // each removal is notified to the adapter at its own position.
            if (item is TimelineEntity || item is FooterEntity || item is EmptyItemEntity) {
                itemList.remove(item)
                recyclerView?.adapter?.notifyItemRemoved(removePosition)
                recyclerView?.adapter?.notifyItemRangeChanged(removePosition, 1)
            }
            removePosition -= 1
        }
        if (position.isNotEmpty()) {
            val list = LinkedList<ItemEntity>()
            // Flattened the same way as renderListMore. Only the entry at input index 0 is marked
            // top, and only if that entry is a timeline entity.
            position.forEachIndexed { index, item ->
                if (item is TimelineEntity) {
                    if (index == 0) {
                        item.markTop()
                    }
                    item.deviceModel = device?.model
                    list.add(item)

                    val subDevicesArray = item.items
                    subDevicesArray?.let {
                        if (it.isNotEmpty()) {
                            subDevicesArray.forEach { subDevice ->
                                subDevice.markChild()
                                subDevice.id = item.id
                                subDevice.deviceModel = device?.model
                                list.add(subDevice)
                            }
                        }
                    }
                }
            }
            LogUtil.d("refreshDeviceDetail is {}", list)
            itemList.addAll(list)
            // A timeline day always ends with a footer, restoring the itemList layout that
            // onLoadMore relies on.
            itemList.add(FooterEntity().also {
                it.setContent(StringUtils.getString(R.string.device_information_timeline_footer_content))
            })
            recyclerView?.adapter?.notifyDataSetChanged()
            recyclerView?.setmEnablePullLoad(true)
        } else {
            // A day with no entries disables pull-load and shows the type 10 placeholder in place
            // of the footer.
            recyclerView?.setmEnablePullLoad(false)
            itemList.add(EmptyItemEntity(10))
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    override fun showDeviceInformation(requestEntity: DeviceInformationEntity, needShowPositionDialog: Boolean) {
        LogUtil.d(
            "locationResult deviceInformationInfoEntity is {},needShowPositionDialog is {}",
            requestEntity.deviceInfoEntity,
            needShowPositionDialog
        )
        deviceInfoEntity = requestEntity
        val info = requestEntity.deviceInfoEntity
        // Banner precedence runs unbound first, then onlineStatus 1, then a status 1 work state
        // with warnings, then a non-empty warning text; anything else hides the banner.
        if (info is DeviceInfoEntity) {
            if (info.statusInfo?.isBound == false) {
                offlineView?.visibility = View.VISIBLE
                arrowImage?.visibility = View.VISIBLE
                offlineTextView?.text = StringUtils.getString(R.string.device_summary_unbind)
            } else if (info.statusInfo?.onlineStatus == 1) {
                offlineView?.visibility = View.VISIBLE
                arrowImage?.visibility = View.VISIBLE
                offlineTextView?.text = StringUtils.getString(R.string.device_summary_offline)
            } else if (info.workState?.status == 1 && info.workState?.warnings?.size ?: 0 > 0) {
                // Fault branch: the banner and arrow are shown and the text is picked from the
                // warnings below.
                offlineView?.visibility = View.VISIBLE
                arrowImage?.visibility = View.VISIBLE
                val faultShowContent = info.workState

                var content = ""
                if (faultShowContent != null && faultShowContent.status == 4) {
                    val faultArray = faultShowContent.warnings
                    content = if (faultArray.isNullOrEmpty()) {
                        if (device?.isOwner == true) {
                            StringUtils.getString(R.string.device_summary_fault_admin)
                        } else {
                            StringUtils.getString(R.string.device_summary_fault_group)
                        }
                    } else {
                        if (StringUtils.isEmpty(faultArray[0].content)) {
                            if (device?.isOwner == true) {
                                StringUtils.getString(R.string.device_summary_fault_admin)
                            } else {
                                StringUtils.getString(R.string.device_summary_fault_group)
                            }
                        } else {
                            faultArray[0].content
                        }
                    }
                } else {
                    val faultArray = info.workState?.warnings
                    // More than one warning shows the formatted warning string with the count.
                    // Example: three warnings make String.format(warn, 3). A single warning shows
                    // its own content, or the admin fault text when that content is empty.
                    if (faultArray != null && faultArray.size > 1) {
                        val warn = StringUtils.getString(R.string.device_summary_warning)
                        content = String.format(
                            warn,
                            info.workState?.warnings?.size
                        )
                    } else {
                        if (StringUtils.isEmpty(info.workState?.warnings?.get(0)?.content)) {
                            content = StringUtils.getString(R.string.device_summary_fault_admin)
                        } else {
                            content = info.workState?.warnings?.get(0)?.content ?: ""
                        }
                    }
                }

                offlineTextView?.text = content
            } else if (!StringUtils.isEmpty(info.workState?.warningText)) {
                //故障提示
                if (info.workState?.status == 1) {
                    // A warning text alone shows the banner without the arrow and only for work
                    // status 1; for any other status the banner is hidden.
                    offlineView?.visibility = View.VISIBLE
                    offlineTextView?.text = info.workState?.warningText
                    arrowImage?.visibility = View.GONE
                } else {
                    offlineView?.visibility = View.GONE
                }
            } else {
                offlineView?.visibility = View.GONE
            }
        }

        // The new detail is cached and broadcast before the list is rebuilt, so listeners get it
        // even if the rebuild below throws.
        requestEntity.deviceInfoEntity?.let {
            deviceInfo = it
            val info0 = EventBus.get(DeviceInfoUpdateEvent::class.java)
            info0.onDeviceInfoUpdate(device!!, deviceInfo!!, INITIAL_INDEX)
        }
        // The whole list is replaced by the presenter's build from the device and view state, so
        // earlier paging results are discarded.
        itemList.clear()
        itemList.addAll(
            getPresenter().createDeviceInfoList(
                device!!,
                requestEntity
            )
        )
        // A list ending in a timeline entry enables pull-load and gets a footer appended. Any
        // other last item disables paging, and no footer is added.
        if (itemList[itemList.size - 1] !is TimelineEntity) {
            recyclerView?.setmEnablePullLoad(false)
        } else {
            recyclerView?.setmEnablePullLoad(true)
            val footer = FooterEntity()
            footer.setContent(StringUtils.getString(R.string.device_information_timeline_footer_content))
            itemList.add(footer)
        }

        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun onLoadMore() {
        LogUtil.d(
            "onLoadMore itemList[itemList.size - 2] is {}",
            itemList.getOrNull(itemList.size - 2)
        )
        // Paging only starts when the second-last item is a timeline entry, meaning the list ends
        // in timeline then footer, and both device and detail are loaded.
        if (itemList.isNotEmpty() && itemList.size >= 2 && itemList[itemList.size - 2] is TimelineEntity
            && device != null && deviceInfo != null
        ) {
            val lastDeviceDetail =
                itemList[itemList.size - 2] as TimelineEntity
            // The id of the last shown entry is the cursor for the next page, queried for the same
            // selected day.
            val cursor = lastDeviceDetail.id
            val date = getQueryDate()
            getPresenter().loadMoreTimeline(
                device!!,
                deviceInfo!!,
                cursor,
                date
            )
        }
    }

    override fun onRefresh() {
        LogUtil.d("onRefresh")
        // Refreshes while hidden are ignored; lastRefreshTime is set before loading so hideLoading
        // can hold the spinner for refreshDelay.
        if (!isVisibleToUser) return
        lastRefreshTime = Clock.now()
        val format = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
        // Saves the time of this refresh under a user preference key, formatted as MM-dd HH:mm in
        // the default locale.
        PrefsProvider.getUserPrefs().put(
            "user_device_info_refresh",
            DateUtils.getNowString(format),
            false
        )
        device?.let { getPresenter().loadDeviceInformation(it, getQueryDate(), true) }
        deviceInfo?.let {
            val info = EventBus.get(DeviceInfoUpdateEvent::class.java)
            info.onDeviceInfoUpdate(device!!, deviceInfo!!, INITIAL_INDEX)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for request code 22 closes the cat match dialog; other results
        // are ignored.
        if (requestCode == 22) {
            if (Activity.RESULT_OK == resultCode) {
                dismissCatMatchDialog()
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        LogUtil.d("v is {}", v)
        when (v?.id) {
            // Day chips carry a Long data tag and an Int position tag; the position becomes
            // selectedIndex, which getQueryDate turns into the date for the day reload.
            R.id.item_day -> {
                val data = v!!.getTag(R.id.id_view_data)
                val position = v.getTag(R.id.id_position)
                if (data is Long && position is Int && device != null && deviceInfo != null) {
                    selectedIndex = position
                    val date = getQueryDate()
                    getPresenter().loadDayData(device!!, date, true)
                }
            }

            R.id.btn_jump -> {
                val data = v!!.getTag(R.id.id_view_data)
                LogUtil.d("data:{}", data)
                if (app.support.AppInfo.isDebug()) {
                    String.format("guide click")
                }
                if (data is GuideActionEntity && !StringUtils.isEmpty(data.buttonAction)) {
                    if (app.support.AppInfo.isDebug()) {
                        String.format("guide click buttonAction:%s", data.buttonAction)
                    }
                    // A guide action with a non-empty buttonAction is routed as-is and ends the
                    // click, so the step handling below never runs for it.
                    RouteResolver.toStation(data.buttonAction)?.start(this)
                    return
                }
                if (data is GuideStepEntity && device != null && deviceInfo != null) {
                    val gotoStep = data.nextStep
                    // The guide screen opens only when the detail is a DeviceDetailEntity whose
                    // status needs init, starting at the step's nextStep for this model.
                    if (deviceInfo is DeviceDetailEntity && deviceInfo?.statusInfo?.isNeedInit == true) {
                        if (app.support.AppInfo.isDebug()) {
                            String.format("guide click initStep:%d", data.initStep)
                        }
                        val instance = EventBus.getPosterChannel(
                            DeviceDataReceiveEvent::class.java
                        )
                        instance.onDeviceDataReceive(device!!, deviceInfo!!)
                        val station = DeviceRoutes.guideStation()
                        station.setStep(gotoStep)
                        station.setModel(device!!.model)
                        station.start(this)
                    } else {
                        if (app.support.AppInfo.isDebug()) {
                            String.format("guide click else")
                        }
                    }

                    // The step string must equal the one passed to showLockView, otherwise
                    // hideLockView leaves the overlay visible.
                    hideLockView("device_dialog_type_guide")
                }
            }

            R.id.iv_auto_clean, R.id.tv_mode_clean -> {
                // The catta branches below all publish device and detail on the
                // DeviceDataReceiveEvent channel before starting their route; both sit behind !!,
                // so a missing detail throws here.
                EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    .onDeviceDataReceive(device!!, deviceInfo!!)
                DeviceRoutes.cattaCleanStation().start(this)
            }

            R.id.iv_auto_cover, R.id.tv_auto_cover -> {
                EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    .onDeviceDataReceive(device!!, deviceInfo!!)
                DeviceRoutes.cattaCoverStation().start(this)
            }

            R.id.iv_catta_mode, R.id.tv_catta_mode -> {
                EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    .onDeviceDataReceive(device!!, deviceInfo!!)
                DeviceRoutes.cattaCleanStation().start(this)
            }

            R.id.iv_catta_clean, R.id.tv_catta_clean -> {
                // Cleaning asks for confirmation only on a bound device; the presenter's clean is
                // sent from the dialog's confirm button, and an unbound device gets a disconnect
                // toast.
                if (deviceInfo != null && device != null) {
                    if (deviceInfo?.statusInfo?.isBound == true) {
                        showCleanConfirmDialog(
                            StringUtils.getString(R.string.device_info_menu_clean),
                            object : DialogListener {
                                override fun onConfirm(dialog: ConfirmDialog2) {
                                    getPresenter().clean(device!!.deviceId, device!!.groupId)
                                    dialog.dismiss()
                                }

                                override fun onCancel(dialog: ConfirmDialog2) {
                                    dialog.dismiss()
                                }
                            })
                    } else {
                        ToastHelper.showLong(R.string.device_settings_disconnect)
                    }
                }
            }

            R.id.iv_mode, R.id.tv_mode_content -> {
                // Mode icons open the cycle screen for catspring and the dispense screen for every
                // other product.
                if (device?.product == "catspring") {
                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                        .onDeviceDataReceive(device!!, deviceInfo!!)
                    DeviceRoutes.catspringCycleStation().start(this)
                } else {
                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                        .onDeviceDataReceive(device!!, deviceInfo!!)
                    DeviceRoutes.catfeederDispenseStation().start(this)
                }
            }

            R.id.iv_work, R.id.tv_work_content -> {
                if (device?.product == "catspring") {
                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                        .onDeviceDataReceive(device!!, deviceInfo as DeviceDetailEntity)
                    DeviceRoutes.catspringClearStation().start(this)
                } else {
                    val info = deviceInfo
                    if (info is DeviceDetailEntity) {
                        if (info.statusInfo?.isBound != false && info.statusInfo?.onlineStatus != 1) {
                            showDispenseDialog()
                            return
                        }
                        ToastHelper.showLong(R.string.device_settings_disconnect)
                    }
                }
            }

            R.id.iv_lock -> {
                if (deviceInfo != null) {
                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                        .onDeviceDataReceive(device!!, deviceInfo!!)
                    val station = DeviceRoutes.settingsStation()
                    station.setTitle = StringUtils.getString(R.string.device_summary_setting_catta_lock)
                    station.start(this)
                }
            }

            R.id.iv_disturb -> {
                if (deviceInfo != null) {
                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                        .onDeviceDataReceive(device!!, deviceInfo!!)
                    // Do-not-disturb screens differ by product; each branch publishes the device
                    // first, and products other than catfeeder and catta open settings with no
                    // title.
                    when (device?.product) {
                        "catfeeder" -> {
                            val station = DeviceRoutes.settingsStation()
                            station.setTitle = StringUtils.getString(R.string.device_settings_catfeeder_dispense_sleep_title)
                            station.start(this)
                        }

                        "catta" -> {
                            // catta firmware at or above 1.3.5 opens the titled settings screen;
                            // an older or unparsed version opens the separate sleep screen.
                            if (VersionComparator.compareVersion(deviceInfo?.statusInfo?.version, "1.3.5") >= 0) {
                                val station = DeviceRoutes.settingsStation()
                                station.setTitle = StringUtils.getString(R.string.device_settings_disturb_auto)
                                station.start(this)
                            } else {
                                DeviceRoutes.cattaSleepStation().start(this)
                            }
                        }

                        else -> {
                            DeviceRoutes.settingsStation().start(this)
                        }
                    }
                }
            }

            // The three info cells open the more screen for entries 0, 1 and 2 of the detail data.
            // catspring_mini uses info type 2 on the left and type 3 with entry 1 on the right; a
            // cell whose entry is missing does nothing.
            R.id.cl_left -> {
                if (deviceInfo != null) {
                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                        .onDeviceDataReceive(device!!, deviceInfo!!)
                    val extras = deviceInfo?.data
                    if (extras != null && extras.isNotEmpty()) {
                        val url = extras[0].identifier
                        if (device?.product == "catspring_mini") {
                            val station = DeviceRoutes.moreStation()
                            station.setIdentifier(url)
                            station.setInfoType(2)
                            station.start(this)
                        } else {
                            val station = DeviceRoutes.moreStation()
                            station.setIdentifier(url)
                            station.start(this)
                        }
                    }
                }
            }

            R.id.cl_middle -> {
                if (deviceInfo != null) {
                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                        .onDeviceDataReceive(device!!, deviceInfo!!)
                    val extras = deviceInfo?.data
                    if (extras != null && extras.size >= 2) {
                        val url = extras[1].identifier
                        val station = DeviceRoutes.moreStation()
                        station.setIdentifier(url)
                        station.start(this)
                    }
                }
            }

            R.id.cl_right -> {
                if (deviceInfo != null) {
                    if (device?.product == "catspring_mini") {
                        EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                            .onDeviceDataReceive(device!!, deviceInfo!!)
                        val extras = deviceInfo?.data
                        if (extras != null && extras.size >= 2) {
                            val url = extras[1].identifier
                            val station = DeviceRoutes.moreStation()
                            station.setInfoType(3)
                            station.setIdentifier(url)
                            station.start(this)
                        }
                    } else {
                        EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                            .onDeviceDataReceive(device!!, deviceInfo!!)
                        val extras = deviceInfo?.data
                        if (extras != null && extras.size >= 3) {
                            val url = extras[2].identifier
                            val station = DeviceRoutes.moreStation()
                            station.setIdentifier(url)
                            station.start(this)
                        }
                    }
                }
            }

            R.id.ll_left, R.id.ll_right -> {
                val tag = v!!.getTag(R.id.id_view_data)
                LogUtil.d("Supply data:{}", tag)
                val product = device?.product
                if (product == "catfeeder") {
                    // catfeeder supplies open the supply screen with bowl for the left cell and
                    // bucket for any other.
                    val type = if (v.id == R.id.ll_left) "bowl" else "bucket"
                    device?.let {
                        val station = DeviceRoutes.supplyStation()
                        station.setGroupId(it.groupId)
                        station.setDeviceId(it.deviceId)
                        station.setSupplyType(type)
                        station.start(this)
                    }
                } else if (product == "catta" && tag is ServiceItemEntity) {
                    val name = tag.supply.title
                    val sandTitle = StringUtils.getString(R.string.device_explain_sand_title)
                    // catta supplies are told apart by the first two characters of the localized
                    // sand and box titles. Example: if the sand title begins with the same two
                    // characters as the supply title, the sand explain screen opens; the box check
                    // runs only after that fails.
                    if (name.startsWith(sandTitle.substring(0, 2))) {
                        EventBus.getPosterChannel(DeviceExplainEvent::class.java)
                            .onDataReceive(device!!, deviceInfo!!, tag.supply)
                        val station = DeviceRoutes.explainStation()
                        station.setType("sand")
                        station.start(this)
                    } else {
                        val boxTitle = StringUtils.getString(R.string.device_explain_box_title)
                        if (tag.supply.title.startsWith(boxTitle.substring(0, 2))) {
                            EventBus.getPosterChannel(DeviceExplainEvent::class.java)
                                .onDataReceive(device!!, deviceInfo!!, tag.supply)
                            val station = DeviceRoutes.explainStation()
                            station.setType("box")
                            station.start(this)
                        }
                    }
                }
            }

            // The more screen is opened with an empty identifier, plus info type 1 for
            // catspring_mini.
            R.id.rv_more -> {
                if (deviceInfo != null) {
                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                        .onDeviceDataReceive(device!!, deviceInfo!!)
                    if (device?.product == "catspring_mini") {
                        val station = DeviceRoutes.moreStation()
                        station.setInfoType(1)
                        station.setIdentifier("")
                        station.start(this)
                    } else {
                        val station = DeviceRoutes.moreStation()
                        station.setIdentifier("")
                        station.start(this)
                    }
                }
            }

            R.id.pb_power, R.id.tv_power, R.id.iv_power -> {
                // Only catfeeder has a power supply screen; other products get a developing toast.
                if (device?.product == "catfeeder") {
                    device?.let {
                        val station = DeviceRoutes.supplyStation()
                        station.setGroupId(it.groupId)
                        station.setDeviceId(it.deviceId)
                        station.setSupplyType("power")
                        station.start(this)
                    }
                } else {
                    ToastHelper.showLong(R.string.developing)
                }
            }

            R.id.tv_location -> {
                // The location screen needs an online, bound device with a location; it is given
                // the location name from deviceInfoEntity, not from deviceInfo.
                if (device?.isOnline == true && deviceInfo?.statusInfo?.isBound == true
                    && deviceInfo?.location != null
                ) {
                    val current = device ?: return
                    val station = DeviceRoutes.locationStation()
                    station.setDeviceId(current.deviceId)
                    station.setGroupId(current.groupId)
                    station.setLocation(deviceInfoEntity?.deviceInfoEntity?.location?.name)
                    station.start(this)
                    return
                }
                // Otherwise an offline device gets the disconnect toast, and an online device or
                // one with unknown online state gets the admin location message.
                if (device?.isOnline == false) {
                    ToastHelper.showLong(R.string.device_settings_disconnect)
                } else {
                    ToastHelper.showLong(R.string.device_information_location_admin)
                }
            }

            R.id.tv_footer -> {
                onLoadMore()
            }

            R.id.cl_offline -> {
                if (deviceInfoEntity?.deviceInfoEntity is DeviceInfoEntity) {
                    val info: DeviceInfoEntity = deviceInfoEntity?.deviceInfoEntity!!
                    // The same test as the banner: bound not false and onlineStatus not 1. Inside
                    // it, a status 1 work state with warnings opens help by the banner text, or
                    // otherwise the warnings dialog; all paths return here.
                    if (info.statusInfo?.isBound != false && info.statusInfo?.onlineStatus != 1) {
                        val warning = info.workState?.warnings
                        if (info.workState?.status == 1 && warning != null && warning.size > 0) {
                            val sequence = offlineTextView?.text
                            if (sequence == StringUtils.getString(R.string.device_summary_videos)) {
                                DeviceRoutes.guideListStation().start(this)
                                return
                            }
                            if (sequence == StringUtils.getString(R.string.device_info_device_lock_help)) {
                                DeviceRemindDialog(requireContext()).show("g1001")
                                return
                            }
                            val current = deviceInfo
                            if (current is DeviceDetailEntity) {
                                val fault = current.workState
                                val dialog = DeviceRemindDialog(requireContext())
                                dialog.showWarns(fault!!.warnings)
                                return
                            }
                        }
                        return
                    }
                    // An offline banner on a bound device opens the offline help; any other case,
                    // including unknown binding, opens the reset screen.
                    if (info.statusInfo?.isBound == true) {
                        val station = DeviceRoutes.offlineStation()
                        station.model = device!!.model
                        station.start(this)
                    } else {
                        val station = DeviceRoutes.resetStation()
                        station.model = device!!.model
                        station.start(this)
                    }
                }
            }

            R.id.tv_content -> {
                val data = v!!.getTag(R.id.id_view_data).toString()
                LogUtil.d("data:{}", data)
                // The row's text tag picks the action: the cat tracking text opens the cat match
                // dialog for the row's timeline tag, and the force clean text opens the force
                // clean dialog.
                if (data == StringUtils.getString(R.string.device_detail_track_cat_1)) {
                    val tag = v.getTag(R.id.id_data)
                    if (tag is TimelineEntity) {
                        showCatMatchDialog(tag)
                    }
                } else if (data == StringUtils.getString(R.string.device_detail_clean_force)) {
                    LogUtil.d("强制清理")
                    val dialog = DeviceForceCleanDialog(requireContext())
                    dialog.confirmListener = topBarClickListener
                    dialog.show()
                }
            }

            R.id.cl_time -> {
                // Rapid repeat taps are dropped; the dialog only opens for a logged event with a
                // positive log id and a cat weight above zero.
                if (AppTools.isNotFastClick()) {
                    val tag = v!!.getTag(R.id.id_view_data)
                    LogUtil.d("data:{}", tag)
                    if (tag is TimelineEntity && tag.logId > 0L && tag.catDatum != null && tag.catDatum!!.weight > 0) {
                        showCatMatchDialog(tag)
                    }
                }
            }

            R.id.cl_catspring_left -> {
                // catspring_mini filter cells open the filter screen with the supply's type;
                // catspring opens the filter explain screen after posting the supply on
                // DeviceExplainEvent.
                if (device?.product == "catspring_mini") {
                    val tag = v!!.getTag(R.id.id_view_data)
                    if (tag is ServiceItemEntity) {
                        EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                            .onDeviceDataReceive(device!!, deviceInfo!!)
                        val station = DeviceRoutes.u31FilterStation()
                        station.setType(tag.supply.typ)
                        station.start(this)
                    }
                } else if (device?.product == "catspring") {
                    val tag = v!!.getTag(R.id.id_view_data)
                    if (tag is ServiceItemEntity) {
                        EventBus.getPosterChannel(DeviceExplainEvent::class.java)
                            .onDataReceive(device!!, deviceInfo!!, tag.supply)
                        val station = DeviceRoutes.explainStation()
                        station.setType("filter")
                        station.start(this)
                    }
                }
            }

            R.id.cl_catspring_right -> {
                if (device?.product == "catspring_mini") {
                    val tag = v!!.getTag(R.id.id_view_data)
                    if (tag is ServiceItemEntity) {
                        EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                            .onDeviceDataReceive(device!!, deviceInfo!!)
                        val station = DeviceRoutes.u31FilterStation()
                        station.setType(tag.supply.typ)
                        station.start(this)
                    }
                }
            }

            R.id.cl_catspring_value -> {
                if (device?.product == "catspring_mini") {
                    ToastHelper.showLong(R.string.device_information_space_tips)
                }
            }

            // The three work mode buttons send codes 3, 1 and 2 respectively for the current
            // device.
            R.id.iv_mode_endurance, R.id.tv_mode_endurance -> {
                if (device != null) {
                    getPresenter().setWorkMode(device!!.deviceId, device!!.groupId, 3)
                }
            }

            R.id.iv_mode_continued, R.id.tv_mode_continued -> {
                if (device != null) {
                    getPresenter().setWorkMode(device!!.deviceId, device!!.groupId, 1)
                }
            }

            R.id.iv_mode_induction, R.id.tv_mode_induction -> {
                if (device != null) {
                    getPresenter().setWorkMode(device!!.deviceId, device!!.groupId, 2)
                }
            }

            R.id.btn_confirm -> {
                val logId = v!!.getTag(R.id.id_key_1)
                val catId = v.getTag(R.id.id_key_2)
                val catName = v.getTag(R.id.id_key_3)
                LogUtil.d("logId:{} catId:{} catName:{}", logId, catId, catName)
                // The cat match confirm is sent only when the three key tags hold a Long log id, a
                // Long cat id and a String name.
                if (logId is Long && catId is Long && catName is String && device != null) {
                    getPresenter().matchCat(
                        device!!.deviceId,
                        device!!.groupId,
                        logId,
                        catId,
                        catName
                    )
                }
            }

            R.id.btn_clean_confirm -> {
                // Force clean is sent once both device and detail are loaded.
                if (device != null && deviceInfo != null) {
                    getPresenter().forceClean(device!!.deviceId, device!!.groupId)
                }
            }

            else -> {
                // Unmatched ids do nothing while the lock overlay is shown; otherwise a missing
                // device or detail gets a short disconnect toast.
                if (isLockViewVisible) {
                    return
                }
                if (device == null || deviceInfo == null) {
                    ToastHelper.showShort(R.string.device_settings_disconnect)
                    return
                }
            }
        }
    }

    fun showDispenseDialog() {
        // 分食
        val dialog = DispensePickerDialog(context, 0)
        // Builds the choices 1 to 10 as strings, with the picker starting on the first.
        val portionValue = LinkedList<String>()
        var index = 1
        while (index < 11) {
            portionValue.add(index.toString())
            index += 1
        }
        dialog.title = StringUtils.getString(R.string.device_information_dispense_title)
        dialog.items.addAll(portionValue)
        dialog.currentIndex = 0
        dialog.subtitle = StringUtils.getString(R.string.device_settings_catfeeder_dispense_portion_subtitle)
        dialog.unit = StringUtils.getString(R.string.device_home_device_catfeeder_unit_2)
        dialog.callback = IndexSelectListener { index ->
            LogUtil.d("interval:{}", index)
            val presenter = this@DeviceInformationFragment.getPresenter()
            val deviceId =
                if (device == null) INITIAL_INDEX.toLong() else device!!.deviceId
            val groupId =
                if (device == null) INITIAL_INDEX.toLong() else device!!.groupId ?: 0L
            // The picked index maps back to the portion string and on to the gear. Example: index
            // 2 picks "3", so gear 3 is dispensed; a missing device sends ids of 0.
            val gear = portionValue[index].toInt()
            presenter.dispense(deviceId, groupId, gear)
        }
        dialog.show()
    }

    override fun onDelCatCallback() {
        LogUtil.d("onAddCatCallback")
        dismissCatMatchDialog()
    }

    override fun onAddCatCallback(catId: Long) {
    }

    fun showCatMatchDialog(entity: TimelineEntity) {
        LogUtil.d("showCatMatchDialog data:{}", entity)
        try {
            // The dialog class is loaded by name and built once, then cached in catMatchDialog;
            // any failure in creating or showing it is only logged.
            if (catMatchDialog == null) {
                val dialog = ReflectUtils.reflect("com.oblenor.feature.cat.view.dialog.CatMatchDialog")
                    .newInstance(requireActivity())
                dialog.method("setOwnerActivity", requireActivity())
                dialog.method("setOnClickListener", topBarClickListener)
                catMatchDialog = dialog
            }
            // The dialog may be created without showing; it is shown only for a cat entry with a
            // positive weight, along with the group, log id and cat id.
            if (entity.catDatum == null) return
            if (entity.catDatum!!.weight > 0) {
                catMatchDialog?.method(
                    "show",
                    device?.groupId,
                    entity.logId,
                    entity.catDatum!!.catId,
                    entity.catDatum!!.weight
                )
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    fun dismissCatMatchDialog() {
        try {
            // Safe to call with no dialog built; the null-safe call skips it, and reflective
            // errors are logged.
            catMatchDialog?.method("dismiss")
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    override fun onPermissionAllow(activity: Activity, permissions: Array<out String>) {
        LogUtil.d("itemList is {}", itemList)
    }

    override fun onPermissionDenied(activity: Activity, permissions: Array<out String>) {
        LogUtil.d("position is onPermissionDenied ")
    }

    override fun onPermissionDeniedAndNeverAsk(
        activity: Activity,
        permissions: Array<out String>
    ) {
        LogUtil.d("position is onPermissionDeniedAndNeverAsk ")
    }

    fun showLockView(
        title: String?,
        content: CharSequence?,
        button: String?,
        action: Any?,
        step: String?
    ) {
        // Fills the overlay's title, content and button; the button's data tag carries the action
        // that the btn_jump branch reads back.
        lockView?.setEnabled(false)
        lockView?.findViewById<TextView>(R.id.tv_title)?.text = title
        lockView?.findViewById<TextView>(R.id.tv_content)?.text = content
        lockView?.findViewById<Button>(R.id.btn_jump)?.apply {
            text = button
            setTag(R.id.id_view_data, action)
            setTypeface(Typeface.DEFAULT)
            setTextColor(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.common_selector_confirm_white
                )
            )
            // The button style follows the product: green for catfeeder, yellow with default text
            // for catta, blue for the catspring family; other products keep the white text set
            // above.
            if (device?.product == "catfeeder") {
                setBackgroundResource(R.drawable.selector_green_btn)
                setTextColor(
                    ContextCompat.getColorStateList(
                        requireContext(),
                        R.color.common_selector_confirm_white
                    )
                )
            } else if (device?.product == "catta") {
                setBackgroundResource(R.drawable.selector_yellow_btn)
                setTextColor(
                    ContextCompat.getColorStateList(
                        requireContext(),
                        R.color.common_selector_confirm_default
                    )
                )
            } else if (device?.product == "catspring" || device?.product == "catspring_mini") {
                setBackgroundResource(R.drawable.selector_blue_btn)
                setTextColor(
                    ContextCompat.getColorStateList(
                        requireContext(),
                        R.color.common_selector_confirm_white
                    )
                )
            }
            setOnClickListener(topBarClickListener)
        }
        // The step tag on the overlay is what hideLockView compares against.
        lockView?.setTag(R.id.id_data, step)
        lockView?.visibility = View.VISIBLE
    }

    val isLockViewVisible: Boolean
        get() = lockView != null && lockView!!.visibility == View.VISIBLE

    fun hideLockView(step: String?) {
        LogUtil.d("hideLockView")
        // A non-empty step only hides the lock view that was shown for that step
        if (!StringUtils.isEmpty(step) && step != lockView?.getTag(R.id.id_data)) {
            return
        }

        // Example: shown for step "a", then hideLockView("b") keeps it up, while hideLockView("a")
        // or an empty step hides it.
        lockView?.visibility = View.GONE
    }

    override fun showFirstMeal(entity: FirstMealEntity?) {
        LogUtil.d("device.index is {}, hasShow is {}", device?.uniqueKey, entity)
        val imageAction = entity?.image?.url
        // The dialog needs a non-empty image URL and a visible page; the per-device shown flag is
        // saved before the dialog opens, even when no context is available.
        if (!StringUtils.isEmpty(imageAction) && isVisibleToUser) {
            PrefsProvider.getUserPrefs().put("app_device_first_meal" + device?.uniqueKey, true, false)
            context?.let {
                DeviceFirstMealDialog(it)
            }?.also {
                it.setImg(entity?.image?.url)
                it.show()
            }
        }
    }

    fun showCleanConfirmDialog(title: String?, click: DialogListener) {
        // Factory mode skips both checks; otherwise a missing detail or status, or an offline
        // status, ends with a short disconnect toast and no dialog.
        if (!AppTools.isFactoryMode()) {
            if (deviceInfo == null) {
                ToastHelper.showShort(R.string.device_settings_disconnect)
                return
            }
            if (deviceInfo!!.statusInfo == null || !deviceInfo!!.statusInfo!!.isOnline) {
                ToastHelper.showShort(R.string.device_settings_disconnect)
                return
            }
        }
        val dialog = ConfirmDialog2(context)
        // The dialog cannot be dismissed by back or outside tap; its buttons are styled per
        // product and the caller's listener handles confirm and cancel.
        dialog.setCancelable(false)
        dialog.title = title
        dialog.content = StringUtils.getString(R.string.device_info_menu_clean_content)
        dialog.setConfirmTextRes(R.string.yes)
        if (device?.product == "catspring") {
            dialog.confirmBackgroundRes = R.drawable.selector_blue_btn
            dialog.confirmTextColorRes = R.color.common_selector_confirm_white
        } else if (device?.product == "catta") {
            dialog.confirmBackgroundRes = R.drawable.selector_yellow_btn
            dialog.confirmTextColorRes = R.color.common_selector_confirm_default
        } else if (device?.product == "catfeeder") {
            dialog.confirmBackgroundRes = R.drawable.selector_green_btn
            dialog.confirmTextColorRes = R.color.common_selector_confirm_default
        }
        dialog.setCancelTextRes(R.string.cancel)
        dialog.showCancel = true
        dialog.listener = click
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the EventBus registration made in createContentView.
        EventBus.unregister(this)
    }

}
