/*
 * Shows the firmware upgrade records of one device in a vertical list. onCreate reads the device
 * id from the launching intent through HistoryStation and installs an adapter over the shared
 * items list. onWindowFirstShow then posts that id to the upgrade-records endpoint and hands the
 * AppVersionList response to UpdateHistorySubscriber2, together with the presenter and its
 * repository. The adapter renders whatever is in items at bind time, and fills text only for
 * AppVersion entries.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import network.HttpClient
import app.callback.QrListener
import app.device.controller.DeviceRepository
import app.device.subscriber.UpdateHistorySubscriber2
import app.remind.RemindManager
import app.remind.RemindRepository

import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.AppVersion
import com.oblenor.common.entity.AppVersionList
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.router.device.HistoryStation
import com.oblenor.feature.device.presenter.DeviceUpdateHistoryPresenter
import com.oblenor.feature.device.view.viewholder.DeviceHistoryItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import java.util.HashMap
import java.util.LinkedList

class DeviceUpdateHistoryActivity : BaseCompatActivity(), QrListener {

    var recyclerView: RecyclerView? = null

    /**
     * Stays 0 until onCreate copies it from the intent; onWindowFirstShow sends it, so it relies
     * on onCreate having run first.
     */
    var deviceId: Long = 0L
    val items = LinkedList<BaseEntity>()

    val presenter: DeviceUpdateHistoryPresenter

    init {
        // Built at construction, before onCreate, so the presenter and its repository chain
        // already exist when the window first shows.
        this.presenter = DeviceUpdateHistoryPresenter(this, DeviceRepository(RemindManager(), RemindRepository()))
    }

    final override fun getTitleResId(): Int {
        return R.string.device_update_history_title
    }

    /**
     * Sends a single-key map, for example {deviceId=42}, to the upgrade-records URL built from the
     * repository's active store.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        val repository = presenter.repository
        val api = repository.remoteDatasource.activeStore
        val map = HashMap<String, Any>(1)
        map["deviceId"] = deviceId
        HttpClient.getInstance()
            .request(api.buildUrl("/ota.VersionApi/GetFirmwareUpgradeRecords"), map, AppVersionList::class.java, true)
            .subscribe(UpdateHistorySubscriber2(presenter, repository))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_update_history)

        // HistoryStation reads the device id out of the launching intent.
        val bundle = intent
        val station = HistoryStation()
        station.parseIntent(bundle)
        deviceId = station.deviceId

        val intent = intent
        HistoryStation().parseIntent(intent)

        this.recyclerView = findViewById(R.id.rv_history)
        val recyclerView = recyclerView
        if (recyclerView != null) {
            // Orientation 1 is vertical, and false means the list is not reversed.
            recyclerView.layoutManager = LinearLayoutManager(this, 1, false)
        }

        val recyclerView2 = recyclerView
        if (recyclerView2 != null) {
            recyclerView2.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount(): Int {
                    return items.size
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    // Only DeviceHistoryItemViewHolder rows are filled; entries that are not
                    // AppVersion keep whatever text the holder already had, but still get the
                    // divider update.
                    if (holder is DeviceHistoryItemViewHolder) {
                        val item = items[position]
                        LogUtil.d("render:{}", item)
                        if (item is AppVersion) {
                            // The localized version title is put in front of versionName.
                            val ddString = StringUtils.getString(R.string.device_update_history_version_title, null)
                            val str = ddString + item.versionName
                            holder.versionView.text = str
                            holder.contentView.setParagraphSpacing(5.0f)
                            holder.contentView.setlineSpacing(5.0f)
                            holder.contentView.text = item.updateContent
                        }
                        // The divider is hidden below the last entry
                        val isLast = position == items.size - 1
                        // With three items, position 2 hides the divider and positions 0 and 1
                        // show it.
                        val visibility = if (isLast) View.GONE else View.VISIBLE

                        holder.lineView.visibility = visibility
                    }
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    // attachToRoot is false because RecyclerView adds the item view itself.
                    val itemView = LayoutInflater.from(parent.context).inflate(R.layout.device_activity_update_history_item, parent, false)
                    return DeviceHistoryItemViewHolder(itemView)
                }
            }
        }
    }
}
