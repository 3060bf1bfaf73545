/*
 * Lists the devices that have received firmware upgrades and opens a device's own upgrade history
 * when its row is tapped. On first window show it requests the upgraded-device list with no
 * parameters and passes the UpgradedDeviceList response to UpdateHistorySubscriber, together with
 * the presenter and repository. The adapter draws each UpgradedDevice in items with its icon,
 * name, version and upgrade date, and stores the entry as the row's tag. onClick reads that tag
 * back and starts DeviceUpdateHistoryActivity through a HistoryStation carrying the device and
 * group ids.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import network.HttpClient
import app.callback.RouteListener
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.subscriber.UpdateHistorySubscriber
import app.image2.ImageLoader
import app.remind.RemindManager
import app.remind.RemindRepository
import app.routes.DeviceRoutes

import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.UpgradedDevice
import com.oblenor.common.entity.UpgradedDeviceList
import com.oblenor.common.router.device.HistoryStation
import com.oblenor.feature.device.presenter.DeviceUpdateHistoryListPresenter
import com.oblenor.feature.device.view.viewholder.DeviceUpdateListItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale

class DeviceUpdateHistoryListActivity : BaseCompatActivity(), RouteListener {

    var recyclerView: RecyclerView? = null
    var emptyImage: ImageView? = null
    var emptyText: TextView? = null

    /**
     * Shared between the adapter, which reads it by position, and onClick, which gets entries from
     * it through view tags.
     */
    val items = LinkedList<BaseEntity>()

    val presenter: DeviceUpdateHistoryListPresenter

    init {
        // Created at construction so onWindowFirstShow can reach the repository's remote data
        // source.
        this.presenter = DeviceUpdateHistoryListPresenter(this, DeviceRepository(RemindManager(), RemindRepository()))
    }

    final override fun getTitleResId(): Int {
        return R.string.device_update_history_title
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        val repository = presenter.repository
        val api = repository.remoteDatasource.activeStore
        // Left empty, so the request sends no parameters; the capacity of 1 is only an initial
        // size.
        val map = HashMap<String, Any>(1)
        HttpClient.getInstance()
            .request(api.buildUrl("/ota.VersionApi/GetUpgradedDeviceList"), map, UpgradedDeviceList::class.java, true)
            .subscribe(UpdateHistorySubscriber(presenter, repository))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_update_history)

        this.recyclerView = findViewById(R.id.rv_history)
        this.emptyImage = findViewById(R.id.iv_empty)
        this.emptyText = findViewById(R.id.tv_empty)

        val recyclerView = recyclerView
        if (recyclerView != null) {
            val layoutManager = LinearLayoutManager(this, 1, false)
            recyclerView.layoutManager = layoutManager
        }

        // This recyclerView is the local copy taken above, so the null check applies to the same
        // value that got the layout manager.
        if (recyclerView != null) {
            recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount(): Int {
                    return items.size
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is DeviceUpdateListItemViewHolder) {
                        // Stays null for entries that are not UpgradedDevice; those rows get no
                        // content but still get a click listener and tag.
                        var device: Device? = null
                        val item = items[position]
                        LogUtil.d("render:{}", item)
                        if (item is UpgradedDevice) {
                            val iconImage = holder.iconImage
                            device = item.deviceInfo
                            // The URL is null when deviceInfo or its thumb is null; the launcher
                            // icon is set as the placeholder.
                            ImageLoader.fromContext(iconImage.context)
                                    .load(device?.thumb?.url)
                                    .placeholder(R.mipmap.ic_launcher)
                                    .into(iconImage)
                            holder.nameText.text = device?.name

                            val version = device?.version
                            // When the version is empty the text view is cleared, so a
                            // recycled holder does not show the previous row's version.
                            if (!StringUtils.isEmpty(version)) {
                                val ddString = StringUtils.getString(R.string.device_update_history_version_title, null)
                                val str = ddString + version
                                holder.versionText.text = str
                            } else {
                                holder.versionText.text = ""
                            }
                            // The cutoff is rebuilt on every bind by parsing a fixed string, which
                            // gives midnight of 2020-01-01 in the device's default time zone.
                            val format = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
                            val dateCache = DateUtils.cache
                            var cutoffDate: Date? = null
                            try {
                                cutoffDate = format.parse("2020/01/01")
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }
                            // Upgrade times before 2020-01-01 are not shown
                            if (item.upgradedTs * 1000 >= cutoffDate!!.getTime()) {
                                val timeText = holder.timeText
                                timeText.text = DateUtils.format(item.upgradedTs * 1000, "yyyy-MM-dd")
                            } else {
                                holder.timeText.text = ""
                            }
                        }
                        // The listener and tag are reset on every bind, so a recycled view always
                        // points to the entry now at its position.
                        holder.itemView.setOnClickListener(navClickListener)
                        holder.itemView.setTag(R.id.id_view_data, items[position])
                    }
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    return DeviceUpdateListItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.device_activity_update_list_item, parent, false))
                }
            }
        }
    }

    /**
     * Reacts only to a view with id item_root that carries an UpgradedDevice tag; any other click
     * is left to the base class call above.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        if (view != null && view.id == R.id.item_root) {
            val item = view.getTag(R.id.id_view_data)
            if (item is UpgradedDevice) {
                val hisStation = HistoryStation()
                // Routes to the first path in upgradeHistoryPaths and names
                // DeviceUpdateHistoryActivity as the target, which reads deviceId back from its
                // intent in onCreate.
                hisStation.setRoute("Device", DeviceRoutes.upgradeHistoryPaths[0], "com.oblenor.feature.device.view.activity.DeviceUpdateHistoryActivity")
                // Both ids fall back to 0 when the entry has no deviceInfo, and groupId also falls
                // back to 0 when the device's groupId is null.
                var deviceId = 0L
                var groupId = 0L

                val device = item.deviceInfo
                if (device != null) {
                    deviceId = device.id
                    groupId = device.groupId ?: 0L
                }
                hisStation.deviceId = deviceId
                hisStation.groupId = groupId
                hisStation.start(this)
            }
        }
    }
}
