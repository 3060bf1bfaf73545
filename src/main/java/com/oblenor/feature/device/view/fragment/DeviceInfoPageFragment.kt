/*
 * Shows one device's detail page as a pull-to-refresh list. The list holds a summary top,
 * settings, summary items, a chart, a day-selectable timeline and a footer, all kept in itemList
 * and drawn by an anonymous RefreshRecyclerViewAdapter that picks a view type from each item's
 * class. A DeviceInfoPagePresenter loads the data and calls back into refreshData, renderListMore,
 * refreshCatDetail and the other view-contract methods, which rewrite itemList and then notify the
 * adapter. Taps are handled in onClick and onLongClick, which branch on view id or on tagged data;
 * most branches post the current device and info on an EventBus channel and then start a routed
 * screen. The shared state is device (which must be set for any load to happen), deviceInfo,
 * notifyCount and selectedDays, which fixes the date sent with every timeline request. Reloads
 * come from pull-to-refresh, from the page becoming visible again and from matching push messages.
 */
package com.oblenor.feature.device.view.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.model.Device
import model.DeviceInfo
import app.device.model.MemberInfo as GroupInfo
import app.device.model2.StepDialog as GuideTag
import app.device.model.LockInfo as LockJump
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.event.CatInfoChangeEvent
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.event.PushMessageEvent
import com.oblenor.common.router.cat.ManagerStation
import com.oblenor.common.router.device.CattaCoverStation
import com.oblenor.common.router.device.ChartStation
import com.oblenor.common.router.device.ExplainStation
import com.oblenor.common.router.device.GuideStation
import com.oblenor.common.router.device.OfflineStation
import com.oblenor.common.router.device.ResetStation
import com.oblenor.common.tools.AppTools
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.LoadMoreViewHolder
import com.oblenor.common.widget.recyclerview.NoMoreViewHolder
import com.oblenor.common.widget.recyclerview.RefreshRecyclerView
import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.feature.device.event.DeviceExplainEvent
import com.oblenor.feature.device.event.DeviceInfoUpdateEvent
import com.oblenor.feature.device.presenter.DeviceInfoPagePresenter
import com.oblenor.feature.device.view.dialog.CatspringFilterDialog
import com.oblenor.feature.device.view.dialog.DeviceRemindDialog
import com.oblenor.feature.device.view.viewholder.DeviceInfoChartViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceInfoTimeLineHeadViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceInfoTimeLineItemViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSummaryItemViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSummarySettingsViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSummaryTopViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.router.Station
import com.oblenor.lib.utils.ReflectUtils
import com.oblenor.lib.utils.SizeUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.lib.utils.TimeUtils
import com.oblenor.melvilia.R
import contract.DeviceInfoPageView
import app.remind.RemindRepository
import app.remind.RemindManager
import device.dialog.DeviceForceCleanDialog
import com.oblenor.feature.device.repository.entity.CatfeederInfoEntity
import com.oblenor.feature.device.repository.entity.CatspringInfoEntity
import com.oblenor.feature.device.repository.entity.CattaInfoEntity
import entity.ChartSummary as DeviceChartEntity
import app.device.model2.DeviceGroupList as DeviceGroupEntity
import com.oblenor.feature.device.repository.entity.DeviceSummarySettingEntity as DeviceSettingEntity
import com.oblenor.feature.device.repository.entity.DeviceSummaryItemEntity
import com.oblenor.feature.device.repository.entity.DeviceSummarySettingsEntity
import com.oblenor.feature.device.repository.entity.DeviceSummaryTopEntity
import entity.TimelineItem as DeviceTimelineEntity
import entity.HeaderItem as DeviceTimelineHeadEntity
import com.oblenor.feature.device.repository.entity.DeviceSummaryWarningEntity as DeviceTipEntity
import com.oblenor.lib.eventbus.EventBus
import app.image2.ImageLoader
import app.image2.ImageSource
import java.util.LinkedList
import model.DeviceInfo as BaseInfo
import model.ItemEntity as BaseItem
import com.oblenor.common.entity.Packet
import model.TypeItem
import org.json.JSONObject
import repo.DeviceRepository
import app.routes.CatRoutes
import app.routes.RouteResolver
import app.routes.DeviceRoutes
import runnable.PostRunnable
import clock.Clock
import toast.ToastUtils
import version.VersionUtils

/**
 * Page fragment that implements the presenter's view contract plus refresh, cat-info and push
 * listeners. Nothing in this class assigns device, so until it is set from outside, loads, clicks
 * and refreshes return early or do nothing.
 */
class DeviceInfoPageFragment : BaseCompatFragment(), DeviceInfoPageView, CatInfoChangeEvent, RefreshRecyclerView.OnRefreshListener, PushMessageEvent {

    companion object {
        const val defaultFlag = 0
    }

    /**
     * Null until createContentView runs; every use goes through safe calls, so calls made before
     * the view exists are silently skipped.
     */
    var recyclerView: RefreshRecyclerView? = null
    var offlineView: View? = null
    var offlineText: TextView? = null
    var lockView: View? = null
    /**
     * Reflective handle to the match dialog, built on first use in showCatMatchDialog and then
     * reused; the dialog is driven only through method(name, args) calls.
     */
    var matchDialog: ReflectUtils? = null
    var filterDialog: CatspringFilterDialog? = null

    /**
     * Holds a color resource id, not a color value; it is chosen per device type each time the
     * page becomes visible and fed to the refresh spinner.
     */
    var themeColor = 0
    var device: Device? = null
    /**
     * Latest info passed to refreshData; click branches that open device screens require it to be
     * non-null.
     */
    var deviceInfo: BaseInfo? = null
    /**
     * Kept with deviceInfo so the same pair can be re-posted on DeviceInfoUpdateEvent when the
     * page becomes visible again.
     */
    var notifyCount = 0
    /**
     * Backing list for the adapter: data position n is itemList[n]. Every mutation below is
     * followed by a matching notify call so the adapter stays in step.
     */
    val itemList = LinkedList<BaseItem>()

    /**
     * Last group handed to renderDeviceGroup; notifyVisibleToUserChanged replays it when the page
     * is shown again with items already loaded.
     */
    var pendingGroup: DeviceGroupEntity? = null

