/*
 * Shows an explanation screen for one kind of device station ("box", "sand" or "filter"), read
 * from the launching intent, as a list plus a buy button. Device, detail and supply data arrive
 * through onDataReceive and are kept in fields. renderSand then styles the button and asks
 * DeviceExplainPresenter for content, which comes back through renderData into the adapter's
 * backing list. Clicks on the buy button or on list rows hand the current device and detail to the
 * DeviceDataReceiveEvent channel before routing to another screen. A sand route is started for a
 * result, so returning from it calls renderSand again.
 */
package com.oblenor.feature.device.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.UserListener
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.ExplainStation
import com.oblenor.common.router.device.SandStation
import com.oblenor.common.widget.Toolbar
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.feature.device.event.DeviceExplainEvent
import com.oblenor.feature.device.presenter.DeviceExplainPresenter
import com.oblenor.feature.device.view.dialog.DeviceRemindDialog
import com.oblenor.feature.device.view.viewholder.DeviceExplainContentViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceExplainHeadViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceExplainHelpViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceExplainItemsViewHolder
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model.UpdateInfo
import app.remind.RemindManager
import app.remind.RemindRepository
import app.routes.RouteResolver
import app.device.model2.DeviceSettingItem
import app.device.model2.TextWithCode
import app.support.ToastHelper
import java.util.LinkedList

class DeviceExplainActivity : BaseCompatActivity(), DeviceExplainEvent, UserListener {

    /**
     * Parsed from the launching intent in onCreate; its type picks the title, the button style and
     * the extra help-row margin.
     */
    private var station: ExplainStation? = null

    /**
     * These three stay null until onDataReceive runs, and renderSand does nothing useful until all
     * of them are set.
     */
    private var device: Device? = null
    private var info: DeviceDetail? = null
    private var supply: UpdateInfo? = null

    private var recyclerView: RecyclerView? = null
    private var buyButton: Button? = null

    private var presenter: DeviceExplainPresenter? = null

    private var remindDialog: DeviceRemindDialog? = null

    /**
     * Backing list for the adapter; renderData replaces its whole content, and every element must
     * be a TypedItem for getItemViewType.
     */
    private val items = LinkedList<Any>()
    /**
     * Request code 0x1001 (4097) used when starting a SandStation for a result; onActivityResult
     * only reacts to this code.
     */
    private val requestCode = 0x1001

