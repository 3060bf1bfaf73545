/*
 * Lists devices that can be associated with the current device under section titles in a
 * four-column grid, and lets the user pick one and confirm the association. DeviceGroupController
 * loads the data on first window show and on refresh. onDeviceLoaded rebuilds items and notifies
 * the adapter, whose span lookup, view types and binding all read that same list. Taps on device
 * cells mark one item as chosen and set selectedId, and the confirm button sends selectedId to
 * associateDevice.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.DeviceLoadCallback
import app.remind.RemindRepository
import app.remind.RemindManager
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.DeviceAssociation
import app.device.model2.DeviceItem
import app.device.model2.DeviceU99ItemTitle
import app.device.subscriber.DeviceGroupController
import app.device.controller.DeviceRepository
import app.support.ToastHelper
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.U99RelationStation
import com.oblenor.common.widget.recyclerview.SpacesExceptLastDivider
import com.oblenor.feature.device.view.viewholder.DeviceU99RelationItemHolder
import com.oblenor.feature.device.view.viewholder.DeviceU99RelationTitleHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.util.LinkedList

/**
 * 设备关联U99界面
 */
class DeviceU99RelationActivity : BaseCompatActivity(),
    DeviceDataReceiveEvent,
    DeviceLoadCallback {
    private var recyclerView: RecyclerView? = null
    private var deviceId: Long = 0
    private var groupId: Long = 0
    private var confirmButton: Button? = null
    private var emptyView: TextView? = null
    private var relationPresenter: DeviceGroupController? = null

    /**
     * Id the confirm button sends; 0 means nothing is selected and only triggers a toast.
     */
    private var selectedId: Long = 0

    /**
     * The device already associated according to the last load; tapping it leaves the confirm
     * button disabled.
     */
    private var selectedDevice: DeviceItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_u99_relation)
        val station = U99RelationStation()
        station.parseIntent(intent)
        deviceId = station.deviceId
        val groupStation = U99RelationStation()
        groupStation.parseIntent(intent)
        groupId = groupStation.groupId
        relationPresenter = DeviceGroupController(this, DeviceRepository(RemindManager(), RemindRepository()))

        recyclerView = findViewById(R.id.rv_devices)
        confirmButton = findViewById(R.id.btn_confirm)
        emptyView = findViewById(R.id.tv_empty)

        confirmButton?.setOnClickListener(navClickListener)

        // Four spans per row: a title fills all four and each device takes one, so devices sit
        // four per row under their title.
        val layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // items is a property initialized with the activity, so this lookup can read it
                // even though it is declared further down.
                return if (items[position] is DeviceU99ItemTitle) 4 else 1
            }
        }
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addItemDecoration(SpacesExceptLastDivider())

        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return items.size
            }

            override fun onCreateViewHolder(
                parent: ViewGroup, viewType: Int
            ): RecyclerView.ViewHolder {
                return if (viewType == TYPE_TITLE) {
                    val titleView = LayoutInflater.from(this@DeviceU99RelationActivity)
                        .inflate(R.layout.device_activity_u99_relation_item_title, parent, false)
                     DeviceU99RelationTitleHolder(titleView)
                } else {
                    val contentView = LayoutInflater.from(this@DeviceU99RelationActivity)
                        .inflate(R.layout.device_activity_u99_relation_item, parent, false)
                     DeviceU99RelationItemHolder(contentView,this@DeviceU99RelationActivity)
                }
            }

            override fun getItemViewType(position: Int): Int {
                return if (items[position] is DeviceU99ItemTitle) {
                    TYPE_TITLE
                } else {
                    TYPE_CONTENT
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is DeviceU99RelationTitleHolder) {
                    val item = items[position]
                    if (item is DeviceU99ItemTitle) {
                        holder.titleText.text = item.title
                    }
                } else if (holder is DeviceU99RelationItemHolder) {
                    holder.bindItem(items[position])
                    val margin = holder.itemView.layoutParams
                    // Layout params that are not MarginLayoutParams are wrapped in new
                    // MarginLayoutParams so setMargins can be used.
                    val lp: ViewGroup.MarginLayoutParams = if (margin !is ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams(margin)
                    } else {
                        margin
                    }
                    // The last item gets 99 dp of bottom space and every other device gets 14 dp;
                    // for example, with five items only position 4 gets 99 dp. Title holders never
                    // reach this branch.
                    if (position == items.size - 1) {
                        lp.setMargins(0, 0, 0, DensityUtil.dp2px(99.0f))
                    } else {
                        lp.setMargins(0, 0, 0, DensityUtil.dp2px(14.0f))
                    }
                    holder.itemView.layoutParams = lp
                }
            }
        }
    }

    /**
     * Shared model for the adapter: after a load it is ordered as associated title, associated
     * device, then the can-associate title and its devices.
     */
    private val items = LinkedList<BaseEntity>()
    override fun getTitleResId(): Int {
        return R.string.device_activity_relation_title
    }

    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("curDevice is {},curInfo is {}", device, info)
    }

    override fun onDeviceStateChanged(curDeviceStatus: Int) {
    }

    override fun onRefresh() {
        relationPresenter?.fetchDeviceGroup(deviceId, groupId, true)
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // Refresh and first window show fetch the group with the same arguments.
        relationPresenter?.fetchDeviceGroup(deviceId, groupId, true)
    }

    override fun onDeviceLoaded(devices: DeviceAssociation) {
        // The list is rebuilt from scratch on every load.
        items.clear()
        val canAssociateDevices = devices.canAssociateDevices
        val associatedDeviceList = devices.associatedDevice
        // The can-associate section is added first; an empty or null list adds neither its title
        // nor any devices.
        if (canAssociateDevices != null && canAssociateDevices.isNotEmpty()) {
            items.add(
                DeviceU99ItemTitle(
                    StringUtils.getString(
                        R.string.device_activity_can_relation_title
                    )
                )
            )
            items.addAll(canAssociateDevices as List<BaseEntity>)
        }
        // The associated device is placed in front by inserting at 0 and 1. For example,
        // candidates A and B plus associated C give [associated title, C, can-associate title, A,
        // B]; with no candidates the list is just [associated title, C].
        if (associatedDeviceList != null) {
            // selectedId starts as the associated device, so confirming without a tap sends its
            // id.
            selectedId = associatedDeviceList.deviceId
            items.add(
                0,
                DeviceU99ItemTitle(StringUtils.getString(R.string.device_activity_relation_title))
            )
            // Marked chosen and remembered as selectedDevice so the click handler can compare
            // against it.
            associatedDeviceList.isChoose = true
            selectedDevice = associatedDeviceList

            items.add(1, associatedDeviceList)
        }
        // When both parts are missing, the empty view is shown and the adapter is notified of the cleared list.
        if (items.isEmpty()) {
            emptyView?.visibility = View.VISIBLE
            recyclerView?.adapter?.notifyDataSetChanged()
        } else {
            emptyView?.visibility = View.GONE
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    override fun onLoadError(throwable: Throwable) {
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.ll_root -> {
                // Device cells carry their DeviceItem as the id_view_holder tag; any other tag
                // value ends the click.
                when (val deviceItem = v?.getTag(R.id.id_view_holder)) {
                    is DeviceItem -> {
                        items.forEach {
                            if (it is DeviceItem) {
                                // An item matches when both deviceId and groupId equal the tapped
                                // one; every other DeviceItem gets isChoose false, and titles are
                                // skipped.
                                if (deviceItem.deviceId == it.deviceId && deviceItem.groupId == it.groupId) {
                                    selectedId = it.deviceId
                                    // Confirm is disabled when the tapped device is the one
                                    // already associated. For example, with associated id 5,
                                    // tapping id 5 disables it and tapping id 7 enables it. With
                                    // no associated device it is always enabled.
                                    confirmButton?.isEnabled = !(selectedDevice != null &&
                                            selectedDevice?.deviceId == selectedId)
                                    it.isChoose = true
                                } else {
                                    it.isChoose = false
                                }
                            }
                        }
                        // The whole list is redrawn so both the old and the new choice update.
                        recyclerView?.adapter?.notifyDataSetChanged()
                        return
                    }

                    else -> {
                        return
                    }
                }
            }

            R.id.btn_confirm -> {
                // A selectedId of 0 shows a toast instead of calling associateDevice.
                if (selectedId == 0L) {
                    ToastHelper.showShortToastRes(R.string.device_guide_relation_title)
                } else {
                    relationPresenter?.associateDevice(
                        deviceId, groupId, selectedId, 0, false
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Distinct view types returned by getItemViewType and checked in onCreateViewHolder.
         */
        private const val TYPE_TITLE = 0x01
        private const val TYPE_CONTENT = 0x02
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