    /**
     * The parent fragment's data sources are shared when there is one, so the pages see the same
     * data; otherwise standalone ones are built.
     */
    val presenter: DeviceInfoPagePresenter by lazy {
        // Built on first access, so the parent check uses whatever parentFragment is at that
        // moment; the first access is usually loadDeviceInfo from createContentView.
        var devicePresenter: DeviceInfoPagePresenter
        if (parentFragment is DeviceInfoFragment) {
            // A new DeviceRepository is wrapped around the parent repository's own remote and
            // local data sources, so both presenters read and write the same stores.
            devicePresenter = DeviceInfoPagePresenter(
                    this,
                    (parentFragment as DeviceInfoFragment).presenter.repository.let { DeviceRepository(it.remoteDatasource, it.localDatasource) }
            )
        } else {
            // Standalone case: the fragment is not hosted in DeviceInfoFragment, so it gets its
            // own data sources.
            devicePresenter =
                    DeviceInfoPagePresenter(this, DeviceRepository(RemindManager(), RemindRepository()))
        }
        devicePresenter
    }
    /**
     * Index of the last day chip, meaning today; getSubmitDateStr hard-codes the same 6.
     */
    val defaultDays = 6
    /**
     * Day chip currently chosen. It is reset to defaultDays on pull-to-refresh and set from the
     * chip's position tag in onClick.
     */
    var selectedDays = defaultDays

    /**
     * 隐藏锁定
     */
    fun hideLockView(endTime: String?) {
        LogUtil.d("hideLockView")
        // Hides only when no endTime is given or it equals the endTime stored by showLockView. For
        // example, an overlay shown with endTime "A" stays up for hideLockView("B") and hides for
        // hideLockView("A") or hideLockView(null).
        if (StringUtils.isEmpty(endTime) || endTime == lockView?.getTag(R.id.id_data)) {
            lockView?.visibility = View.GONE
        }
    }

