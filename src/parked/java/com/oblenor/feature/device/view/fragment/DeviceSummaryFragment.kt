package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import asset.AssetUtils
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.event.DeviceRemoveEvent
import com.oblenor.common.event.DeviceSelectEvent
import com.oblenor.common.framwork.ILoadingView
import com.oblenor.common.tools.AppTools
import com.oblenor.common.widget.NestedScrollableHost
import com.oblenor.common.widget.recyclerview.CustomLinearLayoutManager
import com.oblenor.common.widget.recyclerview.CustomRecyclerView
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.common.widget.recyclerview.SwipeRefreshInViewPager2
import com.oblenor.feature.device.event.DeviceExplainEvent
import com.oblenor.feature.device.presenter.DeviceSummaryPresenter
import com.oblenor.feature.device.repository.entity.CatspringInfoEntity
import com.oblenor.feature.device.repository.entity.CattaInfoEntity
import com.oblenor.feature.device.repository.entity.CattaInitSettingEntity
import com.oblenor.feature.device.repository.entity.DeviceSummaryItemEntity
import com.oblenor.feature.device.repository.entity.DeviceSummarySettingEntity
import com.oblenor.feature.device.repository.entity.DeviceSummarySettingsEntity
import com.oblenor.feature.device.repository.entity.DeviceSummaryTopEntity
import com.oblenor.feature.device.repository.entity.DeviceSummaryValueEntity
import com.oblenor.feature.device.repository.entity.DeviceSummaryWarningEntity
import com.oblenor.feature.device.view.DeviceSummaryView
import com.oblenor.feature.device.view.dialog.CatspringFilterDialog
import com.oblenor.feature.device.view.dialog.DeviceRemindDialog
import com.oblenor.feature.device.view.viewholder.DeviceSummaryItemViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSummarySettingsViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSummaryTopViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ConvertUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.remind.RemindRepository
import app.remind.RemindManager
import model.DeviceInfo
import model.ItemEntity
import manager.DeviceManager
import app.device.model.Device
import model.DeviceChangeInfo
import model.DeviceFilterInfo
import model.DeviceGuideInfo
import org.json.JSONObject
import repository.DeviceRepository
import app.routes.DeviceRoutes
import toast.ToastUtils
import version.VersionUtils
import java.util.LinkedList

