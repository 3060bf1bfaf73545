/*
 * Shows the firmware upgrade state of bound devices as a list, either for the single device passed
 * in by the settings screen or for all devices. onCreate reads the route to pick the mode and
 * attaches an adapter that reads itemList directly. onWindowFirstShow asks the presenter for data,
 * and the presenter answers through the DeviceTransferCallback methods below. Those callbacks
 * replace or edit the items in itemList in place and then redraw the whole list. Items whose
 * status is 1 are polled again with queryUpgradeStatus, and clicks on the upgrade button come back
 * through onClick.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.DeviceTransferCallback
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.AppVersion
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.DeviceList
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.entity.UpgradeProgress
import com.oblenor.common.entity.UpgradeResponse
import com.oblenor.common.entity.UpgradeStatusInfo
import com.oblenor.common.router.BaseStation
import com.oblenor.common.router.device.UpgradeStation
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.feature.device.presenter.DeviceUpgradePresenter
import com.oblenor.feature.device.view.viewholder.DeviceUpgradeItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.router.Station
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import manager.DeviceManager
import app.remind.RemindManager
import app.remind.RemindRepository
import app.device.controller.DeviceRepository
import app.routes.DeviceRoutes
import app.routes.HomeRoutes
import app.support.AppInfo
import app.support.CacheManager
import app.support.ToastHelper
import java.net.UnknownHostException
import java.util.LinkedList

/**
 * The presenter is given this activity at construction, so every result it produces arrives here
 * as a DeviceTransferCallback call and is applied to itemList.
 */
class DeviceUpgradeActivity : BaseCompatActivity(), DeviceTransferCallback {

    /**
     * Built during field initialisation, before onCreate has set up any views; the presenter is
     * only called from onWindowFirstShow and from callbacks, after the views exist.
     */
    private val presenter = DeviceUpgradePresenter(
        this, DeviceRepository(RemindManager(), RemindRepository())
    )
    /**
     * In list mode this holds a TypedItem header followed by the bound devices; in settings mode
     * it holds one entity. The adapter has no copy of its own, so each change here must be
     * followed by notifyDataSetChanged.
     */
    private val itemList = LinkedList<Any>()
    /**
     * Replaced in onCreate by an exact comparison of the route's from value with
     * "DeviceSettingsActivity".
     */
    private var fromDeviceSettings = true

