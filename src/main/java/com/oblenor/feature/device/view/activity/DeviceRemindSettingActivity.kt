/*
 * Lists a device's remind cards in a RecyclerView, each with a name, info text, icon and a
 * progress bar tinted by product model. onCreate takes one of two paths: when opened from the app
 * widget it loads the device from DeviceManager and requests its detail; otherwise device and info
 * must already have been set through onDeviceDataReceive, or it reports an error and finishes.
 * Tapping a card reposts device and info on the DeviceDataReceiveEvent channel and opens the
 * detail activity with the card serialized to JSON. onResume requests the group's devices through
 * DeviceRemindSettingObserver each time, and goBack plus the transition override give the widget
 * path its own exit.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.DialogListener
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.HomeCard
import app.device.controller.DeviceRepository
import app.device.subscriber.DeviceRemindSettingObserver
import app.device.subscriber.DeviceViewBinder
import app.device.subscriber.RemindSettingObserver
import app.image2.ImageLoader
import app.image2.ImageSource
import app.remind.RemindManager
import app.remind.RemindRepository
import app.routes.DeviceRoutes
import app.support.CrashReporter
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.RemindDetailStation
import com.oblenor.common.router.device.RemindSettingStation
import com.oblenor.common.widget.Toolbar
import com.oblenor.feature.device.view.viewholder.RemindSettingViewHolder
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.JsonUtil
import com.oblenor.melvilia.R
import manager.DeviceManager

class DeviceRemindSettingActivity : BaseCompatActivity(), DialogListener,
    DeviceDataReceiveEvent {

    private var device: Device? = null
    /**
     * Filled by onDeviceDataReceive; together with device it is required before a card can be
     * opened.
     */
    var info: DeviceDetail? = null

    private var deviceId: Long = 0
    private var groupId: Long = 0
    private var presenter: DeviceViewBinder? = null

    private var recyclerView: RecyclerView? = null
    /**
     * Product model passed to each view holder, which uses it to pick the progress drawable; stays
     * "u20" until onCreate sets it.
     */
    private var model = "u20"
    /**
     * Set from the detail's bound status; false when statusInfo is missing.
     */
    private var enabled = true
    /**
     * Read directly by the adapter on every bind and count; every item is cast to HomeCard when
     * bound.
     */
    val remindItems: MutableList<Any> = mutableListOf()

    //标识界面是哪个来源, 区分来源好返回到确定的界面
    private var source = ""

    override fun goBack() {
        LogUtil.d("back from:{} device:{} info:{}", source, device ?: false, info ?: false)
        // From the widget there is no earlier screen to return to, so when the data exists the
        // device settings screen is started instead and this one finished.
        if (source == "app_widget" && info != null && device != null) {
            // Reposts the current data so the settings screen receives it on the event channel.
            EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java).onDeviceDataReceive(device!!, info!!)
            val station = DeviceRoutes.settingsStation()
            station.from = source
            station.startAnimal = 4
            station.backAnimal = 2
            station.start(this)
            finish()
        } else {
            super.goBack()
        }
    }

    /**
     * Needs model set first, because each new view holder receives it at creation.
     */
    private fun initView() {
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                return RemindSettingViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.device_item_remind,
                        parent,
                        false
                    ), model
                )
            }

            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                if (holder is RemindSettingViewHolder) {
                    val item = remindItems[position] as HomeCard
                    // Progress values use a 0 to 1000 scale, so an item progress of 250 fills a
                    // quarter of the bar.
                    holder.progressView.max = 1000
                    //根据设备不同设置不同的背景drawable
                    val drawable = when (holder.product) {
                        "u20" -> ContextCompat.getDrawable(
                            holder.titleView.context,
                            R.drawable.progressbar_color_green_red
                        )

                        "u30" -> ContextCompat.getDrawable(
                            holder.titleView.context,
                            R.drawable.progressbar_color_blue_red
                        )

                        "u31" -> ContextCompat.getDrawable(
                            holder.titleView.context,
                            R.drawable.progressbar_color_blue_red
                        )

                        else -> ContextCompat.getDrawable(
                            holder.titleView.context,
                            R.drawable.progressbar_color_yellow_red
                        )
                    }

                    holder.progressView.progressDrawable = drawable
                    holder.titleView.text = item.name
                    val info = item.info
                    holder.nextTimeView.text = info
                    holder.nextTimeView.setTextColor(
                        ColorUtils.getColor(R.color.common_text_level_2)
                    )
                    // Status 2 fills the whole secondary track and clears the primary progress;
                    // any other status shows the item's own progress.
                    if (item.status == 2) {
                        holder.progressView.secondaryProgress = 1000
                        holder.progressView.progress = 0
                    } else {
                        holder.progressView.secondaryProgress = 0
                        holder.progressView.progress = item.progress
                    }
                    val imgInfo = item.image
                    ImageLoader.fromContext(holder.iconView.context)
                        .load(ImageSource(imgInfo?.url).resolveSource())
                        .error(R.color.colorWhiteHint)
                        .into(holder.iconView)
                    // The clicked card is stored as the row's tag so onClick can read it back.
                    holder.itemLayout.setOnClickListener(navClickListener)
                    holder.itemLayout.setTag(R.id.id_view_data, remindItems[position])
                }
            }

            override fun getItemCount(): Int {
                return remindItems.size
            }

        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val homeCard = v?.getTag(R.id.id_view_data)
        // Only taps on rows carrying a HomeCard open the detail, and only once both device and
        // info are known.
        if (homeCard is HomeCard && info != null && device != null) {
            //通知数据同步
            EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                .onDeviceDataReceive(device!!, info!!)
            RemindDetailStation().apply {
                setRoute(
                    "Device",
                    DeviceRoutes.remindPaths.get(0),
                    "com.oblenor.feature.device.view.activity.DeviceRemindDetailActivity"
                )
                // Inside apply this info is the station's property and receives the card JSON; the
                // ids are qualified because the station has properties with the same names.
                info = JsonUtil.gson.toJson(homeCard)
                groupId = this@DeviceRemindSettingActivity.groupId
                deviceId = this@DeviceRemindSettingActivity.deviceId
                product = model
            }.start(this)
        }
    }

    override fun getTitleResId() = R.string.device_settings_remind_clean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remind_info)
        //注册EventBus用于接收外部传递再来的数据
        EventBus.register(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        recyclerView = findViewById(R.id.recyclerView)
        val intent = intent
        val station = RemindSettingStation()
        station.parseIntent(intent)
        // A missing origin becomes an empty string, which takes the non-widget branches.
        source = station.from ?: ""
        //从桌面小组件进入, 自动初始化数据
        if (source == "app_widget") {
            deviceId = station.deviceId
            groupId = station.groupId
            // The widget path requires the station to carry a product and DeviceManager to know
            // the device; either null throws.
            model = station.product!!
            device = DeviceManager.getInstance().getDevice(deviceId, groupId)!!
            initView()
            presenter = DeviceViewBinder(
                this,
                DeviceRepository(RemindManager(), RemindRepository())
            )
            val viewBinder = presenter
            val dev = device!!
            val repository = viewBinder!!.deviceRepository
            // Only the widget path requests the device detail here, because the other path already
            // has it.
            repository.getDeviceDetail(dev)
                .subscribe(RemindSettingObserver(viewBinder, repository) as io.reactivex.Observer<Any?>)
        } else if (info == null || device == null) {
            // With at least three activities on the stack, the message names the one two below the
            // top, e.g. index 1 for a stack of 3.
            val message = if (ActivityRegistry.instance.activityStack.size - 2 > 0)
                "DeviceRemindSettingActivity curDevice or curInfo is not initlized skip from ${ActivityRegistry.instance.activityStack[ActivityRegistry.instance.activityStack.size - 2]}"
            else
                "DeviceRemindSettingActivity curDevice or curInfo is not initlized skip from "
            CrashReporter.reportError("device_info_error_code", message)
            LogUtil.w(message)
            // Returning right after finish leaves presenter null, so onResume sends no request.
            finish()
            return
        } else {
            // Ids, model and bound state come from the delivered device and detail instead of the
            // intent.
            deviceId = device!!.id
            groupId = device!!.groupId
            model = device!!.model
            enabled = info!!.statusInfo?.isBound ?: false
            initView()
            presenter =
                DeviceViewBinder(
                    this,
                    DeviceRepository(RemindManager(), RemindRepository())
                )
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        //解绑EventBus
        EventBus.removeSticky(DeviceDataReceiveEvent::class.java)
    }

    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("onDeviceDataReceive device:{} info:{}", device, info)
        this.device = device
        this.info = info
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is requested again after returning from a detail
        // screen.
        presenter?.let { deps ->
            deps.deviceRepository.getGroupDevices(true, true, deviceId, groupId)
                ?.subscribe(DeviceRemindSettingObserver(deps, deps.deviceRepository) as io.reactivex.Observer<Any?>)
        }
    }

    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(enterAnim, exitAnim)
        // Widget launches set the base class's animType to 2 after every transition call.
        if (source == "app_widget") {
            animType = 2
        }
    }
}
