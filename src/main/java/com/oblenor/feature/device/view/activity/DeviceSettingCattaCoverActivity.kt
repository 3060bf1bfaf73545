/*
 * Shows a one-row settings screen that turns a device's automatic cover mode on or off. onCreate
 * builds the views and a RecyclerView adapter over `items`, choosing the background, tips text and
 * row layout by whether the hardware version is at least 2.0.0. onDeviceDataReceive caches the
 * device, its detail and its DeviceSettings, and onWindowFirstShow calls buildItems to turn that
 * cache into the row. A tapped row carries its SettingItem in a view tag to onClick, which sends
 * the inverted cover flag through the presenter's repository. buildItems and onClick read only
 * what onDeviceDataReceive has already stored: before that the row shows "false" and taps stop at
 * the offline check.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.GestureListener
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.DeviceSettings
import app.device.subscriber.DeviceCoverModeSubscriber
import app.remind.RemindManager
import app.remind.RemindRepository
import support.DeviceDataUtils
import app.support.DividerUtil
import app.support.ToastHelper
import app.support.VersionComparator
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.widget.Toolbar
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.feature.device.presenter.DeviceSettingCoverPresenter
import com.oblenor.feature.device.view.viewholder.DeviceSettingCoverViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSettingsItemCheckViewHolder
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import viewutil.ViewHelper
import java.util.LinkedList

class DeviceSettingCattaCoverActivity : BaseCompatActivity(), GestureListener, DeviceDataReceiveEvent {

    private var recyclerView: RecyclerView? = null
    private var tipsView: TextView? = null
    private var rootLayout: LinearLayout? = null
    private var toolbar: Toolbar? = null

    /**
     * Backing list for the adapter, refilled by buildItems; getItemViewType casts every entry to
     * SettingItem, so only SettingItem instances may be added.
     */
    private val items: LinkedList<BaseEntity> = LinkedList()

    private var device: Device? = null
    private var info: DeviceDetail? = null
    /**
     * Replaced on every onDeviceDataReceive and never left null there, so onClick's non-null
     * assertion holds once device data has arrived.
     */
    var setting: DeviceSettings? = null
    private var presenter: DeviceSettingCoverPresenter? = null

    override fun onDestroy() {
        super.onDestroy()
        // Clears the sticky DeviceDataReceiveEvent held by EventBus when this screen is destroyed.
        EventBus.removeSticky(DeviceDataReceiveEvent::class.java)
    }

    override fun getTitleResId(): Int {
        return R.string.device_settings_cover_auto_title
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // The row is built at first window display, not in onCreate, so it reflects whatever
        // device data has arrived by then.
        buildItems()
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        // The adapter stores the bound SettingItem under id_view_data on the view that can be
        // tapped; views without that tag do nothing here.
        val item = view?.getTag(R.id.id_view_data)
        if (item is SettingItem) {

            //未连接
            val isConnect = info?.statusInfo?.isOnline ?: false
            if (!isConnect) {
                // When offline it asks for fresh device data and shows the disconnect toast
                // instead of sending anything.
                DeviceDataUtils.queryDeviceData()
                ToastHelper.showLongToastRes(R.string.device_settings_disconnect)
                return
            }

            // Rows are matched by title; buildItems uses one of these two titles depending on
            // hardware version, so both must be listed for either layout's row to respond.
            when (item.title) {
                StringUtils.getString(R.string.device_settings_cover_auto, null),
                StringUtils.getString(R.string.device_guide_clean_45_title, null)
                -> {
                    if (device?.id == null || device?.groupId == null) return
                    presenter?.run {
                        val deviceId = device!!.id
                        val groupId = device!!.groupId!!
                        // The new state is the inverse of the cached setting, not of the displayed
                        // value: a cached true sends false.
                        val isAutoCover = !setting!!.isAutoCover
                        deviceRepository.setDeviceStatus(isAutoCover, deviceId, groupId)
                            .subscribe(DeviceCoverModeSubscriber(this, deviceRepository) as io.reactivex.Observer<Any?>)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_setting_cover)

        EventBus.register(this)

        recyclerView = findViewById(R.id.rv_list)
        tipsView = findViewById(R.id.tv_tips)
        rootLayout = findViewById(R.id.root)
        toolbar = findViewById(R.id.toolbar)
        tipsView?.visibility = View.VISIBLE

        // hardware 2.0.0 and later gets the alternative cover layout
        val isUNDevice = VersionComparator.compareVersion(info?.statusInfo?.hardwareVer, "2.0.0") >= 0
        rootLayout?.setBackgroundColor(ColorUtils.getColor(if (isUNDevice) R.color.colorWhite else R.color.device_background))
        if (isUNDevice) {
            // Built from the current params so the tips view keeps its width and height.
            val layoutParams = LinearLayout.LayoutParams(tipsView?.layoutParams)
            layoutParams.marginStart = DensityUtil.dpToPx(24f)
            layoutParams.marginEnd = DensityUtil.dpToPx(24f)
            // Left and right are written as 0 here, but the start and end margins set above take
            // precedence over them when the layout is resolved.
            layoutParams.setMargins(0, DensityUtil.dpToPx(8f), 0, 0)
            tipsView?.layoutParams = layoutParams
            toolbar?.setTitleRes(R.string.device_guide_clean_45_title)
        }

        tipsView?.text = StringUtils.getString(if (isUNDevice) R.string.device_guide_clean_45_tip_2 else R.string.device_settings_cover_content, null)

        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        DividerUtil.addDividerLine(recyclerView)

        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return items.size
            }

            override fun getItemViewType(position: Int): Int {
                // onCreateViewHolder makes a real row only for types above zero; any other type
                // gets an EmptyViewHolder.
                return (items[position] as SettingItem).itemType
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                when (holder) {
                    is DeviceSettingsItemCheckViewHolder -> {
                        holder.render(items[position])
                        val imageView = holder.selectIcon
                        // The tag goes on the icon when it is shown, otherwise on the whole row,
                        // so the SettingItem is on a view that has the click listener.
                        if(imageView.visibility == View.VISIBLE){
                            imageView.setTag(R.id.id_view_data, items[position])
                        }else{
                            holder.itemView.setTag(R.id.id_view_data, items[position])
                        }
                    }
                    is DeviceSettingCoverViewHolder -> {
                        val imageView = holder.preSwitch

                        val t = items[position]
                        if (t is SettingItem) {
                            LogUtil.d("t is {}",t.value)
                            val model: String = t.model
                            // value is text; only "true" (ignoring case) counts as on, so "false"
                            // or the "null" text from a missing setting shows the unallow
                            // drawable.
                            if (t.value.toBoolean()) {
                                // The model picks the colour: u10 and u11 yellow, u20 green, u30
                                // and u31 blue, u99 orange, and any other model green.
                                when (model) {
                                    "u10" -> imageView.setImageResource(R.drawable.device_setting_allow_yellow)
                                    "u11" -> imageView.setImageResource(R.drawable.device_setting_allow_yellow)
                                    "u20" -> imageView.setImageResource(R.drawable.device_setting_allow_green)
                                    "u30" -> imageView.setImageResource(R.drawable.device_setting_allow_blue)
                                    "u31" -> imageView.setImageResource(R.drawable.device_setting_allow_blue)
                                    "u99" -> imageView.setImageResource(R.drawable.device_setting_allow_orange)
                                    else -> {
                                        imageView.setImageResource(R.drawable.device_setting_allow_green)
                                    }
                                }
                            } else {
                                imageView.setImageResource(R.drawable.device_setting_unallow)
                            }
                        }

                        imageView.setTag(R.id.id_view_data, items[position])
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

                if (viewType > 0) {
                    val clickListener = navClickListener
                    val version = info?.statusInfo?.hardwareVer
                    // At least 2.0.0 gives the cover item layout with its preSwitch; older or
                    // unknown versions give the generic settings row with its selectIcon.
                    val viewHolder = if (VersionComparator.compareVersion(version, "2.0.0") >= 0) {
                        DeviceSettingCoverViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.device_activity_setting_cover_item, parent, false))
                            .also {
                                it.preSwitch.setOnClickListener(clickListener)
                            }
                    } else {
                        DeviceSettingsItemCheckViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.device_settings_item, parent, false))
                            .also {
                                it.selectIcon.setOnClickListener(clickListener)
                            }
                    }

                    // The whole row is clickable too, alongside the switch or icon set above.
                    viewHolder.itemView.setOnClickListener(clickListener)

                    return viewHolder
                } else {
                    return EmptyViewHolder(parent)
                }
            }
        }

        // onClick reaches deviceRepository through this presenter.
        presenter = DeviceSettingCoverPresenter(this, DeviceRepository(RemindManager(), RemindRepository()))
    }

    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        this.device = device
        this.info = info
        // Settings are taken from the detail; a null or non-DeviceSettings result is replaced by a
        // default DeviceSettings below.
        setting = ViewHelper.getComponent("getSetting is {}", arrayOf<Any>(DeviceSettings::class.java), info, DeviceSettings::class.java) as? DeviceSettings
        if (setting == null) {
            setting = DeviceSettings()
        }
    }

    fun buildItems() {
        // Cleared first so repeated calls leave exactly one row.
        items.clear()

        items.add(SettingItem(1).also {
            it.title = StringUtils.getString(if (VersionComparator.compareVersion(info?.statusInfo?.hardwareVer, "2.0.0") >= 0) R.string.device_guide_clean_45_title else R.string.device_settings_cover_auto, null)
            it.subTitle = StringUtils.getString(if (VersionComparator.compareVersion(info?.statusInfo?.hardwareVer, "2.0.0") >= 0) R.string.device_guide_clean_45_tip_1 else R.string.device_settings_cover_subtitle, null)

            // Shows "false" when the detail has no setting state, otherwise the cached auto cover
            // flag as text.
            it.value = if(info?.getSettingState() != null){
                setting?.isAutoCover.toString()
            } else {
                "false"
            }
            it.model = device?.model
        })

        // A full refresh, since the whole list was rebuilt.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

}
