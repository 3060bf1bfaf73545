/*
 * Lists calibration guide videos vertically and, on a tap, passes the chosen video to the
 * calibrate screen. The inline adapter reads guideVideos directly, and nothing in this file fills
 * that list, so rows appear only after it is filled elsewhere and the adapter is notified. The
 * presenter is built in onCreate with this activity, and its calibrateVideos property is read when
 * the window first shows. Each row stores its FirmwareFile as the id_data tag. onClick reads that
 * tag, publishes the video through DeviceVideosEvent, and then routes to DeviceCalibrateActivity.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.TimerListener
import app.device.controller.DeviceRepository
import app.device.model2.FirmwareFile
import app.remind.RemindManager
import app.remind.RemindRepository
import app.routes.DeviceRoutes
import app.support.DividerUtil
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.router.device.CalibrateStation
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.feature.device.event.DeviceVideosEvent
import com.oblenor.feature.device.presenter.DeviceGuideVideoPresenter
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.router.Station
import com.oblenor.melvilia.R
import viewutil.ViewHelper
import java.util.LinkedList

class DeviceGuideListActivity : BaseCompatActivity(), TimerListener {
    var recyclerView: RecyclerView? = null
    private var presenter: DeviceGuideVideoPresenter? = null
    /**
     * The list is typed Any, but each element is cast to FirmwareFile when bound. Adding anything
     * else makes binding throw.
     */
    val guideVideos = LinkedList<Any>()

    override fun getTitleResId(): Int =
        R.string.device_calibrate_guide_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_guide_list)
        recyclerView = findViewById(R.id.rv_list)
        if (recyclerView != null) {
            recyclerView!!.setLayoutManager(
                LinearLayoutManager(
                    this, LinearLayoutManager.VERTICAL, false
                )
            )
        }
        DividerUtil.addDividerLine(recyclerView)
        if (recyclerView != null) {
            recyclerView!!.setAdapter(object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

                override fun getItemViewType(position: Int): Int {
                    // There is a single view type, so every row uses the same settings-item
                    // layout.
                    return 0
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    LogUtil.d("onBindViewHolder position:{}", position)
                    if (holder is ItemViewHolder) {
                        // The tag is how onClick finds the row's video again, since the row itself
                        // holds no other reference to it.
                        holder.itemView.setTag(R.id.id_data, guideVideos[position])
                        val textView = holder.getView<TextView>(R.id.tv_title)
                        textView.text = (guideVideos[position] as FirmwareFile).title
                    }
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup, viewType: Int
                ): RecyclerView.ViewHolder {
                    val holder: RecyclerView.ViewHolder = ItemViewHolder(
                        ViewHelper.inflateFromGroup(
                            parent, R.layout.common_view_settings_item, parent, false
                        )
                    )
                    // One shared listener serves every row; the tag set in onBindViewHolder tells
                    // the rows apart.
                    holder.itemView.setOnClickListener(navClickListener)
                    return holder
                }

                override fun getItemCount(): Int {
                    return guideVideos.size
                }
            })
        }

        presenter = DeviceGuideVideoPresenter(
            this, DeviceRepository(
                RemindManager(), RemindRepository()
            )
        )
    }

    public override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        if (presenter != null) {
            // The value is discarded, so this read matters only for what the getter does. It runs
            // here rather than in onCreate, so it waits until the window is first shown.
            presenter!!.calibrateVideos
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view, or a view without a FirmwareFile tag, fails the check below and the tap
        // does nothing further.
        val tag = if (v != null) v.getTag(R.id.id_data) else null
        if (tag is FirmwareFile) {
            // A single choice is still wrapped in a list because receiveVideos takes a list.
            val videos = LinkedList<Any?>()
            videos.add(tag)
            val deviceVideosEvent = EventBus.get(
                DeviceVideosEvent::class.java
            )
            // The videos are handed over before the station starts, so the event already holds
            // them when the calibrate screen opens.
            deviceVideosEvent.receiveVideos(videos as MutableList<FirmwareFile>)
            val station: Station = CalibrateStation()
            // The route uses the first entry of DeviceRoutes.calibratePaths, so that collection
            // must not be empty or this call throws.
            station.setRoute(
                "Device", DeviceRoutes.calibratePaths[0], DeviceCalibrateActivity::class.java.getName()
            )
            station.start(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