    /**
     * Opens the cat match dialog for one timeline entry. The dialog class is loaded by name
     * through reflection, so a missing class or method surfaces only as the logged exception
     * below.
     */
    fun showCatMatchDialog(data: DeviceTimelineEntity) {
        LogUtil.d("showCatMatchDialog data:{}", data)
        try {
            // The first call builds the dialog with the activity as both constructor argument and
            // owner, and wires the shared click listener; later calls reuse it.
            if (matchDialog == null) {
                val utils = ReflectUtils
                        .reflect("com.oblenor.feature.cat.view.dialog.CatMatchDialog")
                        .newInstance(requireActivity())
                utils.method("setOwnerActivity", requireActivity())
                utils.method("setOnClickListener", topBarClickListener)
                matchDialog = utils
            }
            // The dialog is shown only when the entry carries a cat count above zero; it receives
            // the group id, the entry's log id and that count.
            if (data.catInfo?.count != null && data.catInfo?.count!! > 0) {
                matchDialog?.method("show", device?.group?.id, data.logId, data.catInfo?.count)
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }

    }

    /**
     * 显示锁定
     */
    fun showLockView(
            title: String?, body: CharSequence?, action: String?, data: Any?, endTime: String?
    ) {
        // Fills in and shows the lock overlay. The overlay itself is disabled, while its action
        // and close buttons get the shared click listener.
        lockView?.isEnabled = false
        lockView?.findViewById<TextView>(R.id.tv_title)?.text = title
        lockView?.findViewById<TextView>(R.id.tv_content)?.text = body
        val iconView = lockView?.findViewById<ImageView>(R.id.lock_iv)
        val closeView = lockView?.findViewById<ImageView>(R.id.btn_close)
        val actionButton = lockView?.findViewById<Button>(R.id.btn_jump)
        // The icon is touched only for LockJump data: hidden when there is no image URL, loaded
        // through the fragment-bound ImageLoader otherwise. Other data types leave the icon as it
        // was.
        if (data is LockJump) {
            if (data.imgInfo == null || StringUtils.isEmpty(data.imgInfo.url)) {
                iconView?.visibility = View.GONE
            } else if (iconView != null) {
                iconView.visibility = View.VISIBLE
                ImageLoader.fromFragment(this)
                        .load(
                                ImageSource(data.imgInfo.url).resolveSource()
                        )
                        .into(iconView)
            }
        }
        actionButton?.text = action
        // The onClick branch for btn_jump reads this tag back to choose between a routed action
        // (LockJump) and the guide screen (GuideTag).
        actionButton?.setTag(R.id.id_view_data, data)
        actionButton?.typeface = Typeface.DEFAULT
        // The button styling follows the device type: blue selector and confirm-white text for one
        // type, yellow selector and default confirm text for all others.
        if (device?.type == "catspring") {
            actionButton?.setBackgroundResource(R.drawable.selector_blue_btn)
            actionButton?.setTextColor(
                    ContextCompat.getColorStateList(requireContext(),
                            R.color.common_selector_confirm_white)
            )
        } else {
            actionButton?.setBackgroundResource(R.drawable.selector_yellow_btn)
            actionButton?.setTextColor(
                    ContextCompat.getColorStateList(requireContext(),
                            R.color.common_selector_confirm_default)
            )
        }
        actionButton?.setOnClickListener(topBarClickListener)
        closeView?.setOnClickListener(topBarClickListener)
        // Stored so hideLockView can tell whether a hide request matches the overlay currently
        // shown.
        lockView?.setTag(R.id.id_data, endTime)
        lockView?.visibility = View.VISIBLE
    }

    /**
     * Clears all three progress signals together: the loading dialog, the pull-to-refresh spinner
     * and the adapter's load-more state.
     */
    override fun hideLoading() {
        dismissLoadingDialog()
        recyclerView?.setRefreshing(false)
        recyclerView?.adapter?.loadingMore = false
    }


    /**
     * Remembers the group and defers the work to the main thread's queue through PostRunnable,
     * which is given this fragment, the group and the code 2.
     */
    override fun renderDeviceGroup(deviceGroupEntity: DeviceGroupEntity) {
        pendingGroup = deviceGroupEntity
        AppTools.getMainHandler().post(
                PostRunnable(
                        this@DeviceInfoPageFragment,
                        deviceGroupEntity,
                        2
                )
        )
    }

    /**
     * After a successful match the dialog is closed and the timeline for the selected date is
     * reloaded with the refresh flag set.
     */
    override fun onCatMatched() {
        dismissCatMatchDialog()
        if (device != null) {
            presenter.loadTimelineData(device!!, getSubmitDateStr(), true)
        }
    }


    /**
     * Appends one page of timeline items. The adapter's loading-more flag is cleared first, so a
     * new load can start whatever the page holds.
     */
    override fun renderListMore(deviceTimelineEntityList: List<BaseItem>) {
        LogUtil.d("renderListMore list:{}", deviceTimelineEntityList.size)
        recyclerView?.adapter?.loadingMore = false
        if (deviceTimelineEntityList.isNotEmpty()) {
            val currSize = itemList.size
            // The newest page's final entry is flagged lastItem; onLoadMore later uses the list's
            // last entry as the paging cursor.
            val last = deviceTimelineEntityList[deviceTimelineEntityList.size - 1]
            if (last is DeviceTimelineEntity) {
                (last).lastItem = true
            }
            recyclerView?.enableLoadMore()
            itemList.addAll(deviceTimelineEntityList)
            // Only the new tail is announced. For example, with 12 items and a 5-item page,
            // positions 12 through 16 are inserted.
            recyclerView?.adapter?.notifyItemRangeInserted(
                    currSize,
                    deviceTimelineEntityList.size
            )
        } else {
            // An empty page ends paging: load-more is disabled and a single type-7 TypeItem footer
            // is appended. That footer renders with the timeline-foot layout, and the check
            // against the last item keeps a second empty page from adding another one.
            recyclerView?.disableLoadMore()
            // 追加底部项（类型 7）
            if (itemList.isNotEmpty() && itemList.last().itemType != 7) {
                itemList.add(TypeItem(7))
                recyclerView?.adapter?.notifyItemRangeInserted(itemList.size - 1, 1)
            }
        }
    }

    /**
     * Replaces the timeline part of the list while keeping the summary, settings and chart items
     * in front of it.
     */
    override fun refreshCatDetail(deviceTimelineEntityList: List<BaseItem>) {
        if (deviceTimelineEntityList.isNotEmpty()) {
            // Walking from the end means a removal never shifts the indices of items still to be
            // visited.
            var i = itemList.size - 1
            while (i >= 0) {
                val item = itemList[i]
                if (item is DeviceTimelineEntity || item is TypeItem) {
                    itemList.remove(item)
                    recyclerView?.adapter?.notifyItemRemoved(i)
                    recyclerView?.adapter?.notifyItemRangeChanged(i, 1)
                }
                i -= 1
            }
            val currSize = itemList.size
            // Load-more is allowed only when the new list ends with a timeline entry, because
            // onLoadMore pages from the last entry's id.
            val last = deviceTimelineEntityList[deviceTimelineEntityList.size - 1]
            if (last is DeviceTimelineEntity) {
                (last).lastItem = true
                recyclerView?.enableLoadMore()
            } else {
                recyclerView?.disableLoadMore()
            }
            itemList.addAll(deviceTimelineEntityList)
            LogUtil.d(
                    "refreshCatDetail startIndex is {},count is {}", currSize, deviceTimelineEntityList.size
            )
            // The new entries go in right after the kept head; for example, 4 kept items and 10
            // new ones insert positions 4 through 13.
            recyclerView?.adapter?.notifyItemRangeInserted(
                    currSize,
                    deviceTimelineEntityList.size
            )
        } else {
            // With no timeline data, a footer is added (unless one is already last), paging stops
            // and the whole list is redrawn.
            if (itemList.isNotEmpty() && itemList.last().itemType != 7) {
                itemList.add(TypeItem(7))
                recyclerView?.disableLoadMore()
            }
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    override fun showEmptyView() {
    }

    /**
     * Back is reported as not handled without calling the superclass; every other key goes to the
     * superclass.
     */
    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtil.d("action:{} keyCode:{}", event?.action, keyCode)
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        return super.onFragmentKeyDown(keyCode, event)
    }


    /**
     * Builds the page view: finds the list, offline banner and lock overlay, wires their
     * listeners, installs the adapter, registers on EventBus and starts the first load. That load
     * does nothing while device is null.
     */
    override fun createContentView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val contentView = inflater.inflate(R.layout.device_info_list_fragment, container, false)
        recyclerView = contentView.findViewById(R.id.rv_info)
        offlineView = contentView.findViewById(R.id.cl_offline)
        offlineText = contentView.findViewById(R.id.tv_offline)
        lockView = contentView.findViewById(R.id.dialog_lock)
        lockView?.setOnClickListener(topBarClickListener)
        lockView?.findViewById<View>(R.id.btn_jump)?.setOnClickListener(topBarClickListener)
        recyclerView?.setRefreshing(false)
        recyclerView?.setEnabled(true)
        recyclerView?.setOnRefreshListener(this)
        offlineView?.setOnClickListener(topBarClickListener)
        // Plain vertical, non-reversed list.
        recyclerView?.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
        )
        // Adapter over itemList. The base RefreshRecyclerViewAdapter works in data counts and
        // types, and its own header and footer holders are set below.
        recyclerView?.adapter = object : RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>() {
            override fun getDataCount(): Int {
                return itemList.size
            }

            // Maps item class to view type, with the first matching branch winning. A TypeItem
            // supplies its own type, so TypeItem(7) gives 7 and is drawn with the timeline-foot
            // layout; any unmatched class gives 0.
            override fun getDataItemType(position: Int): Int {
                val item = itemList[position]
                return when (item) {
                    is DeviceSummaryTopEntity -> 1
                    is DeviceSummarySettingsEntity -> 2
                    is DeviceSummaryItemEntity -> 3
                    is DeviceChartEntity -> 4
                    is DeviceTimelineHeadEntity -> 5
                    is DeviceTimelineEntity -> 6
                    is TypeItem -> itemList[position].itemType
                    else -> 0
                }
            }

            // Builds one holder per view type. Every interactive holder gets the shared click
            // listener, and type 5 receives the fragment itself.
            override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
                val viewHolder: RecyclerView.ViewHolder

                when (viewType) {
                    // Type 0 shows the empty-detail layout; any type outside 0 to 7 falls to a
                    // bare EmptyViewHolder below.
                    0 -> viewHolder = EmptyViewHolder(
                            parent,
                            R.layout.device_detail_item_empty
                    )
                    1 -> {
                        val topView = LayoutInflater.from(parent?.context).inflate(
                                R.layout.device_view_summary_top,
                                parent,
                                false
                        )

                        viewHolder = DeviceSummaryTopViewHolder(topView)
                                .apply { setClickListener(topBarClickListener) }
                    }
                    2 -> {
                        val settingsView = LayoutInflater.from(parent?.context).inflate(
                                R.layout.device_view_summary_settings,
                                parent,
                                false
                        )
                        viewHolder = DeviceSummarySettingsViewHolder(settingsView)
                                .apply { clickListener = topBarClickListener }
                    }
                    3 -> {
                        val settingsView = LayoutInflater.from(parent?.context).inflate(
                                R.layout.device_view_summary_item,
                                parent,
                                false
                        )
                        // Summary items are clickable as a whole row; onClick identifies them by
                        // the DeviceSummaryItemEntity in the row's id_view_data tag.
                        viewHolder = DeviceSummaryItemViewHolder(settingsView)
                        viewHolder.itemView.setOnClickListener(topBarClickListener)
                    }
                    4 -> {
                        val chartView = LayoutInflater.from(parent?.context).inflate(
                                R.layout.device_view_info_excreted,
                                parent,
                                false
                        )
                        viewHolder = DeviceInfoChartViewHolder(chartView)
                                .apply { setClickListener(topBarClickListener) }
                    }
                    5 -> {
                        val trackView = LayoutInflater.from(parent?.context).inflate(
                                R.layout.device_view_info_timeline_head,
                                parent,
                                false
                        )
                        viewHolder = DeviceInfoTimeLineHeadViewHolder(
                                trackView,
                                this@DeviceInfoPageFragment
                        )
                    }
                    6 -> {
                        val filterView = LayoutInflater.from(parent?.context).inflate(
                                R.layout.device_view_info_timeline_item,
                                parent,
                                false
                        )
                        val itemHolder = DeviceInfoTimeLineItemViewHolder(filterView)
                        viewHolder = itemHolder
                        // Explicit full-width, wrap-content params mean that bind always finds
                        // params on the item view to copy into margin params.
                        itemHolder.itemView.layoutParams =
                                ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                        itemHolder.clickListener = topBarClickListener
                        // Both the holder's inner click target and the whole row use the shared
                        // listener.
                        itemHolder.itemView.setOnClickListener(topBarClickListener)
                    }
                    7 -> {
                        viewHolder = EmptyViewHolder(
                                parent,
                                R.layout.device_page_info_timeline_foot
                        )
                    }
                    else -> {
                        viewHolder = EmptyViewHolder(parent)
                    }
                }

                return viewHolder
            }

            // Renders by holder class. Timeline rows also get their margins, padding and shadow
            // reset on every bind, because holders are recycled between positions.
            override fun bindItemViewHolder(
                    holder: RecyclerView.ViewHolder?, position: Int, payloads: MutableList<Any?>
            ) {
                if (holder is RenderItemViewHolder) {
                    holder.render(itemList[position])
                } else if (holder is DeviceInfoChartViewHolder) {
                    holder.render(itemList[position])
                } else if (holder is DeviceInfoTimeLineHeadViewHolder) {
                    // The timeline head is re-rendered only while the default day is selected;
                    // with another day chosen, rebinding leaves the head as it is.
                    if (selectedDays == defaultDays) {
                        holder.render(itemList[position])
                    }
                } else if (holder is DeviceInfoTimeLineItemViewHolder) {
                    val item = itemList[position]
                    holder.render(itemList[position])
                    val layoutParams: ViewGroup.LayoutParams = holder.itemView.layoutParams
                    // Reuses the existing params when they already carry margins; otherwise wraps
                    // them so margins can be set.
                    val marginLayoutParams =
                            if (layoutParams is ViewGroup.MarginLayoutParams) {
                                layoutParams
                            } else {
                                ViewGroup.MarginLayoutParams(layoutParams)
                            }
                    LogUtil.d("DeviceTimelineEntity is position:{}", position)
                    // The entry at position itemCount - 1 is styled as the closing card: 16dp
                    // bottom margin, 6dp rounded bottom corners, a bottom shadow offset 4dp down,
                    // and 44dp bottom padding.
                    if (item is DeviceTimelineEntity && position == itemCount - 1) {
                        LogUtil.d("DeviceTimelineEntity is :{}", item)
                        marginLayoutParams.setMargins(
                                SizeUtils.dp2px(10f),
                                0,
                                SizeUtils.dp2px(10f),
                                SizeUtils.dp2px(16f)
                        )
                        holder.itemView.layoutParams = marginLayoutParams
                        holder.shadowLayout.setSpecialCorner(
                                0,
                                0,
                                SizeUtils.dp2px(6f),
                                SizeUtils.dp2px(6f)
                        )
                        holder.shadowLayout.setShadowHiddenBottom(false)
                        holder.shadowLayout.setShadowHiddenTop(true)
                        holder.shadowLayout.setShadowOffsetY(SizeUtils.dp2px(4f).toFloat())
                        holder.itemView.setPadding(
                                SizeUtils.dp2px(10f),
                                0,
                                SizeUtils.dp2px(10f),
                                SizeUtils.dp2px(44f)
                        )
                    } else {
                        // Every other row gets square corners, no shadow and zero bottom margin.
                        // This undoes closing-card styling that a recycled holder may still carry.
                        holder.shadowLayout.setSpecialCorner(
                                0,
                                0,
                                SizeUtils.dp2px(0f),
                                SizeUtils.dp2px(0f)
                        )
                        holder.shadowLayout.setShadowHiddenBottom(true)
                        holder.shadowLayout.setShadowHiddenTop(true)
                        holder.shadowLayout.setShadowOffsetY(0f)
                        marginLayoutParams.setMargins(
                                SizeUtils.dp2px(10f),
                                0,
                                SizeUtils.dp2px(10f),
                                0
                        )
                    }
                    LogUtil.d(
                            "DeviceTimelineEntity is bottomMargin:{}", marginLayoutParams.bottomMargin
                    )
                    holder.itemView.layoutParams = marginLayoutParams
                }
            }
        }