    var recyclerView: RecyclerView? = null
    var emptyImage: ImageView? = null
    var emptyText: TextView? = null
    /**
     * Keeps its default of 0 in list mode; it is set only when the screen is opened from device
     * settings.
     */
    var deviceId: Long = 0

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.btn_upgrade -> {
                // The upgrade button carries its shown label and its entity as view tags. The
                // branch is chosen by comparing that label with the localized strings, so a label
                // that matches neither string does nothing.
                val text = view?.getTag(R.id.id_view_data)
                val entity = view?.getTag(R.id.id_data)
                LogUtil.d("text is {},entity is {}", text, entity)

                if (text == null) {
                    AppInfo.prepareApp()
                    return
                }
                when (text.toString()) {
                    StringUtils.getString(R.string.device_upgrade_update, null) -> {
                        if (entity !is UpgradeStatusInfo) {
                            return
                        }
                        // Both ids must be non-zero, so an item lacking either a device id or an
                        // OTA version id cannot start a transfer.
                        if (entity.deviceInfo.id != 0L && entity.otaVersionInfo.id != 0) {
                            presenter.startTransfer(
                                entity.deviceInfo.id, entity.otaVersionInfo.id
                            )
                        }
                    }
                    StringUtils.getString(R.string.device_upgrade_success, null) -> {
                        if (entity !is UpgradeStatusInfo) {
                            return
                        }
                        if (entity.deviceInfo.id != 0L) {
                            // Opens the home screen set to this device and its group; an item with
                            // device id 0 is ignored.
                            HomeRoutes.homeStation().apply {
                                deviceId = entity.deviceInfo.id
                                groupId = entity.deviceInfo.groupId
                            }.start(this)
                        }
                    }
                }
            }
            R.id.tv_history -> {
                // The history route is built by hand from a module name, the first registered
                // history path and the target class name.
                val station: Station = BaseStation()
                station.setRoute(
                    "Device",
                    DeviceRoutes.upgradeHistoryListPaths[0],
                    "com.oblenor.feature.device.view.activity.DeviceUpdateHistoryListActivity"
                )
                station.start(this)
            }
            R.id.iv_back -> {
                finish()
            }
        }
    }

    /**
     * Every item whose device id matches is updated, and none are updated once the page is
     * finishing. An item already at status 3 is reset rather than updated: with the item at 3 and
     * a report of status 1 at 40, the item becomes status 0 with progress 0.
     */
    override fun onDataReceived(deviceId: Long, entity: UpgradeProgress) {
        LogUtil.d("deviceUpdateStatus deviceId is {},entity is {}", deviceId, entity)
        for (i in itemList.indices) {
            val item: Any = itemList[i]
            if (item is UpgradeStatusInfo) {
                if (item.deviceInfo.id == deviceId && !isFinishing) {
                    if (item.upgradeStatus == 3) {
                        item.upgradeStatus = 0
                        item.progressValue = 0
                    } else {
                        item.upgradeStatus = entity.status
                        item.progressValue = entity.progress
                    }
                    recyclerView?.adapter?.notifyDataSetChanged()
                }
            }
        }

        // In settings mode this writes false to the key CACHE_PREFIX_UPDATE plus the device id;
        // for device 42 the key is "device_upgrade_has_new42".
        if (fromDeviceSettings) {
            CacheManager.memoryCache.put(-1, CACHE_PREFIX_UPDATE + deviceId, false)
        }
    }

    /**
     * A non-empty result replaces the list with a header plus the devices and redraws it. Polling
     * then starts for every device at status 1, with the OTA version id passed before the device
     * id.
     */
    override fun onBindResult(deviceList: DeviceList?) {
        LogUtil.d("moreFirmwareData data is {}", deviceList)
        val list = deviceList?.beans
        if (list != null && list.isNotEmpty()) {
            itemList.clear()
            itemList.add(TypedItem())
            itemList.addAll(list)
            recyclerView?.adapter?.notifyDataSetChanged()
            for (i in itemList.indices) {
                val item: Any = itemList[i]
                if (item !is UpgradeStatusInfo) {
                    continue
                }
                val deviceId = item.deviceInfo.id
                val otaVersionId = item.otaVersionInfo.id
                if (item.upgradeStatus == 1) {
                    presenter.queryUpgradeStatus(otaVersionId, deviceId)
                }
            }
        } else {
            // A null or empty result clears the list and shows the "no update" empty state.
            itemList.clear()
            recyclerView?.adapter?.notifyDataSetChanged()
            emptyImage?.visibility = View.VISIBLE
            emptyImage?.setImageResource(R.drawable.device_upgrade_empty_update)
            emptyText?.text = StringUtils.getString(R.string.device_upgrade_empty_content_1, null)
        }
    }

    override fun onFileReceived(data: UpgradeResponse?) {
        LogUtil.d("singleFirmwareData  data is {}", data)
        val entity = data?.entity
        // A missing entity or a missing OTA version shows the empty state and leaves itemList as
        // it was.
        if (entity == null || entity.otaVersionInfo == null) {
            emptyImage?.visibility = View.VISIBLE
            emptyImage?.setImageResource(R.drawable.device_upgrade_empty_update)
            emptyText?.text = StringUtils.getString(R.string.device_upgrade_empty_content_1, null)
            return
        }
        itemList.clear()
        itemList.add(entity)
        // The whole list is redrawn because the previous item count may differ; this path never
        // adds a header.
        recyclerView?.adapter?.notifyDataSetChanged()
        // As in list mode, only an item at status 1 is polled further.
        if (entity.upgradeStatus == 1) {
            val deviceId = entity.deviceInfo.id
            val otaVersionId = entity.otaVersionInfo.id
            presenter.queryUpgradeStatus(otaVersionId, deviceId)
        }
    }

    /**
     * Called when a transfer has started. Each matching item is set to status 1 with progress 0
     * before polling resumes. The type value is passed where the other calls pass the OTA version
     * id.
     */
    override fun onProgressUpdate(type: Int, deviceId: Long) {
        for (i in itemList.indices) {
            val item: Any = itemList[i]
            if (item is UpgradeStatusInfo) {
                if (item.deviceInfo.id == deviceId) {
                    item.upgradeStatus = 1
                    item.progressValue = 0
                    recyclerView?.adapter?.notifyDataSetChanged()
                }
            }
        }
        presenter.queryUpgradeStatus(type, deviceId)
    }

    override fun onTransferError(e: Throwable, deviceId: Long, type: Int) {
        // A host lookup failure shows a toast whatever the type; the type then decides what else
        // changes.
        if (e is UnknownHostException) {
            ToastHelper.showLongToast(StringUtils.getString(R.string.device_upgrade_fail_content_2, null))
        }
        when (type) {
            // Types 1 and 2 show the "no update" empty state and leave the list as it is.
            1, 2 -> {
                emptyImage?.visibility = View.VISIBLE
                emptyImage?.setImageResource(R.drawable.device_upgrade_empty_update)
                emptyText?.text = StringUtils.getString(R.string.device_upgrade_empty_content_1, null)
            }
            // Types 3 and 4 put the matching device back to status 0 with progress 0. Any other
            // type changes nothing beyond the toast above.
            3, 4 -> {
                for (i in itemList.indices) {
                    val item: Any = itemList[i]
                    if (item is UpgradeStatusInfo) {
                        if (item.deviceInfo.id == deviceId) {
                            item.upgradeStatus = 0
                            item.progressValue = 0
                            recyclerView?.adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    override fun onUnbindResult(appVersion: AppVersion?) {

    }

    /**
     * Status polling stops once the page is closing.
     */
    override fun isCancelled(): Boolean = isFinishing

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Data is requested only when at least one device exists. In settings mode only that device is
     * checked, and otherwise all devices are checked.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()

        if (DeviceManager.getInstance().getDeviceCount() > 0) {
            if (fromDeviceSettings) {
                presenter.checkOTAUpgrade(deviceId)
            } else {
                presenter.checkApplyOTAUpgrade()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_upgrade)
        val intent = intent
        val station = UpgradeStation()
        station.parseIntent(intent)
        // This flag decides the data source, the history link, the device id and how each item is
        // rendered.
        fromDeviceSettings = StringUtils.equalExactly(station.from, "DeviceSettingsActivity")
        recyclerView = findViewById<RecyclerView>(R.id.rv_update)
        emptyImage = findViewById<ImageView>(R.id.iv_empty)
        emptyText = findViewById<TextView>(R.id.tv_empty)
        // With no devices the screen stays in its empty state. Neither the back listener nor the
        // adapter is attached in that branch.
        if (DeviceManager.getInstance().getDeviceCount() <= 0) {
            emptyImage?.visibility = View.VISIBLE
            emptyImage?.setImageResource(R.drawable.device_upgrade_empty_device)
            emptyText?.text = StringUtils.getString(R.string.device_upgrade_empty_content_2, null)
        } else {
            findViewById<ImageView>(R.id.iv_back).setOnClickListener(navClickListener)
            // The history link is shown only in list mode, where deviceId is 0.
            deviceId = if (fromDeviceSettings) {
                station.deviceId
            } else {
                findViewById<TextView>(R.id.tv_history).run {
                    visibility = View.VISIBLE
                    setOnClickListener(navClickListener)
                }
                0
            }
            recyclerView?.layoutManager = LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false
            )
            recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount(): Int {
                    return itemList.size
                }

                // Both entity types map to the upgrade row layout and the header maps to type 0.
                // Any other item falls back to the base adapter's type.
                override fun getItemViewType(position: Int): Int {
                    return if (itemList[position] is UpgradeResponse || itemList[position] is UpgradeStatusInfo) {
                        1
                    } else if (itemList[position] is TypedItem) {
                        0
                    } else {
                        super.getItemViewType(position)
                    }
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup, viewType: Int
                ): RecyclerView.ViewHolder {
                    return when (viewType) {
                        0 -> {
                            // The header is built in code. Text size is converted to pixels and
                            // set with COMPLEX_UNIT_PX, so the 14dp value is not scaled a second
                            // time.
                            val textView = TextView(this@DeviceUpgradeActivity)
                            ItemViewHolder(textView).also {
                                (it.itemView as TextView).run {
                                    layoutParams =
                                        ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            DensityUtil.dp2px(34f)
                                        )
                                    setTextSize(
                                        TypedValue.COMPLEX_UNIT_PX,
                                        DensityUtil.dp2px(14f).toFloat()
                                    )
                                    setTextColor(
                                        ColorUtils.getColor(
                                            R.color.common_text_level_1
                                        )
                                    )
                                    setPadding(
                                        DensityUtil.dp2px(24f), DensityUtil.dp2px(6f), 0, DensityUtil.dp2px(
                                            8f
                                        )
                                    )
                                    gravity = Gravity.CENTER_VERTICAL
                                }
                            }
                        }
                        1 -> {
                            DeviceUpgradeItemViewHolder(
                                LayoutInflater.from(this@DeviceUpgradeActivity).inflate(
                                    R.layout.device_activity_upgrade_item, parent, false
                                )
                            )
                        }
                        else -> {
                            EmptyViewHolder(parent)
                        }
                    }
                }

                // Each row is cast to BaseEntity and rendered with the mode flag. Its button gets
                // the same navClickListener as the back and history views, which leads clicks to
                // onClick.
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is DeviceUpgradeItemViewHolder) {
                        val item = itemList[position] as BaseEntity
                        holder.render(item, fromDeviceSettings)
                        holder.upgradeButton.setOnClickListener(navClickListener)
                    } else if (holder is ItemViewHolder && getItemViewType(position) == 0) {
                        if (holder.itemView is TextView) {
                            // header shows how many devices are not yet upgraded
                            var count = 0
                            for (i in itemList.indices) {
                                val item: Any = itemList[i]
                                if (item is UpgradeStatusInfo) {
                                    if (item.upgradeStatus != 2) {
                                        count++
                                    }
                                }
                            }
                            (holder.itemView as TextView).text = StringUtils.assembleText(
                                StringUtils.getString(R.string.device_upgrade_device_count, count)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the two unsuffixed keys are removed here; the per-device keys written in onDataReceived
     * are left in the cache.
     */
    override fun onDestroy() {
        super.onDestroy()
        CacheManager.memoryCache.remove(CACHE_NEW_LIST)
        CacheManager.memoryCache.remove(CACHE_HAS_NEW)
    }

    companion object {
        const val CACHE_NEW_LIST = "device_upgrade_data"
        const val CACHE_HAS_NEW = "device_upgrade_has_new"
        /**
         * CACHE_PREFIX_UPDATE has the same text as CACHE_HAS_NEW, so the per-device keys begin
         * with the shared key's name.
         */
        private const val CACHE_PREFIX_UPDATE = "device_upgrade_has_new"
    }
}
