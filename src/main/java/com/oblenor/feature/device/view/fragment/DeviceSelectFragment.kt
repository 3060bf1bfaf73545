/*
 * Shows the Bluetooth devices passed in the arguments as a swipeable pager of cards, lets the user
 * pick one, and sends connect and disconnect requests through the event bus. The adapter builds
 * one page per device and tags its checkbox, icon and select icon with that device and its
 * position. The shared click listener then routes taps to onClick, and each page holder is stored
 * by MAC in pageHolders. Connection results arrive through the DeviceResponseConnectEvent
 * callbacks, which update curDevice, the checkboxes and the confirm button. When the list holds
 * one device and the host is DeviceAddActivity, the fragment goes straight to the affirm page.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.device.callback.SelectRunnable
import app.bluetooth.ble.BleClient
import app.support.AppInfo
import app.support.ToastHelper
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.event.DeviceRequestEvent
import com.oblenor.feature.device.event.DeviceResponseConnectEvent
import com.oblenor.feature.device.view.activity.DeviceAddActivity
import com.oblenor.feature.device.view.viewholder.DeviceSelectPageViewHolder
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.ScreenUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.util.HashMap
import java.util.LinkedList

class DeviceSelectFragment : BaseCompatFragment(), DeviceResponseConnectEvent {
    private var viewPager: ViewPager? = null
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var btnConfirm: Button? = null
    private var adapter: ViewPagerAdapter? = null

    /**
     * Read from the "ble_device_list" argument and null when that argument is absent. The adapter
     * receives its own copy of these entries only in onWindowFirstShow.
     */
    private var deviceList: ArrayList<UniBleDevice>? = null
    /**
     * Set from user choice, from a single-device list or from onDeviceConnected. It is cleared on
     * a connect fault or a disconnect.
     */
    var curDevice: UniBleDevice? = null

    /**
     * Keyed by device MAC and filled as instantiateItem builds pages. Two devices sharing a MAC
     * keep only the later holder, and a rebuilt page replaces the earlier entry.
     */
    private val pageHolders = HashMap<String?, DeviceSelectPageViewHolder>()

    override fun getTitleResId(): Int {
        return R.string.device_select_title
    }

    /**
     * Views start visible and the confirm button starts disabled; a connection callback or a
     * single connected device enables it.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.device_fragment_select, container, false)

        contentView.findViewById<View>(R.id.tv_help).setOnClickListener(topBarClickListener)
        btnConfirm = contentView.findViewById(R.id.btn_confirm)
        tvContent = contentView.findViewById(R.id.tv_content)
        tvTitle = contentView.findViewById(R.id.tv_title)
        btnConfirm?.setOnClickListener(topBarClickListener)
        btnConfirm?.isEnabled = false
        viewPager = contentView.findViewById(R.id.vp_device)
        viewPager?.pageMargin = DensityUtil.dp2px(30f)
        // Centres a 200dp-wide page with neighbours peeking on both sides. For example, if
        // dp2px(200f) returns 600 on a 1080-pixel screen, the padding is 240 on each side.
        val padding = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(200f)) / 2
        viewPager?.setPadding(padding, 0, padding, 0)
        deviceList = arguments?.getParcelableArrayList("ble_device_list")
        viewPager?.visibility = View.VISIBLE
        tvContent?.visibility = View.VISIBLE
        tvTitle?.visibility = View.VISIBLE
        btnConfirm?.text = StringUtils.getString(R.string.device_select_confirm)
        adapter = ViewPagerAdapter()
        viewPager?.adapter = adapter
        if (deviceList != null) {
            tvContent?.text = String.format(StringUtils.getString(R.string.device_select_content), deviceList!!.size)
            // Keeping every page offscreen-alive means each device's holder in pageHolders stays
            // attached while the user swipes.
            viewPager?.offscreenPageLimit = deviceList!!.size
        } else {
            tvContent?.text = ""
        }
        // Paired with the unregister in onDestroy; the connect callbacks below arrive only while
        // registered.
        EventBus.register(this)
        return contentView
    }

    override fun notifyVisibleToUserChanged(visibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(visibleToUser)
        // On becoming visible, checkbox states are re-derived from curDevice or from the real BLE
        // connection, since they may be stale.
        if (visibleToUser) {
            // With several pages, only the page whose tagged device MAC equals curDevice's is
            // checked. With no pages built, the loop does nothing.
            if (pageHolders.size != 1) {
                // 列表选中设备
                for (holder in pageHolders.entries) {
                    val deviceValue = holder.value.checkBox.getTag(R.id.id_view_data)
                    holder.value.checkBox.isChecked = if (deviceValue is UniBleDevice) {
                        deviceValue.device.mac == curDevice?.device?.mac
                    } else {
                        false
                    }
                }
            } else {
                // With one device, the fragment jumps to the affirm page, but only while
                // visibilityChangeCount is below 2, so later returns to this screen stay here.
                if (deviceList != null && deviceList!!.size == 1) {
                    curDevice = deviceList!![0]
                    if (activity is DeviceAddActivity) {
                        if (visibilityChangeCount < 2) {
                            showAffirmPage(curDevice!!)
                        }
                    }
                } else {
                    if (curDevice != null) {
                        pageHolders[curDevice?.device?.mac]?.checkBox?.let {
                            it.isChecked = BleClient.isDeviceConnected(curDevice?.device)
                        }
                    }
                    btnConfirm?.let {
                        // Model "u10" enables confirm unconditionally; other models need a live
                        // BLE connection.
                        it.isEnabled = if (curDevice?.model == "u10") true else BleClient.isDeviceConnected(curDevice?.device ?: null)
                    }
                }
            }
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // Filling the adapter here and notifying it is what triggers instantiateItem, so
        // pageHolders stays empty before this runs.
        deviceList?.let {
            adapter?.let {adapter ->
                adapter.devices.clear()
                adapter.devices.addAll(deviceList!!)
                adapter.notifyDataSetChanged()
            }
        }
        deviceList?.let {
            if (it.size == 1) {
                curDevice = it[0]
                if (activity is DeviceAddActivity) {
                    showAffirmPage(curDevice!!)
                }
            }
        }
    }

    /**
     * Handles three kinds of click: the confirm button, a tap on a device card (checkbox, icon or
     * select icon), and the help view.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        if (view != null && view.id == R.id.btn_confirm) {
            LogUtil.d("curDevice:{} bluetooth isConnected:{}", curDevice, AppInfo.networkManager.commandBus.isConnected())
            val deviceList = this.deviceList
            // A single-device list goes to the affirm page whatever its connection state.
            if (deviceList != null && deviceList.size == 1) {
                curDevice = deviceList[0]
                if (activity is DeviceAddActivity) {
                    curDevice?.let {device -> showAffirmPage(device) }
                }
            } else {
                if (curDevice == null && deviceList != null && deviceList.size == 1 && AppInfo.networkManager.commandBus.isConnected()) {
                    curDevice = deviceList[0]
                }
                        // An already connected choice confirms immediately. Otherwise a connect is
                        // requested and the loading dialog waits for one of the connection
                        // callbacks.
                        if (curDevice!= null && BleClient.isDeviceConnected(curDevice?.device)) {
                    if (activity is DeviceAddActivity) {
                        curDevice?.let {device -> showAffirmPage(device) }
                    }
                } else {
                    if (curDevice != null) {
                        showLoadingDialog()
                        val requestEvent = EventBus.get(DeviceRequestEvent::class.java)
                        requestEvent.deviceConnect(curDevice!!)
                        // SelectRunnable runs 1500 ms later with DEFAULT_POSITION (0); it is
                        // queued whether or not the connect succeeds.
                        AppInfo.mainHandler.postDelayed(SelectRunnable(this, DEFAULT_POSITION), 1500)
                    } else if (deviceList != null && deviceList.size == 1) {
                        curDevice = deviceList[0]
                        showLoadingDialog()
                        val requestEvent = EventBus.get(DeviceRequestEvent::class.java)
                        requestEvent.deviceConnect(curDevice!!)
                        AppInfo.mainHandler.postDelayed(SelectRunnable(this, 1), 1500)
                    } else {
                        // With no device chosen, the flow moves to the completion page and passes
                        // error code 4 under "code_error".
                        val bundle = Bundle()
                        bundle.putInt("code_error", 4)
                        (activity as DeviceAddActivity).navigationNext(R.id.fg_device_completion, bundle)
                    }
                }
            }

        } else if (view != null && (view.id == R.id.cb_select || view.id == R.id.iv_icon || view.id == R.id.iv_select)) {
            val deviceValue = view.getTag(R.id.id_view_data)
            val position = view.getTag(R.id.id_position)

            // A tap on a side card first scrolls the pager to that card. The bounds check guards
            // against a position from a page built for a longer list.
            if (position != null && position is Int) {
                if (position != viewPager?.currentItem && viewPager?.adapter?.count != null && position < viewPager?.adapter?.count!!) {
                    viewPager?.setCurrentItem(position, true)
                }
            }

            // Scrolling still happens for untagged views, but without a device tag there is
            // nothing to connect.
            if (deviceValue == null || deviceValue !is UniBleDevice) {
                return
            }
            LogUtil.d("device key:{} name:{} rssi:{} name:{}", deviceValue.device.key, deviceValue.device.mac, deviceValue.device.rssi, deviceValue.device.name)

            var checkBox: CompoundButton? =  null
            // Icons reach their page's checkbox through the id_view tag. The box is forced checked
            // rather than toggled, so tapping a selected card never deselects it.
            if (view is CheckBox) {
                checkBox = view
                checkBox.isChecked = true
            } else if(view.getTag(R.id.id_view) is CheckBox) {
                checkBox = view.getTag(R.id.id_view) as CheckBox
                checkBox.isChecked = true
            }

            if (checkBox != null && checkBox.isChecked) {
                LogUtil.d("连接设备 curDevice:{} device:{}", curDevice, deviceValue)
                // Tapping the current device again does nothing, so no duplicate connect is sent.
                if (this.curDevice != null && this.curDevice?.device?.mac == deviceValue.device.mac) {
                    return
                }
                showLoadingDialog()
                // The previous device is disconnected and its box cleared before the new connect.
                // curDevice itself changes only when onDeviceConnected reports back.
                val lastDevice = curDevice
                if (lastDevice != null) {
                    EventBus.get(DeviceRequestEvent::class.java)
                            .deviceDisconnect(lastDevice)
                    for (holder in pageHolders.entries) {
                        val deviceValue = holder.value.checkBox.getTag(R.id.id_view_data)
                        if (deviceValue != null && deviceValue is UniBleDevice && lastDevice.device.mac == deviceValue.device.mac) {
                            holder.value?.checkBox?.isChecked = false
                            break
                        }
                    }
                }
                EventBus.get(DeviceRequestEvent::class.java)
                        .deviceConnect(deviceValue)
            }
        } else if (view?.id == R.id.tv_help) {
            // The help view is wired to the same listener but acts as back navigation.
            onBackNavigationClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    /**
     * The loading dialog is dismissed even when hidden, but selection state and the toast change
     * only while visible.
     */
    override fun onDeviceConnectFault(device: UniBleDevice) {
        LogUtil.d("onDeviceConnectFault:{} isVisibleToUser:{}", device, visibleToUser)
        dismissLoadingDialog()
        if (visibleToUser) {
            curDevice = null
            for (holder in pageHolders.entries) {
                holder.value?.checkBox?.isChecked = false
            }
            ToastHelper.showLongToastRes(R.string.device_exception_device_connect_fail)
            btnConfirm?.isEnabled = false
        }
    }

    /**
     * Only the page whose tagged MAC matches the connected device stays checked.
     */
    override fun onDeviceConnected(device: UniBleDevice) {
        LogUtil.d("onDeviceConnected:{} isVisibleToUser:{}", device, visibleToUser)
        dismissLoadingDialog()
        if (visibleToUser) {
            curDevice = device
            for (holder in pageHolders.entries) {
                val tagValue = holder.value.checkBox.getTag(R.id.id_view_data)
                holder.value?.checkBox?.isChecked = tagValue is UniBleDevice && tagValue.device.mac == device.device.mac
                AppInfo.ensureApp()
            }
        }
        // Sits outside the visibility check, so confirm becomes enabled even if the connection
        // completes while the screen is hidden.
        btnConfirm?.isEnabled = true
    }

    /**
     * Handled like a connect fault, including the same failure toast.
     */
    override fun onDeviceDisConnected(device: UniBleDevice) {
        LogUtil.d("onDeviceDisConnected:{} isVisibleToUser:{}", device, visibleToUser)
        dismissLoadingDialog()
        if (visibleToUser) {
            curDevice = null
            for (holder in pageHolders.entries) {
                holder.value?.checkBox?.isChecked = false
            }
            ToastHelper.showLongToastRes(R.string.device_exception_device_connect_fail)
            btnConfirm?.isEnabled = false
        }
    }

    /**
     * Pages are plain Views, so isViewFromObject compares identity with the returned page.
     */
    inner class ViewPagerAdapter : PagerAdapter() {
        val devices = LinkedList<UniBleDevice>()

        override fun isViewFromObject(view: View, instance: Any): Boolean {
            return view === instance
        }

        /**
         * Removing the view does not drop its pageHolders entry.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            LogUtil.d("destroyItem position:{} list size:{}", position, devices.size)
            container.removeView(`object` as View)
        }

        /**
         * Every clickable part of the card shares topBarClickListener. The tags carry the device
         * (id_view_data), the page index (id_position) and, for the icons, the page's checkbox
         * (id_view), which onClick reads back.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val device = devices[position]
            LogUtil.d("device:{} position:{}", device, position)
            val hView = LayoutInflater.from(context).inflate(R.layout.device_view_select_page, null)
            val holder = DeviceSelectPageViewHolder(hView)
            holder.checkBox.setOnClickListener(topBarClickListener)
            holder.checkBox.setTag(R.id.id_view_data, device)
            holder.checkBox.setTag(R.id.id_position, position)
            holder.selectIcon.setTag(R.id.id_view_data, device)
            holder.selectIcon.setOnClickListener(topBarClickListener)
            holder.selectIcon.setTag(R.id.id_view, holder.checkBox)
            holder.selectIcon.setTag(R.id.id_position, position)
            holder.icon.setOnClickListener(topBarClickListener)
            holder.icon.setTag(R.id.id_view_data, device)
            holder.icon.setTag(R.id.id_view, holder.checkBox)
            holder.icon.setTag(R.id.id_position, position)
            // With a single device, its checkbox mirrors the real BLE connection and the confirm
            // button follows it.
            if (devices.size == 1) {
                holder.checkBox.isChecked = BleClient.isDeviceConnected(devices[0].device)
                btnConfirm?.isEnabled = holder.checkBox.isChecked
            }
            val model: String
            // Chooses the icon and label by model code; "u30" further splits on modelProtocol
            // "05". Any other code gets a transparent icon and the unknown label.
            model = when (device.model) {
                "u10", "u11" -> {
                    holder.icon.setImageResource(R.drawable.device_select_catta_icon)
                    StringUtils.getString(R.string.device_select_catta)
                }

                "u20" -> {
                    holder.icon.setImageResource(R.drawable.device_select_catfeeder_icon)
                    StringUtils.getString(R.string.device_select_catfeeder)
                }

                "u30" -> {
                    if (device.modelProtocol == "05") {
                        holder.icon.setImageResource(R.drawable.device_select_u30_2_icon)
                        StringUtils.getString(R.string.device_select_u30_2)
                    } else {
                        holder.icon.setImageResource(R.drawable.device_select_catspring_icon)
                        StringUtils.getString(R.string.device_select_catspring)
                    }
                }
                "u31" -> {
                    holder.icon.setImageResource(R.drawable.device_select_catspring_mini_icon)
                    StringUtils.getString(R.string.device_select_catspring_mini)
                }
                "u99" -> {
                    holder.icon.setImageResource(R.drawable.device_select_u99_icon)
                    StringUtils.getString(R.string.device_select_u99)
                }

                else -> {
                    holder.icon.setImageResource(R.drawable.colorTransparent)
                    StringUtils.getString(R.string.device_select_unknown)
                }
            }

            val modelBuilder: StringBuilder = StringBuilder(model)
            AppInfo.ensureApp()
            // The literal comparison never holds, so the suffix is shown only when the environment
            // is 2 or isSpecialEnvironment is true.
            if ("release" == "develop" || AppInfo.getEnvironment() == 2 || AppInfo.isSpecialEnvironment()) {
                modelBuilder.append("-").append(device.suffix)
            }
            holder.cattaText.text = modelBuilder.toString()
            pageHolders[device.device.mac] = holder
            // Detaches the page from any previous parent before adding it, so the container holds
            // it exactly once.
            if (holder.itemView.parent != null) {
                (holder.itemView.parent as ViewGroup).removeView(holder.itemView)
            }
            container.removeView(holder.itemView)
            container.addView(holder.itemView)
            LogUtil.d("instantiateItem position:{} list size:{}", position, devices.size)
            return holder.itemView
        }

        override fun getItemPosition(`object`: Any): Int {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, which re-runs
            // instantiateItem and refreshes pageHolders.
            return POSITION_NONE
        }

        override fun getCount(): Int {
            return devices.size
        }
    }

    /**
     * Wraps the device in a one-element list under the same "ble_device_list" key this fragment
     * reads, and flags the scan as accurate. The cast requires the host to be DeviceAddActivity,
     * and every caller checks this first.
     */
    fun showAffirmPage(device: UniBleDevice) {
        val bundle = Bundle()
        val deviceList = ArrayList<UniBleDevice>()
        deviceList.add(device)
        bundle.putParcelableArrayList("ble_device_list", deviceList)
        bundle.putBoolean("ble_scan_accurate", true)
        (activity as DeviceAddActivity).navigationNext(R.id.fg_device_affirm, bundle)
    }

    companion object {
        /**
         * Page index passed to SelectRunnable after a confirm-triggered connect.
         */
        private const val DEFAULT_POSITION = 0
    }
}