class DeviceSummaryFragment : BaseCompatFragment(), DeviceSummaryView,
    DeviceSelectEvent, DeviceRemoveEvent, SwipeRefreshLayout.OnRefreshListener {
    var bgImage: ImageView? = null
    var arrowImage: ImageView? = null

    var recyclerView: CustomRecyclerView? = null
    var refreshLayout: SwipeRefreshInViewPager2? = null

    val itemList = LinkedList<ItemEntity>()

    var currentDevice: Device? = null
    var currentInfo: DeviceInfo? = null
    val presenter: DeviceSummaryPresenter by lazy {
        when (parentFragment) {
            is DeviceInfoFragment -> {
                (parentFragment as DeviceInfoFragment).repository
            }
            else -> {
                DeviceRepository(
                    RemindManager(), RemindRepository()
                )
            }
        }.let { DeviceSummaryPresenter(this, it) }
    }

    override fun updateDeviceInfo(device: Device, info: DeviceInfo) {
        LogUtil.d("device:{} info:{}", device, info)
        currentDevice = device
        currentInfo = info
        (parentFragment as? DeviceSummaryView)?.updateDeviceInfo(device, info)

        // The pull-to-refresh spinner is blue for catspring and yellow for every other type. The
        // same color resource is passed three times, so the spinner stays one color.
        if (device.type == "catspring") {
            refreshLayout?.setColorSchemeResources(
                R.color.colorBlue, R.color.colorBlue, R.color.colorBlue
            )
        } else {
            refreshLayout?.setColorSchemeResources(
                R.color.colorYellow, R.color.colorYellow, R.color.colorYellow
            )
        }

        // Offline devices get a lower spinner end target: 94dp against 64dp when online.
        if (device.isOnline) {
            refreshLayout?.setProgressViewEndTarget(true, ConvertUtils.dp2px(64f))
        } else {
            refreshLayout?.setProgressViewEndTarget(true, ConvertUtils.dp2px(94f))
        }

        // The list is rebuilt in place and the adapter is told everything changed. Items are not
        // diffed, so every row rebinds on each update.
        itemList.clear()
        createItemList(device, info).let {
            itemList.addAll(it)
        }
        recyclerView?.let {
            it.adapter?.notifyDataSetChanged()
        }

        // The scroll back to the top waits 300 ms, which lets the adapter lay out the rebuilt list
        // first. scrollToTop itself does nothing while the fragment is not visible or the adapter
        // is empty.
        AppTools.getMainHandler().postDelayed({
            scrollToTop(false)
        }, 300)
    }

    private fun createItemList(
        device: Device, info: DeviceInfo
    ): MutableList<ItemEntity> {
        val list: MutableList<ItemEntity> = mutableListOf<ItemEntity>()
        LogUtil.d("createItemList device:{} info:{}", device, info)
        // Both the device type string and the concrete info class must match. If they disagree,
        // neither branch runs and an empty list is returned.
        if (device.type == "catta" && info is CattaInfoEntity) {
            LogUtil.d("device:{} info:{}", device, info)
            LogUtil.d("device:{} info:{}", device, info)
            // List order is top entity, then the settings entity, then one entry per info item.
            // The adapter maps positions straight onto this order.
            DeviceSummaryTopEntity (
                device = device, top1 = DeviceSummaryValueEntity(
                    title = R.string.device_summary_catta_center_title,
                    text = "${info.centerValue}",
                    unit = R.string.device_summary_catta_center_unit,
                ), top2 = DeviceSummaryValueEntity(
                    title = R.string.device_summary_catta_left_title,
                    text = "${info.leftValue}",
                    unit = R.string.device_summary_catta_left_unit,
                ), top3 = DeviceSummaryValueEntity(
                    title = R.string.device_summary_catta_right_title,
                    text = "${info.rightValue}",
                    unit = R.string.device_summary_catta_right_unit,
                )
            ).apply {
                // A catta warning is only computed for bound devices, so an unbound catta never
                // shows one.
                if (device.isBound) {
                    warning = cattaWarning(device, info)
                }
            }.let { list.add(it) }

            LogUtil.d("device:{} info:{}", device, info)
            DeviceSummarySettingsEntity(
                LinkedList<DeviceSummarySettingEntity>().apply {
                    // A missing setting, or a missing sub-setting, shows that toggle as not
                    // selected.
                    val setting: CattaInitSettingEntity? = info.setting
                    add(
                        DeviceSummarySettingEntity(
                            txtId = R.string.device_summary_setting_catta_clean,
                            icon = R.drawable.device_selector_setting_catta_clean_btn,
                            selected = (setting?.clean?.isEnable
                                ?: false)
                        )
                    )
                    add(
                        DeviceSummarySettingEntity(
                            txtId = R.string.device_summary_setting_catta_deodorize,
                            icon = R.drawable.device_selector_setting_catta_deodorize_btn,
                            selected = (setting?.deodorize?.isEnable
                                ?: false)
                        )
                    )
                    // The lock toggle reads a plain flag on the setting. The other three read
                    // isEnable on a nested object.
                    add(
                        DeviceSummarySettingEntity(
                            txtId = R.string.device_summary_setting_catta_lock,
                            icon = R.drawable.device_selector_setting_catta_lock_btn,
                            selected = (setting?.isLock
                                ?: false)
                        )
                    )
                    add(
                        DeviceSummarySettingEntity(
                            txtId = R.string.device_summary_setting_catta_disturb,
                            icon = R.drawable.device_selector_setting_catta_disturb_btn,
                            selected = (setting?.disturb?.isEnable
                                ?: false)
                        )
                    )
                }
            ).let {
                list.add(it)
            }
            LogUtil.d("device:{} info:{}", device, info)
            LinkedList<DeviceSummaryItemEntity>().apply {
                // A null items list adds no rows. Only entries whose title matches sand or box are
                // clickable.
                info.items?.let {
                    it.forEach { i ->
                        DeviceSummaryItemEntity(i).apply {
                            if (isSandOrBox(this)) {
                                isClickable = true
                            }
                        }.let { this.add(it) }
                    }
                }
            }.let { list.addAll(it) }
        } else if (device.type == "catspring" && info is CatspringInfoEntity) {
            LogUtil.d("device:{} info:{}", device, info)
            LogUtil.d("device:{} info:{}", device, info)
            DeviceSummaryTopEntity (
                device = device, top1 = DeviceSummaryValueEntity(
                    title = R.string.device_summary_catspring_center_title,
                    text = "${info.centerValue}",
                    unit = R.string.device_summary_catspring_center_unit,
                ), top2 = DeviceSummaryValueEntity(
                    title = R.string.device_summary_catspring_left_title,
                    text = "${info.leftValue}",
                    unit = R.string.device_summary_catspring_left_unit,
                ), top3 = DeviceSummaryValueEntity(
                    title = R.string.device_summary_catspring_right_title,
                    text = "${info.rightValue}",
                    unit = R.string.device_summary_catspring_right_unit,
                )
            ).apply {
                // Unlike catta, the catspring warning is computed whether or not the device is
                // bound.
                warning = springWarning(device, info)
            }.let { list.add(it) }
            LogUtil.d("device:{} info:{}", device, info)
            DeviceSummarySettingsEntity(
                LinkedList<DeviceSummarySettingEntity>().apply {
                    val cleanModel = info.setting
                        ?.cleanModel?.model
                    val modelText: Int
                    val modelIcon: Int
                    // Model code 2 maps to auto, 1 to manual and 3 to period. Any other value,
                    // including null, falls back to auto. The model tile is always shown as
                    // selected.
                    when (cleanModel) {
                        2 -> {
                            modelText = R.string.device_settings_catspring_clean_model_auto
                            modelIcon = R.drawable.device_setting_icon_catspring_clean_auto
                        }
                        1 -> {
                            modelText = R.string.device_settings_catspring_clean_model_manaual
                            modelIcon = R.drawable.device_setting_icon_catspring_clean_manaual
                        }
                        3 -> {
                            modelText = R.string.device_settings_catspring_clean_model_period
                            modelIcon = R.drawable.device_setting_icon_catspring_clean_period
                        }
                        else -> {
                            //默认智能模式
                            modelText = R.string.device_settings_catspring_clean_model_auto
                            modelIcon = R.drawable.device_setting_icon_catspring_clean_auto
                        }
                    }
                    add(
                        DeviceSummarySettingEntity(
                            txtId = modelText,
                            icon = modelIcon,
                            selected = true
                        )
                    )
                    add(
                        DeviceSummarySettingEntity(
                            txtId = R.string.device_summary_setting_catspring_disturb,
                            icon = R.drawable.device_selector_setting_catspring_disturb_btn,
                            selected = (info.setting
                                ?.disturb?.isEnable ?: false)
                        )
                    )
                }
            ).let { list.add(it) }
            LogUtil.d("device:{} info:{}", device, info)
            LinkedList<DeviceSummaryItemEntity>().apply {
                info.items?.forEach {
                    DeviceSummaryItemEntity(it).apply {
                        // An item is clickable when its title contains the first two characters of
                        // the localized filter title. For example, a filter title "ABCD" makes any
                        // title containing "AB" clickable. substring(0, 2) throws if that string
                        // is shorter than two characters.
                        if (this.item.title
                                .contains(StringUtils.getString(R.string.device_explain_filter_title).substring(0, 2))
                        ) {
                            isClickable = true
                        }
                    }.let { entity -> this.add(entity) }
                }
            }.let { list.addAll(it) }
        }

        return list
    }

    // items are matched by the first two characters of the explain titles
    private fun isSandOrBox(item: DeviceSummaryItemEntity): Boolean {
        return item.item.title.contains(StringUtils.getString(R.string.device_explain_sand_title).substring(0, 2))
                || item.item.title.contains(StringUtils.getString(R.string.device_explain_box_title).substring(0, 2))
    }

    /**
     * Checks run in this order. An offline, locked device gets the lock help warning. Online with
     * state 7 gets no warning. Online with state 1 and a non-empty warnings list gets an exception
     * warning. Everything else gets none.
     */
    private fun cattaWarning(
        device: Device,
        info: CattaInfoEntity
    ): DeviceSummaryWarningEntity? {
        val deviceStatus = info.status
        if (!device.isOnline) {
            // An offline device that is not locked falls through. The later checks all require the
            // device to be online, so it ends with null.
            val lock = info.setting?.isLock ?: false
            if (lock) {
                return DeviceSummaryWarningEntity(
                    text = StringUtils.getString(R.string.device_info_device_lock_help),
                    icon = R.drawable.device_excreted_button_lock_bg,
                    tintColor = R.color.common_blue,
                    url = "",
                )
            }
        }
        if (device.isOnline && deviceStatus?.state == 7) {
            return null
        }
        if (device.isOnline && deviceStatus != null && deviceStatus.state == 1 && deviceStatus.warnings != null) {
            val warnList = deviceStatus.warnings!!
            // An empty warnings list yields no warning even in state 1.
            if (warnList.size > 0) {
                // Text priority: the status message, then the count string when there are several
                // warnings, then the single warning's own message, then the local asset title. The
                // count string is the final fallback.
                val warnText: String?
                if (StringUtils.isEmpty(deviceStatus.message)) {
                    //获取warning列表
                    if (warnList.size > 1) {
                        // The count is formatted into the device_summary_warning string. For
                        // example, 3 warnings produce that template with 3.
                        warnText =
                            String.format(StringUtils.getString(R.string.device_summary_warning),
                                deviceStatus.warnings!!.size)
                    } else {
                        if (StringUtils.isEmpty(warnList[0].message)) {
                            //取本地配置文件
                            val str = AssetUtils.readAssets("warnings.json", "utf-8")
                            val json = JSONObject(str)
                            val title = json.optJSONObject(warnList[0].code)
                                ?.optString("title", "")

                            if (StringUtils.isEmpty(title)) {
                                warnText =
                                    String.format(StringUtils.getString(R.string.device_summary_warning),
                                        deviceStatus.warnings!!.size)
                            } else {
                                warnText = title
                            }

                        } else {
                            //取业务返回的消息
                            warnText = warnList[0].message
                        }
                    }
                } else {
                    warnText = deviceStatus.message
                }
                return DeviceSummaryWarningEntity(
                    text = warnText,
                    icon = R.drawable.device_excreted_button_exception_bg,
                    tintColor = R.color.device_warning,
                    url = "",
                )
            }
        }

        return null
    }

    private fun springWarning(
        device: Device,
        info: CatspringInfoEntity
    ): DeviceSummaryWarningEntity? {
        val deviceStatus = info.status
        // Only online devices in state 1 or state 4 can show a warning. A null warnings list
        // returns null here.
        if (device.isOnline && deviceStatus != null && (deviceStatus.state == 1 || deviceStatus.state == 4)) {
            val warnList = deviceStatus.warnings ?: return null
            if (warnList.size > 0) {
                val warnText: String?
                if (!StringUtils.isEmpty(device.status?.message)) {
                    warnText = device.status?.message
                } else if (!StringUtils.isEmpty(deviceStatus.message)) {
                    warnText = deviceStatus.message
                } else {
                    // For state 4, an empty first warning message shows admin or group fault text,
                    // chosen by the group role.
                    if (deviceStatus.state == 4) {
                        if (warnList.isNullOrEmpty() || StringUtils.isEmpty(warnList[0].message)) {
                            warnText = if (device.group.isAdmin) {
                                StringUtils.getString(R.string.device_summary_fault_admin)
                            } else {
                                StringUtils.getString(R.string.device_summary_fault_group)
                            }
                        } else {
                            warnText = warnList[0].message
                        }
                    } else {
                        // For state 1, the fallbacks are the same as in cattaWarning: the count
                        // string, the warning's own message, then the asset title.
                        if (warnList.size > 1) {
                            warnText =
                                String.format(StringUtils.getString(R.string.device_summary_warning),
                                    deviceStatus.warnings!!.size)

                        } else {
                            //取本地配置文件
                            if (StringUtils.isEmpty(warnList[0].message)) {
                                val str = AssetUtils.readAssets("warnings.json", "utf-8")
                                val json = JSONObject(str)
                                val title = json.optJSONObject(warnList[0].code)
                                    ?.optString("title", "")

                                if (StringUtils.isEmpty(title)) {
                                    warnText =
                                        String.format(StringUtils.getString(R.string.device_summary_warning),
                                            deviceStatus.warnings!!.size)
                                } else {
                                    warnText = title
                                }

                            } else {
                                //取业务返回的消息
                                warnText = warnList[0].message
                            }
                        }
                    }
                }
                return DeviceSummaryWarningEntity(
                    text = warnText,
                    icon = R.drawable.device_excreted_button_exception_bg,
                    tintColor = R.color.device_warning,
                    url = "",
                )
            }
        }
        return null
    }

    override fun onDeviceChanged(
        device: Device, change: DeviceChangeInfo?
    ) {
        (parentFragment as? DeviceSummaryView)?.onDeviceChanged(device, change)
    }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.device_fragment_summary, container, false)
        val nshSummary = view.findViewById<NestedScrollableHost>(R.id.nsh_summary)
        // Parent interception is turned off on this host, so the nested scroll and refresh inside
        // the pager handle the gestures.
        nshSummary?.setHandleIntercept(false)

        bgImage = view.findViewById<ImageView>(R.id.iv_bg)
        arrowImage = view.findViewById<ImageView>(R.id.iv_arrow)

        recyclerView = view.findViewById<CustomRecyclerView>(R.id.rv_summary)
        refreshLayout = view.findViewById<SwipeRefreshInViewPager2>(R.id.srl_summary)

        arrowImage?.setOnClickListener(this)
        refreshLayout?.isEnabled = true
        refreshLayout?.setNestedViewPager2Enable(true)
        refreshLayout?.setOnRefreshListener(this)

        CustomLinearLayoutManager(view.context, RecyclerView.VERTICAL, false).apply {
            // The layout manager's scroll speed ratio and the fling scale are both halved, which
            // slows scrolling of this list.
            speedRatio = 0.50
        }.let {
            recyclerView?.setLayoutManager(it)
        }
        recyclerView?.setFlingScale(0.5)
        recyclerView?.setAdapter(object : RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>() {
            // Each position is its own view type, so onCreateDataViewHolder can look up
            // itemList[viewType] and build the holder that fits that entry. The cost is that
            // holders are never reused across positions, because every row has a distinct type.
            override fun getDataViewType(position: Int): Int {
                return position
            }

            override fun getDataCount(): Int {
                return itemList.size
            }

            override fun onCreateDataViewHolder(
                parent: ViewGroup, viewType: Int
            ): RecyclerView.ViewHolder {
                // viewType equals the position, given the override above. Any change to
                // getDataViewType must keep the view type usable as an index into itemList, or
                // this lookup breaks.
                val data = itemList[viewType]
                var itemViewHolder: RecyclerView.ViewHolder
                when (data) {
                    is DeviceSummaryTopEntity -> {
                        itemViewHolder = DeviceSummaryTopViewHolder(
                            LayoutInflater.from(parent.context)
                                .inflate(
                                    R.layout.device_view_summary_top,
                                    parent,
                                    false
                                )
                        ).apply { setClickListener(topBarClickListener) }
                    }
                    is DeviceSummarySettingsEntity -> {
                        itemViewHolder = DeviceSummarySettingsViewHolder(
                            LayoutInflater.from(parent.context)
                                .inflate(
                                    R.layout.device_view_summary_settings,
                                    parent,
                                    false
                                )
                        ).apply { clickListener = topBarClickListener }
                    }
                    is DeviceSummaryItemEntity -> {
                        itemViewHolder = DeviceSummaryItemViewHolder(
                            LayoutInflater.from(parent.context)
                                .inflate(
                                    R.layout.device_view_summary_item,
                                    parent,
                                    false
                                )
                        ).apply {
                            itemView.setOnClickListener(topBarClickListener)
                        }
                    }
                    else -> {
                        itemViewHolder = EmptyViewHolder(parent)
                    }
                }

                return itemViewHolder
            }

            override fun onBindDataViewHolder(
                holder: RecyclerView.ViewHolder?, position: Int, payloads: MutableList<Any?>
            ) {
                // Only holders implementing RenderItemViewHolder get data. An EmptyViewHolder, or
                // any holder that does not implement it, stays blank.
                if (holder is RenderItemViewHolder) {
                    holder.render(itemList[position])
                }
            }
        })
        return view
    }

    override fun onDeviceLoaded(
        device: Device, guideInfo: DeviceGuideInfo?
    ) {
        (parentFragment as? DeviceSummaryView)?.onDeviceLoaded(device, guideInfo)
    }

    override fun onAttachedView() {
        super.onAttachedView()
    }

    override fun hideLoading() {
        // The check is against ILoadingView, but the cast is to DeviceSummaryView. A parent that
        // implements only the first interface would make this cast throw.
        if (parentFragment is ILoadingView) {
            (parentFragment as DeviceSummaryView).hideLoading()
        }

        refreshLayout?.let {
            it.setRefreshing(false)
        }
    }

    override fun onKeyEvent(
        keyCode: Int, event: KeyEvent?
    ): Boolean {
        LogUtil.d("action:{} keyCode:{}", event?.action, keyCode)
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        return super.onKeyEvent(keyCode, event)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val data = v?.getTag(R.id.id_view_data)
        LogUtil.d("onClick:{} data:{}", v, data)
        // Without both a current device and its info, any click only shows the disconnect toast.
        if (currentDevice != null && currentInfo != null) {
            when (data) {
                is DeviceSummarySettingEntity -> {
                    // Setting tiles respond only when the device is online, or in a debug build.
                    // The tap is sent on to onLongClick, which holds the routing.
                    if (currentDevice!!.isOnline || AppTools.isDebug()) {
                        onLongClick(v)
                    } else {
                        ToastUtils.show(R.string.device_settings_disconnect)
                    }
                }
                is DeviceSummaryItemEntity -> {
                    when (currentDevice!!.type) {
                        "catta" -> {
                            if (data.item.title
                                    .contains(StringUtils.getString(R.string.device_explain_sand_title).substring(0, 2))
                            ) {
                                openExplain("sand", data)
                            } else if (data.item.title
                                    .contains(StringUtils.getString(R.string.device_explain_box_title).substring(0, 2))
                            ) {
                                openExplain("box", data)
                            }
                        }
                        "catspring" -> {
                            if (data.item.title
                                    .contains(StringUtils.getString(R.string.device_explain_filter_title).substring(0, 2))
                            ) {
                                openExplain("filter", data)
                            }
                        }
                    }
                }
                is DeviceSummaryWarningEntity -> {
                    // Warnings are told apart by comparing their display text with known strings.
                    // Any warning with other text opens the reminder dialog with the status
                    // remindCodes, and nothing happens if those are null.
                    if (data.text == StringUtils.getString(R.string.device_summary_videos)) {
                        DeviceRoutes
                            .guideListStation()
                            .start(-1, this)
                    } else if (data.text == StringUtils.getString(R.string.device_info_device_lock_help)) {
                        DeviceRemindDialog(requireContext()).also { dialog ->
                            dialog.show("g1001")
                        }
                    } else {
                        val remindCodes =
                            when (currentInfo) {
                                is CattaInfoEntity -> (currentInfo as CattaInfoEntity).status
                                is CatspringInfoEntity -> (currentInfo as CatspringInfoEntity).status
                                else -> null
                            }?.remindCodes
                        remindCodes?.let {
                            DeviceRemindDialog(requireContext()).also { dialog ->
                                dialog.show(it)
                            }
                        }
                    }
                }
            }

        } else {
            ToastUtils.show(R.string.device_settings_disconnect)
        }
    }

    private fun openExplain(
        tag: String, data: DeviceSummaryItemEntity
    ) {
        // The device, info and item are posted on the event bus before the explain page starts, so
        // they are there when it opens. Both current values must be non-null, which onClick checks
        // before calling here.
        EventBus.get(DeviceExplainEvent::class.java)
            .onDataReceive(currentDevice!!, currentInfo!!, data.item)
        DeviceRoutes
            .explainStation()
            .apply {
                type = tag
            }
            .start(-1, this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()

    }

    override fun onDeviceRemove(
        newDevice: Device?, newInfo: DeviceInfo?
    ) {
        LogUtil.d("newDevice:{} newInfo:{}", newDevice, newInfo)
        // Either value may become null. onClick then falls back to the disconnect toast.
        currentDevice = newDevice
        currentInfo = newInfo
    }

    override fun onDeviceSelect(device: Device) {
        LogUtil.d("device:{}", device)

    }

    override fun onLongClick(v: View?): Boolean {
        val data = v?.getTag(R.id.id_view_data)
        LogUtil.d("onLongClick data:{}", data)
        // Only setting tiles are handled. The match is by txtId, which is why createItemList
        // stores the string resource ids.
        if (data is DeviceSummarySettingEntity) {
            (currentInfo as? CattaInfoEntity)?.let {
                when (data.txtId) {
                    R.string.device_summary_setting_catta_clean -> {
                        EventBus.get(DeviceDataReceiveEvent::class.java)
                            .onDeviceDataReceive(currentDevice!!, it)
                        DeviceRoutes
                            .cattaCleanStation()
                            .start(-1, this)
                    }
                    R.string.device_summary_setting_catta_deodorize -> {
                        // The deodorize page needs device version 1.0.9 or later. Older firmware
                        // only shows a toast.
                        if (VersionUtils.compare(currentDevice?.version, "1.0.9") >= 0) {
                            EventBus.get(DeviceDataReceiveEvent::class.java)
                                .onDeviceDataReceive(currentDevice!!, it)
                            DeviceRoutes
                                .settingsStation()
                                .start(-1, this)
                        } else {
                            ToastUtils.show(R.string.device_settings_version_invalid)
                        }
                    }
                    R.string.device_summary_setting_catta_lock -> {
                        LogUtil.d("do nothing")
                        // Each route first posts the current device and info on the bus, so the
                        // opened page has the data.
                        EventBus.get(DeviceDataReceiveEvent::class.java)
                            .onDeviceDataReceive(currentDevice!!, it)
                        DeviceRoutes
                            .settingsStation()
                            .start(-1, this)
                    }
                    R.string.device_summary_setting_catta_disturb -> {
                        EventBus.get(DeviceDataReceiveEvent::class.java)
                            .onDeviceDataReceive(currentDevice!!, it)
                        DeviceRoutes
                            .cattaSleepStation()
                            .start(-1, this)
                    }
                }
            }
            (currentInfo as? CatspringInfoEntity)?.let {
                when (data.txtId) {
                    R.string.device_settings_catspring_clean_model_auto,
                    R.string.device_settings_catspring_clean_model_period,
                    R.string.device_settings_catspring_clean_model_manaual -> {
                        EventBus.get(DeviceDataReceiveEvent::class.java)
                            .onDeviceDataReceive(currentDevice!!, it)
                        DeviceRoutes
                            .catspringClearStation()
                            .start(-1, this)
                    }
                    R.string.device_summary_setting_catspring_disturb -> {
                        EventBus.get(DeviceDataReceiveEvent::class.java)
                            .onDeviceDataReceive(currentDevice!!, it)
                        DeviceRoutes
                            .catspringSleepStation()
                            .start(-1, this)
                    }
                    else -> {
                        ToastUtils.show(R.string.developing)
                    }
                }
            }

            // True is returned for every setting tile, even when the info type matched no branch.
            return true
        }
        super.onLongClick(v)
        return false
    }

    override fun onRefresh() {
        LogUtil.d("onRefresh isVisibleToUser:{}", isVisibleToUser)
        // A refresh that arrives while the fragment is hidden is ignored, and the spinner is not
        // started.
        if (isVisibleToUser) {
            refreshLayout?.let {
                if (it.isEnabled && !it.isRefreshing) {
                    it.setRefreshing(true)
                }
            }
            refreshData()
        }
    }

    override fun showLoading() {
        (parentFragment as? ILoadingView)?.showLoading()
    }

    var filterDialog: CatspringFilterDialog? = null

    override fun renderDeviceFilterInfo(
        device: Device, filterInfo: DeviceFilterInfo?
    ) {
        LogUtil.d("renderDeviceFilterInfo device:{} filterInfo:{}", device, filterInfo)
        if (isVisibleToUser) {
            if (filterInfo != null) {
                if (filterDialog == null) {
                    filterDialog = CatspringFilterDialog(requireContext())
                }
                filterDialog?.render(filterInfo)
            } else {
                filterDialog?.hide()
            }
        }
    }

    fun refreshData() {
        // Here the source of truth is DeviceManager's current device, not the last value the
        // presenter pushed.
        val curDevice = DeviceManager.getInstance().getCurrentDevice()
        currentDevice = curDevice
        LogUtil.d("refreshDate curDevice:{}", curDevice)
        // A device counts as usable only with a positive id. Otherwise the presenter is asked to
        // load with ids of 0 and the last flag set to true.
        if (curDevice != null && curDevice.id > 0) {
            when (curDevice.type) {
                "catta" -> {
                    bgImage?.run {
                        layoutParams?.height = ConvertUtils.dp2px(135f)
                        setImageResource(R.drawable.device_summary_catta_foot_bg)
                        visibility = View.VISIBLE
                    }
                    // Cached info is loaded at once, typed to the device class, before the
                    // presenter's fresh load. onClick and onLongClick can then act before that
                    // load returns.
                    currentInfo = DeviceManager.getInstance().getDeviceDetail(
                        curDevice.id, curDevice.group.id, CattaInfoEntity::class.java
                    )
                }
                "catspring" -> {
                    bgImage?.run {
                        layoutParams?.height = ConvertUtils.dp2px(82f)
                        setImageResource(R.drawable.device_summary_catspring_foot_bg)
                        visibility = View.VISIBLE
                    }
                    currentInfo = DeviceManager.getInstance().getDeviceDetail(
                        curDevice.id, curDevice.group.id, CatspringInfoEntity::class.java
                    )
                }
                else -> {
                    bgImage?.visibility = View.GONE
                }
            }

            // A null group throws at this point.
            presenter.loadDeviceInfo(curDevice.id, curDevice.group?.id!!, false)
        } else {
            presenter.loadDeviceInfo(0, 0, true)
        }
    }

    override fun scrollToTop(smooth: Boolean) {
        LogUtil.d("scrollToTop isVisibleToUser:{}", isVisibleToUser)
        if (isVisibleToUser) {
            // The method only scrolls when the adapter has at least one item and the layout
            // manager is linear.
            if (recyclerView?.adapter?.itemCount != null && recyclerView?.adapter!!.itemCount > 0 && recyclerView?.layoutManager is LinearLayoutManager) {
                if (smooth) {
                    (recyclerView!!.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        0, 0
                    )
                } else {
                    recyclerView?.scrollToPosition(0)
                }
            }
        }
    }

    override fun onVisibleToUser(visible: Boolean) {
        super.onVisibleToUser(visible)
        if (visible) {
            // Each time the fragment becomes visible it reloads. While it is hidden the arrow is
            // only made invisible, so it still takes its layout space.
            refreshData()
        } else {
            if (arrowImage?.visibility == View.VISIBLE) {
                arrowImage?.visibility = View.INVISIBLE
            }
        }
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