    override fun getTitleResId(): Int {
        // A null station or an unknown type falls back to R.string.empty.
        return when (station?.type) {
            "box" -> R.string.device_explain_box_title
            "sand" -> R.string.device_explain_sand_title
            "filter" -> R.string.device_explain_filter_title
            else -> R.string.empty
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent
        val param = ExplainStation()
        param.parseIntent(bundle)
        station = param
        // Registered before any data can arrive; onDestroy unregisters it.
        EventBus.register(this)
        setContentView(R.layout.device_activity_explain)
        (findViewById<View>(R.id.toolbar) as Toolbar).setBackgroundResource(R.drawable.device_topbar_transparent_background)
        recyclerView = findViewById(R.id.rv_list)
        buyButton = findViewById(R.id.btn_buy)
        buyButton?.setOnClickListener(navClickListener)
        // canScrollVertically is forced to true, so the list scrolls vertically no matter what the
        // base layout manager would report.
        recyclerView?.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        recyclerView?.adapter = adapter
        // The presenter gets this activity as its view, plus a repository built from fresh remind
        // helpers.
        val repository = DeviceRepository(RemindManager(), RemindRepository())
        presenter = DeviceExplainPresenter(this, repository)
    }

    /**
     * Only stores the values; the list is not loaded here but the next time renderSand runs.
     */
    override fun onDataReceive(device: Device, info: DeviceDetail, supply: UpdateInfo) {
        LogUtil.d("device:{} cattaInfo:{} supply:{}", device, info, supply)
        this.device = device
        this.info = info
        this.supply = supply
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
        // Also clears any sticky DeviceDataReceiveEvent, so a later screen does not pick up this
        // screen's device.
        EventBus.removeSticky(DeviceDataReceiveEvent::class.java)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs renderSand each time focus comes back, so the presenter is asked for data again
        // after every return to this screen.
        if (hasFocus) {
            renderSand()
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        renderSand()
    }

    fun renderSand() {
        LogUtil.d("renderSand:{}", info)
        // Without complete data the button is hidden (INVISIBLE keeps its space in the layout) and
        // no request is made.
        if (device == null || station == null || info == null || supply == null) {
            buyButton?.visibility = View.INVISIBLE
            return
        }
        val stationType = station?.type
        // "box" and "sand" share the yellow style with dark text; "filter" uses the blue style
        // with white text. Any other type keeps the button's current look, but the button is still
        // shown.
        if (stationType == "box") {
            buyButton?.setText(R.string.device_explain_box_buy)
            buyButton?.setTextColor(ColorUtils.getColor(R.color.device_force_choose_text))
            buyButton?.setBackgroundResource(R.drawable.common_yellow_selector)
        } else if (station?.type == "sand") {
            buyButton?.setText(R.string.device_explain_sand_buy)
            buyButton?.setTextColor(ColorUtils.getColor(R.color.device_force_choose_text))
            buyButton?.setBackgroundResource(R.drawable.common_yellow_selector)
        } else if (station?.type == "filter") {
            buyButton?.setText(R.string.device_explain_filter_buy)
            buyButton?.setTextColor(ColorUtils.getColor(R.color.colorWhite))
            buyButton?.setBackgroundResource(R.drawable.common_blue_selector)
        }
        buyButton?.visibility = View.VISIBLE
        // The presenter is only set at the end of onCreate, so a call before that shows the button
        // but requests nothing.
        if (presenter == null) {
            return
        }
        // The fields are mutable, so Kotlin cannot smart-cast them; checkNotNull turns them into
        // non-null locals. This cannot fail here because the null check above already returned.
        val device = checkNotNull(device)
        val type = checkNotNull(station?.type)
        val supply = checkNotNull(supply)
        val cattaInfo = checkNotNull(info)
        presenter?.requestData(device, type, supply, cattaInfo)
    }

    fun renderData(arrays: List<Any>) {
        // Clearing and refilling the list, then calling notifyDataSetChanged, redraws every row
        // instead of updating only the changed ones.
        items.clear()
        items.addAll(arrays)
        LogUtil.d("renderData is {}", items)
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null && v.id == R.id.btn_buy) {// 购买按钮
            LogUtil.d("supply:{} device:{} info:{}", supply, device, info)
            // With no route URI the user only gets a warning toast, and no navigation happens.
            if (StringUtils.isEmpty(supply?.routeUri)) {
                ToastHelper.showShortToastRes(R.string.device_explain_warn_buy)
            } else {
                LogUtil.d("routerUri:{} device:{} info:{}", supply?.routeUri, device, info)
                // Device and detail are passed to the event channel before the route starts, so
                // they are published before the target screen opens.
                if (device != null && info != null) {
                    LogUtil.d("supply postSticky")
                    val switcher = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                            as DeviceDataReceiveEvent
                    switcher.onDeviceDataReceive(device!!, info!!)
                }
                RouteResolver.toStation(supply?.routeUri).start(this)
            }
        } else {
            // List rows carry their data item in the R.id.id_view_data tag, and the item's class
            // decides what the click does.
            val item: Any? = v?.getTag(R.id.id_view_data)
            LogUtil.d("item:{} device:{} info:{}", item, device, info)
            if (item is TextWithCode) {
                val keyCode = item.code
                // The dialog is created on the first code click and reused for later ones.
                if (remindDialog == null) {
                    remindDialog = DeviceRemindDialog(this)
                }
                remindDialog?.show(keyCode)
            } else if (item is DeviceSettingItem) {
                val routeUri = item.routerUri
                if (!StringUtils.isEmpty(routeUri)) {
                    LogUtil.d("routerUri:{} device:{} info:{}", routeUri, device, info)
                    if (device != null && info != null) {
                        LogUtil.d("item postSticky")
                        val switcher = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                                as DeviceDataReceiveEvent
                        switcher.onDeviceDataReceive(device!!, info!!)
                    }
                    //这种需要让下个页面拿到结果
                    val station1 = RouteResolver.toStation(routeUri)
                    // Only a SandStation is started for a result, so its outcome comes back to
                    // onActivityResult and refreshes this screen.
                    if (station1 is SandStation) {
                        station1.start(requestCode, this)
                    } else {
                        station1.start(this)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored. The "key_data" extra (default -1)
        // is only logged, and the refresh comes from renderSand running again.
        if (resultCode == Activity.RESULT_OK && this.requestCode == requestCode) {
            val chooseType: Int? = data?.getIntExtra("key_data", -1)
            LogUtil.d("device:{} catta:{} type:{}", device, info, chooseType)
            renderSand()
        }
    }

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemViewType(position: Int): Int {
            val varient = items[position]
            // Throws a ClassCastException if an element is not a TypedItem.
            return (varient as TypedItem).getItemType()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only RenderItemViewHolder holders are bound; EmptyViewHolder rows get no data.
            if (holder is RenderItemViewHolder) {
                @Suppress("UNCHECKED_CAST") val renderer = holder as RenderItemViewHolder
                renderer.render(items[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View types 0, 2, 3 and 4 map to the head, items, content and help rows; any other
            // value, 1 included, gets an EmptyViewHolder.
            when (viewType) {
                0 -> {
                    return DeviceExplainHeadViewHolder(LayoutInflater.from(parent.context)
                            .inflate(R.layout.device_view_explain_head, parent, false))
                }
                3 -> {
                    return DeviceExplainContentViewHolder(LayoutInflater.from(parent.context)
                            .inflate(R.layout.device_view_explain_content, parent, false))
                }
                2 -> {
                    val vh = DeviceExplainItemsViewHolder(LayoutInflater.from(parent.context)
                            .inflate(R.layout.device_view_explain_items, parent, false))
                    vh.itemClickListener = navClickListener
                    return vh
                }
                4 -> {
                    val vh = DeviceExplainHelpViewHolder(LayoutInflater.from(parent.context)
                            .inflate(R.layout.device_view_explain_help, parent, false))
                    // For "sand", the help row's bottom margin grows by 85dp converted to pixels.
                    // For example, a 10px margin at density 2 becomes 10 + 170 = 180px.
                    if (station?.type == "sand") {
                        //加高一点
                        val params = vh.itemView.layoutParams as RecyclerView.LayoutParams
                        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
                                DensityUtil.dp2px(85.0f) + params.bottomMargin)
                    }
                    val listener = navClickListener
                    // Both the help text and the help icon share the same listener as the buy
                    // button.
                    vh.helpText.setOnClickListener(listener)
                    vh.helpIcon.setOnClickListener(listener)
                    return vh
                }
                else -> {
                    return EmptyViewHolder(parent)
                }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }
}