        // The load-more holder is installed as the adapter's header holder and load-more is
        // switched on; the no-more holder is the footer.
        recyclerView?.adapter?.let {
            it.headerViewHolder = LoadMoreViewHolder(recyclerView)
            it.loadMoreEnabled = true
        }
        recyclerView?.adapter?.let {
            it.footerViewHolder = NoMoreViewHolder(recyclerView)
        }
        // Paired with unregister in onDestroyView, so each new view registers once more.
        EventBus.register(this)
        loadDeviceInfo(false)
        return contentView
    }


    /**
     * Forwards the removed devices, as a mutable copy, and the move target to
     * DeviceInfoUpdateEvent listeners.
     */
    override fun updateDeviceGroup(
            fetchResult: List<GroupInfo>, removeResult: List<Device>,
            moveTargetResult: Device
    ) {
        EventBus.get(DeviceInfoUpdateEvent::class.java)
                .onDeviceGroupUpdate(removeResult.toMutableList(), moveTargetResult)
    }


    /**
     * Receives freshly loaded page data. When device is null it keeps info and count but changes
     * neither the list nor the banner.
     */
    override fun refreshData(
            items: List<BaseItem>,
            info: BaseInfo,
            notifyCount: Int,
            renderNow: Boolean
    ) {
        LogUtil.d(
                "refreshData deviceId:{} items size:{} curInfo:{} notifyCount:{} renderNow:{} isVisibleToUser:{}",
                device?.id,
                items.size,
                info,
                notifyCount,
                renderNow,
                isVisibleToUser
        )
        this.deviceInfo = info
        this.notifyCount = notifyCount
        if (device != null) {

            // Listeners get the device, info and count before any view changes are made.
            EventBus.get(DeviceInfoUpdateEvent::class.java)
                    .onDeviceInfoUpdate(
                            device!!, info, notifyCount
                    )
            var isLockView = false
            // The banner reflects onlineStatus: 0 shows the unbind text, 1 shows the offline text,
            // any other value hides it. The status fields are also copied onto device, so later
            // branches such as onClick's isBound check see current values.
            if (info is DeviceInfo && info.statusInfo?.onlineStatus != null) {
                if (info.statusInfo?.onlineStatus!! == 0) {
                    offlineView?.visibility = View.VISIBLE
                    offlineText?.text = StringUtils.getString(R.string.device_summary_unbind)
                } else if (info.statusInfo?.onlineStatus!! == 1) {
                    offlineView?.visibility = View.VISIBLE
                    offlineText?.text = StringUtils.getString(R.string.device_summary_offline)
                } else {
                    offlineView?.visibility = View.GONE
                }
                info.statusInfo?.let {
                    device?.onlineStatus = it.onlineStatus
                    device?.connectStatus = it.connectStatus
                    device?.workStatus = it.workStatus
                    device?.errorCode = it.errorCode
                }
                isLockView = true
            }
            // Info that is not a DeviceInfo, or that has no online status, hides the banner.
            if (!isLockView) {
                offlineView?.visibility = View.GONE
            }

            // The list is replaced wholesale. Load-more stays on only if the new last item is a
            // timeline entry, which is the same cursor rule used by onLoadMore.
            itemList.clear()
            if (items.isNotEmpty()) {
                val last: BaseItem = items[items.size - 1]
                if (last is DeviceTimelineEntity) {
                    last.lastItem = true
                    recyclerView?.enableLoadMore()
                } else {
                    recyclerView?.disableLoadMore()
                }
                itemList.addAll(items)
            }
            // While hidden and not forced, the adapter is not told. When the page becomes visible,
            // notifyVisibleToUserChanged either redraws it or reloads it.
            if (renderNow || isVisibleToUser) {
                recyclerView?.adapter?.notifyDataSetChanged()
            }
        }
    }


    /**
     * A result with request code 22 and RESULT_OK closes the match dialog; other results are
     * ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 22) {
            if (Activity.RESULT_OK == resultCode) {
                dismissCatMatchDialog()
            }
        }
    }

    /**
     * Marks the current CattaInfoEntity as having a cat added, then closes the match dialog; the
     * catId argument is only logged by name.
     */
    override fun onAddCatCallback(catId: Long) {
        LogUtil.d("onAddCatCallback")
        if (deviceInfo is CattaInfoEntity) {
            (deviceInfo as CattaInfoEntity).catAdded = true
        }
        dismissCatMatchDialog()
    }

    /**
     * Central tap handler. After the superclass runs, nothing happens without a device, and the
     * tapped view's id picks the branch.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (device == null) {
            return
        }
        val id = v?.id
        // Offline banner: a bound device opens the offline screen, with its station filled in
        // here; an unbound one opens the reset screen. Both get the device type as model.
        if (id != null && id == R.id.cl_offline) {
            LogUtil.d("onlineStatus:{}", device?.onlineStatus)
            if (device!!.isBound) {
                val station = OfflineStation()
                station.moduleName = "Device"
                station.scheme = "melvilia://"
                station.path = DeviceRoutes.offlinePaths[0]
                station.activityClassName = "com.oblenor.feature.device.view.activity.DeviceOfflineActivity"
                station.model = device!!.type
                station.start(-1, this)
            } else {
                val station: ResetStation = DeviceRoutes.resetStation()
                station.model = device!!.type
                station.start(-1, this)
            }
        } else if (id != null && id == R.id.item_day) {
            val tag = v!!.getTag(R.id.id_view_data)
            val position = v.getTag(R.id.id_position)
            if (tag is Long && position is Int && device != null && deviceInfo != null) {
                selectedDays = position
                LogUtil.d(
                        "date:{} {} device:{} ts:{}",
                        getSubmitDateStr(),
                        if (AppTools.isDebugMode()) TimeUtils.millis2String(tag, "yyyy-MM-dd") else "",
                        device,
                        tag
                )
                presenter.loadTimelineData(device!!, getSubmitDateStr(), true)
            }
        } else if (id != null && id == R.id.iv_left || id != null && id == R.id.lc_chart) {
            if (device != null && deviceInfo != null) {

                // Before the chart screen starts, the device and info are handed to the
                // DeviceDataReceiveEvent poster channel. The left chart opens event "excreted" for
                // one type and "visit" for the other.
                if (device?.type == "catta") {
                    val dataReceiveEvent = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    dataReceiveEvent.onDeviceDataReceive(device!!, deviceInfo!!)
                    val stationBuilder: ChartStation = DeviceRoutes.chartStation()
                    stationBuilder.event = "excreted"
                    stationBuilder.start(-1, this)
                } else if (device?.type == "catspring") {
                    val dataReceiveEvent = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    dataReceiveEvent.onDeviceDataReceive(device!!, deviceInfo!!)
                    val stationBuilder: ChartStation = DeviceRoutes.chartStation()
                    stationBuilder.event = "visit"
                    stationBuilder.start(-1, this)
                }
            }
        } else if (id != null && id == R.id.iv_right || id != null && id == R.id.bc_chart) {
            if (device != null && deviceInfo != null) {
                if (device?.type == "catta") {
                    val dataReceiveEvent = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    dataReceiveEvent.onDeviceDataReceive(device!!, deviceInfo!!)
                    val stationBuilder: ChartStation = DeviceRoutes.chartStation()
                    stationBuilder.event = "clean"
                    stationBuilder.start(-1, this)
                } else if (device?.type == "catspring") {
                    val dataReceiveEvent = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    dataReceiveEvent.onDeviceDataReceive(device!!, deviceInfo!!)
                    val stationBuilder: ChartStation = DeviceRoutes.chartStation()
                    stationBuilder.event = "drink"
                    stationBuilder.start(-1, this)
                }
            }
            //  显示设备管理页面
        } else if (id != null && id == R.id.iv_arrow || id != null && id == R.id.tv_manager) {
            // Opens group management for the device's group; a device without a group does
            // nothing.
            val group = device?.group
            if (group != null) {
                val station: ManagerStation = CatRoutes.managerStation()
                station.groupId = group.id
                station.start(-1, this)
            }
        } else if (id != null && id == R.id.arrow_top || id != null && id == R.id.tv_center_value
                || id != null && id == R.id.tv_center_unit) {
            if (device != null && deviceInfo != null) {
                if (device?.type == "catta") {
                    val dataReceiveEvent = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    dataReceiveEvent.onDeviceDataReceive(device!!, deviceInfo!!)
                    val stationBuilder: ChartStation = DeviceRoutes.chartStation()
                    stationBuilder.event = "excreted"
                    stationBuilder.start(-1, this)
                } else if (device?.type == "catspring") {
                    val dataReceiveEvent = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    dataReceiveEvent.onDeviceDataReceive(device!!, deviceInfo!!)
                    val stationBuilder: ChartStation = DeviceRoutes.chartStation()
                    stationBuilder.event = "drink"
                    stationBuilder.start(-1, this)
                }
            }
        } else if (id != null && id == R.id.arrow_left || id != null && id == R.id.arrow_right
                || id != null && id == R.id.tv_left_value || id != null && id == R.id.tv_right_value
                || id != null && id == R.id.tv_left_unit || id != null && id == R.id.tv_right_unit) {
            if (device != null && deviceInfo != null) {
                if (device?.type == "catta") {
                    val dataReceiveEvent = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    dataReceiveEvent.onDeviceDataReceive(device!!, deviceInfo!!)
                    val stationBuilder: ChartStation = DeviceRoutes.chartStation()
                    stationBuilder.event = "clean"
                    stationBuilder.start(-1, this)
                } else if (device?.type == "catspring") {
                    val dataReceiveEvent = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    dataReceiveEvent.onDeviceDataReceive(device!!, deviceInfo!!)
                    val stationBuilder: ChartStation = DeviceRoutes.chartStation()
                    stationBuilder.event = "visit"
                    stationBuilder.start(-1, this)
                }
            }
        } else if (id != null && id == R.id.btn_confirm) {
            // The confirm button carries the log id, cat id and cat name in three tags; all three
            // must have the expected types before the track is confirmed with the device and group
            // ids.
            val logId = v!!.getTag(R.id.id_key_1)
            val catId = v.getTag(R.id.id_key_2)
            val catName = v.getTag(R.id.id_key_3)
            LogUtil.d("logId:{} catId:{} catName:{}", logId, catId, catName)
            if (logId is Long && catId is Long && catName is String && device != null) {
                presenter.confirmCatTrack(device!!.id, device!!.group!!.id, logId, catId, catName)
            }
        } else if (id != null && id == R.id.btn_clean_confirm) {
            if (device != null && deviceInfo != null) {
                // Forced clean is sent only when info has loaded.
                presenter.forceClean(device!!.id, device!!.group!!.id)
            }
        } else if (id != null && id == R.id.tv_content) {
            // The id_view_data tag holds a string resource id that says what the text stands for:
            // the track-cat text opens the match dialog for the tagged entry, and the force-clean
            // text opens the confirm dialog.
            if (v!!.getTag(R.id.id_view_data) == R.string.device_detail_track_cat) {
                val tag = v.getTag(R.id.id_data)
                LogUtil.d("\u732b\u54aa data:{}", tag)
                if (tag is DeviceTimelineEntity) {
                    showCatMatchDialog(tag)
                }
            } else if (v.getTag(R.id.id_view_data) == R.string.device_detail_clean_force) {
                LogUtil.d("\u5f3a\u5236\u6e05\u7406")
                val dialog = DeviceForceCleanDialog(requireContext())
                dialog.confirmListener = topBarClickListener
                dialog.show()
            }
        } else if (id != null && id == R.id.cl_time) {
            // Tapping the time opens the match dialog only in debug mode, and only for an entry
            // with a positive log id and at least one cat.
            if (AppTools.isDebugMode()) {
                val tag = v!!.getTag(R.id.id_view_data)
                LogUtil.d("data:{}", tag)
                if (tag is DeviceTimelineEntity && tag.logId > 0L && tag.catInfo != null && tag.catInfo!!.count > 0) {
                    showCatMatchDialog(tag)
                }
            }
        } else if (id != null && id == R.id.btn_jump) {
            // A LockJump with a non-empty action is resolved to a station and started, and the
            // branch stops there.
            val tag = v!!.getTag(R.id.id_view_data)
            LogUtil.d("data:{}", tag)
            if (tag is LockJump && !StringUtils.isEmpty(tag.buttonAction)) {
                RouteResolver.toStation(tag.buttonAction).start(-1, this)
                return
            }
            // A GuideTag opens the guide at its next step. For a CattaInfoEntity whose status
            // state is 7, steps 1 and 2 restart at 1, so nextStep 2 becomes 1 while nextStep 3
            // stays 3.
            if (tag is GuideTag && device != null && deviceInfo != null) {
                var guideStep = tag.nextStep
                val info = deviceInfo
                if (info is CattaInfoEntity) {
                    if (info.status?.state == 7 && guideStep <= 2) {
                        guideStep = 1
                    }
                }
                val dataReceiveEvent = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                dataReceiveEvent.onDeviceDataReceive(device!!, deviceInfo!!)
                val station: GuideStation = DeviceRoutes.guideStation()
                station.step = guideStep
                station.model = device!!.type
                station.start(-1, this)
            }
        } else if (id != null && id == R.id.btn_close) {
            // Passes this literal as the endTime, so by hideLockView's rule the overlay hides only
            // if it was shown with that same value.
            hideLockView("device_dialog_type_lock")
        } else {
            // Any other tap is ignored while the lock overlay is showing, and gives a disconnect
            // toast when device or info is missing.
            if (lockView?.visibility == View.VISIBLE) {
                return
            }
            if (device == null || deviceInfo == null) {
                ToastUtils.show(R.string.device_settings_disconnect)
                return
            }
            val data = v?.getTag(R.id.id_view_data)
            LogUtil.d("onClick:{} data:{}", v, data)
            if (data is DeviceSettingEntity) {
                // Tapping a settings entry follows the same routing as a long press.
                onLongClick(v)
            } else if (data is DeviceSummaryItemEntity) {
                if (device?.type == "catta") {
                    // Summary items are matched by whether their title contains the first two
                    // characters of a localized title string, which selects the "sand" or "box"
                    // explain screen for one type and "filter" for the other.
                    if (data.item.title.contains(StringUtils.getString(R.string.device_explain_sand_title).substring(0, 2))) {
                        EventBus.getPosterChannel(DeviceExplainEvent::class.java)
                                .onDataReceive(device!!, deviceInfo!!, data.item)
                        val station: ExplainStation = DeviceRoutes.explainStation()
                        station.type = "sand"
                        station.start(-1, this)
                    } else if (data.item.title.contains(StringUtils.getString(R.string.device_explain_box_title).substring(0, 2))) {
                        EventBus.getPosterChannel(DeviceExplainEvent::class.java)
                                .onDataReceive(device!!, deviceInfo!!, data.item)
                        val station: ExplainStation = DeviceRoutes.explainStation()
                        station.type = "box"
                        station.start(-1, this)
                    }
                } else if (device?.type == "catspring") {
                    if (data.item.title.contains(StringUtils.getString(R.string.device_explain_filter_title).substring(0, 2))) {
                        EventBus.getPosterChannel(DeviceExplainEvent::class.java)
                                .onDataReceive(device!!, deviceInfo!!, data.item)
                        val station: ExplainStation = DeviceRoutes.explainStation()
                        station.type = "filter"
                        station.start(-1, this)
                    }
                }
            } else if (data is DeviceTipEntity) {
                val title = data.text
                // Warning tips are matched on exact text: the videos text opens the guide list,
                // the lock-help text shows the remind dialog for one fixed code, and any other
                // text shows the device's own remind codes when present.
                if (title == StringUtils.getString(R.string.device_summary_videos)) {
                    DeviceRoutes.guideListStation().start(-1, this)
                } else if (title == StringUtils.getString(R.string.device_info_device_lock_help)) {
                    DeviceRemindDialog(requireContext()).show("g1001")
                } else {
                    val info = deviceInfo
                    if (info is CattaInfoEntity) {
                        info.status?.remindCodes?.let {
                            DeviceRemindDialog(requireContext()).show(it)
                        }
                    } else if (info is CatspringInfoEntity) {
                        info.status?.remindCodes?.let {
                            DeviceRemindDialog(requireContext()).show(it)
                        }
                    }
                }
            }
        }
    }

    override fun onDelCatCallback() {
        LogUtil.d("onDelCatCallback")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("DeviceInfoListFragment onDestroy")
    }

    /**
     * Unregisters from EventBus to balance the registration made in createContentView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.unregister(this)
    }

    /**
     * Handles settings entries, identified by the string resource id in txtId and routed per info
     * class. It returns true for every settings entry, even when no branch matched, and passes any
     * other data to the superclass while returning false.
     */
    override fun onLongClick(v: View?): Boolean {
        val data = v?.getTag(R.id.id_view_data)
        LogUtil.d("onLongClick data:{}", data)
        if (data is DeviceSettingEntity) {
            if (deviceInfo is CattaInfoEntity) {
                val settingData = data
                // Each branch hands the device and info to the DeviceDataReceiveEvent channel
                // before starting its station. The cover branch fills in its station here instead
                // of taking it from DeviceRoutes.
                if (settingData.txtId == R.string.device_summary_setting_catta_lock) {
                    LogUtil.d("do nothing")
                    val dataReceiveEvent = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    dataReceiveEvent.onDeviceDataReceive(device!!, deviceInfo as CattaInfoEntity)
                    val station = DeviceRoutes.settingsStation()
                    station.start(-1, this)
                } else if (settingData.txtId == R.string.device_summary_setting_catta_cover) {
                    val dataReceiveEvent = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    dataReceiveEvent.onDeviceDataReceive(device!!, deviceInfo as CattaInfoEntity)
                    val station: Station = CattaCoverStation()
                    station.moduleName = "Device"
                    station.scheme = "melvilia://"
                    station.path = DeviceRoutes.cattaCoverPaths[0]
                    station.activityClassName = "com.oblenor.feature.device.view.activity.DeviceSettingCattaCoverActivity"
                    station.start(-1, this)
                } else if (settingData.txtId == R.string.device_summary_setting_catta_disturb) {
                    val dataReceiveEvent = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    dataReceiveEvent.onDeviceDataReceive(device!!, deviceInfo as CattaInfoEntity)
                    // For disturb, outside debug mode a device whose version compares below 1.3.5
                    // gets the dedicated sleep screen; otherwise the general settings screen
                    // opens.
                    if (VersionUtils.compare(device?.version, "1.3.5") < 0 && !AppTools.isDebugMode()) {
                        val station = DeviceRoutes.cattaSleepStation()
                        station.start(-1, this)
                    } else {
                        val station = DeviceRoutes.settingsStation()
                        station.start(-1, this)
                    }

                } else if (settingData.txtId == R.string.device_summary_setting_catta_clean) {
                    val dataReceiveEvent = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    dataReceiveEvent.onDeviceDataReceive(device!!, deviceInfo as CattaInfoEntity)
                    val station = DeviceRoutes.cattaCleanStation()
                    station.start(-1, this)

                } else if (settingData.txtId == R.string.device_summary_setting_catta_deodorize) {
                    // Deodorize opens settings only when the version compares at or above 1.0.9;
                    // older devices get a toast and no data hand-off.
                    if (VersionUtils.compare(device?.version, "1.0.9") >= 0) {
                        val dataReceiveEvent = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                        dataReceiveEvent.onDeviceDataReceive(device!!, deviceInfo as CattaInfoEntity)
                        val station = DeviceRoutes.settingsStation()
                        station.start(-1, this)
                    } else {
                        ToastUtils.show(R.string.device_settings_version_invalid)
                    }
                }
            } else if (deviceInfo is CatspringInfoEntity) {
                val settingsData = data
                // Any of the three clean-mode labels opens the same clear-settings screen.
                if (settingsData.txtId == R.string.device_settings_catspring_clean_model_auto
                        || settingsData.txtId ==
                        R.string.device_settings_catspring_clean_model_period
                        || settingsData.txtId ==
                        R.string.device_settings_catspring_clean_model_manaual) {
                    val dataReceiveEvent = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    dataReceiveEvent.onDeviceDataReceive(device!!, deviceInfo as CatspringInfoEntity)
                    val station = DeviceRoutes.catspringClearStation()
                    station.start(-1, this)
                } else if (settingsData.txtId == R.string.device_summary_setting_catspring_disturb) {
                    val dataReceiveEvent = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    dataReceiveEvent.onDeviceDataReceive(device!!, deviceInfo as CatspringInfoEntity)
                    // Same split as the other disturb branch, with threshold 2.5.1.
                    if (VersionUtils.compare(device?.version, "2.5.1") < 0 && !AppTools.isDebugMode()) {
                        val station = DeviceRoutes.catspringSleepStation()
                        station.start(-1, this)
                    } else {
                        val station = DeviceRoutes.settingsStation()
                        station.start(-1, this)
                    }

                } else {
                    ToastUtils.show(R.string.developing)
                }
            } else if (deviceInfo is CatfeederInfoEntity) {
                val settingsData = data
                // Work-now is handled only when the parent is DeviceInfoFragment, which shows its
                // weight dialog for this device and group with false as the third argument.
                if (settingsData.txtId == R.string.device_settings_catfeeder_work_now
                        && parentFragment is DeviceInfoFragment) {
                    (parentFragment as DeviceInfoFragment).showWeightDialog(
                            device?.id!!,
                            device?.group?.id!!,
                            false
                    )
                }
            }

            return true
        }
        super.onLongClick(v)
        return false
    }


    /**
     * Push handler: acts only while the page is visible and only on the device-update URI.
     */
    override fun onMessagePush(message: Packet?) {
        LogUtil.d("onMessagePush message:{}", message)
        if (isVisibleToUser) {
            val action = message?.payload?.uri
            if ("/action/device/update" == action) {
                // The payload body is decoded as UTF-8 JSON; a missing deviceId or groupId reads
                // as 0.
                val body = JSONObject(
                        String(message!!.payload!!.body, Charsets.UTF_8)
                )
                val newDeviceId = body.optLong("deviceId", 0)
                val newDeviceGroupId = body.optLong("groupId", 0)
                LogUtil.d(
                        "onMessagePush message:{}, curDeviceid is {},groupid is {}",
                        message,
                        device?.id,
                        device?.group?.id
                )
                // Reloads with refresh only when both ids match the current device. For example, a
                // push for device 5 in group 9 reloads only the page showing device 5 in group 9.
                if (device?.id == newDeviceId && device?.group?.id == newDeviceGroupId) {
                    loadDeviceInfo(true)
                }
            }
        }
    }

    /**
     * Pull-to-refresh goes back to the default day, then asks for the group list for that date
     * rather than the device info directly.
     */
    override fun onRefresh() {
        LogUtil.d("onRefresh")
        if (device != null) {
            selectedDays = defaultDays
            presenter.requestDeviceGroupList(device!!, getSubmitDateStr())
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun refreshDeviceGroup() {
        // Fires the no-argument group update to DeviceInfoUpdateEvent listeners.
        EventBus.get(DeviceInfoUpdateEvent::class.java).onDeviceGroupUpdate()
    }


    /**
     * Pages only while the list ends with a timeline entry, whose id is the cursor. Once a type-7
     * footer has been appended, the last item is no longer a timeline entry and paging stops.
     */
    override fun onLoadMore() {
        LogUtil.d("onLoadMore size:{}", itemList.size)
        if (itemList.isNotEmpty()
                && itemList.last() is DeviceTimelineEntity && device != null && deviceInfo != null) {
            presenter.requestDeviceCatsList(
                    device!!,
                    deviceInfo!!,
                    (itemList.last() as DeviceTimelineEntity).id,
                    getSubmitDateStr()
            )
        }
    }

    /**
     * Loads the device info for the selected date; nothing happens while device is null.
     */
    fun loadDeviceInfo(isRefresh: Boolean) {
        if (device != null) {
            presenter.requestDeviceInfo(device!!, getSubmitDateStr(), isRefresh)
        }
    }

    /**
     * When the page is shown, it re-themes the refresh spinner and either reloads or redraws. It
     * then re-posts the stored device and info so DeviceInfoUpdateEvent listeners match this page.
     */
    override fun notifyVisibleToUserChanged(visibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(visibleToUser)
        LogUtil.d(
                "DeviceInfoListFragment visibleToUser is {},curDevice is {}", visibleToUser, device
        )
        if (visibleToUser) {
            if (device != null) {
                // Blue for one device type, yellow for all others; the same resource is used for
                // all three spinner colors.
                themeColor = if ("catspring" == device!!.type) {
                    R.color.colorBlue
                } else {
                    R.color.colorYellow
                }
                when {
                    // The spinner's resting offset is 64dp for non-owners and 94dp for owners.
                    !device!!.isOwner -> {
                        recyclerView?.swipeRefreshLayout?.setProgressViewEndTarget(
                                true,
                                SizeUtils.dp2px(64f)
                        )
                    }
                    else -> {
                        recyclerView?.swipeRefreshLayout?.setProgressViewEndTarget(
                                true,
                                SizeUtils.dp2px(94f)
                        )
                    }
                }
                recyclerView?.swipeRefreshLayout?.setColorSchemeResources(themeColor, themeColor, themeColor)
                // 直接获取新的数据
                if (visibilityChangeCount > 1) {
                    loadDeviceInfo(true)
                } else if (itemList.isNotEmpty()) {
                    if (itemList[itemList.size-1] is DeviceTimelineEntity) {
                        recyclerView?.enableLoadMore()
                    } else {
                        recyclerView?.disableLoadMore()
                    }
                    recyclerView?.adapter?.notifyDataSetChanged()
                    if (pendingGroup != null) {
                        renderDeviceGroup(pendingGroup!!)
                    }
                }
                if (device != null && deviceInfo != null) {
                    EventBus.get(DeviceInfoUpdateEvent::class.java)
                            .onDeviceInfoUpdate(
                                    device!!, deviceInfo!!, notifyCount
                            )
                }

            }
        }
    }

    /**
     * Date for timeline requests: now minus (6 - selectedDays) days, formatted yyyy-MM-dd. For
     * example, selectedDays 3 subtracts 3 × 86,400,000 = 259,200,000 ms, giving the date three
     * days ago; selectedDays 6 gives today.
     */
    fun getSubmitDateStr(): String {
        // 当前时间往前推 (6 - selectedDays) 天
        return TimeUtils.millis2String(Clock.now() - (6 - selectedDays) * 86400000, "yyyy-MM-dd")
    }

    /**
     * Closes the match dialog if it was ever created; failures from the reflective call are logged
     * and otherwise ignored.
     */
    fun dismissCatMatchDialog() {
        try {
            matchDialog?.method("dismiss")
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

}
