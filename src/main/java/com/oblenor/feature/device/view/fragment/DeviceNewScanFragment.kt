/*
 * Runs the scan screen of the device-add flow: it shows a pulsing animation while Bluetooth scans,
 * lists found devices in a horizontal strip, and offers a category tab list with a product grid
 * for manual picking. On first window show the category list is requested over HTTP. Scan batches
 * arrive through onDeviceScan, which merges them into scannedDevices or counts down retryScanCount
 * on empty batches. The countdown raises help dialogs and finally a clickable tip. Visibility,
 * foreground and connection events call requestPermission, and the needPermissionRequest flag
 * keeps the visibility path from re-requesting until the user navigates onward.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.DeviceInfoCallback
import app.dialog.ConfirmDialog2
import app.device.callback.AgreementClickableSpan
import app.device.callback.DeviceScanDismissListener
import app.device.callback.DeviceScanPresenterFactory2
import app.device.callback.DeviceScanTask
import app.device.dispatch.DeviceCallback
import app.device.model2.CategoryList
import app.device.model2.ListEntity
import app.device.model2.ModelItem
import app.device.subscriber.DeviceScanObserver
import app.bluetooth.ble.BleClient
import app.support.AppInfo
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.event.DeviceRequestEvent
import com.oblenor.feature.device.event.DeviceResponseConnectEvent
import com.oblenor.feature.device.event.DeviceResponseScanEvent
import com.oblenor.feature.device.presenter.DeviceScanPresenter
import com.oblenor.feature.device.view.activity.DeviceAddActivity
import com.oblenor.feature.device.view.viewholder.DeviceScanModelHolder
import com.oblenor.feature.device.widget.DiffuseView
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.AppStatusListener
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.ResourceUtil
import com.oblenor.melvilia.R
import com.oblenor.feature.device.view.dialog.DeviceResetDialog
import network.HttpClient
import mapper.ResultMapper
import java.util.LinkedList

/**
 * Receives scan and connect events from the EventBus, app foreground and background changes from
 * ActivityRegistry, and category data and clicks through its callback interfaces.
 */
class DeviceNewScanFragment : BaseCompatFragment(),
    DeviceResponseScanEvent, DeviceResponseConnectEvent, AppStatusListener,
    DeviceCallback, DeviceInfoCallback {

    private var diffuseView: DiffuseView? = null
    private var helpText: TextView? = null
    /**
     * Last non-empty category list received; onClick for tabs does nothing while this is still
     * null.
     */
    private var scanCategories: CategoryList? = null

    /**
     * Shows the scanning text, or the final clickable tip once the countdown reaches zero.
     */
    var contentText: TextView? = null
    private var productList: RecyclerView? = null
    private var scanResultList: RecyclerView? = null
    private var modelList: RecyclerView? = null

    /**
     * Created on first use by showHintDialog and reused after that; dismissed by hideDialogs and
     * onDestroy.
     */
    private var hintDialog: DeviceResetDialog? = null

    /**
     * Devices of the chosen category, replaced whenever a tab is chosen; the product grid adapter
     * is refreshed after every change.
     */
    val modelEntries = LinkedList<Any>()
    /**
     * Built on first access by DeviceScanPresenterFactory2 with this fragment; onWindowFirstShow
     * reads its model to reach the category data source.
     */
    private val presenter: DeviceScanPresenter by lazy(DeviceScanPresenterFactory2(this))

    //轮询次数
    private var retryScanCount = 20

    /**
     * Found devices, kept without repeated MAC addresses across batches; the result strip adapter
     * is refreshed after each merge.
     */
    val scannedDevices = LinkedList<UniBleDevice>()
    private var tipDialog: ConfirmDialog2? = null
    /**
     * One tab entry per category, holding the name and whether it is chosen; exactly one is chosen
     * after onDeviceInfoReceived.
     */
    private val categoryItems = LinkedList<ModelItem>()

    /**
     * Lets only the first visibility change after creation or navigation start a permission
     * request and animation.
     */
    private var needPermissionRequest = true

    init {
        AppInfo.ensureApp()
    }

    /**
     * A null or empty category list returns at once and keeps the previous tabs and products.
     * Otherwise the tabs are rebuilt from scratch and the first category is chosen. For example,
     * categories [Scale, Band] give tabs Scale (chosen) and Band, and modelEntries holds Scale's
     * devices.
     */
    override fun onDeviceInfoReceived(deviceScanCategories: CategoryList) {
        LogUtil.d("deviceScanCategories is {}", deviceScanCategories)
        if (deviceScanCategories.categories.isNullOrEmpty()) return

        this.scanCategories = deviceScanCategories

        // Cleared before the rebuild so that repeated deliveries do not add the tabs twice.
        categoryItems.clear()
        if (scanCategories?.categories != null) {
            scanCategories?.categories?.forEachIndexed { index, category ->
                val item = ModelItem()
                item.name = category.name
                if (index == 0) {
                    item.choose = true
                    modelEntries.clear()

                    // A category with null devices leaves modelEntries empty rather than failing.
                    modelEntries.addAll(category.devices ?: LinkedList())
                } else {
                    item.choose = false
                }
                categoryItems.add(item)

            }
        }
        // Both the tab list and the product grid are refreshed here, so the new modelEntries show
        // at once.
        modelList?.adapter?.notifyDataSetChanged()
        productList?.adapter?.notifyDataSetChanged()
    }

    /**
     * Only logs; the received list is not used.
     */
    override fun onDeviceSettingsReceived(deviceScanModelEntityList: ListEntity) {
        LogUtil.d("refreshDeviceModel")

    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the fragment base class attaches the view.
        val rootView = inflater.inflate(R.layout.device_fragment_new_scan, null)
        diffuseView = rootView.findViewById(R.id.diffuseView)

        helpText = rootView.findViewById(R.id.tv_help)
        contentText = rootView.findViewById(R.id.tv_content)
        helpText?.setOnClickListener(topBarClickListener)

        productList = rootView.findViewById(R.id.rv_product)
        // The product grid has three columns.
        productList?.layoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)
        productList?.adapter = ProductAdapter(this)

        scanResultList = rootView.findViewById(R.id.rv_result)
        scanResultList?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        scanResultList?.adapter = ScanListAdapter(this)

        modelList = rootView.findViewById(R.id.rv_models)
        modelList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The category tab adapter reads categoryItems straight from the fragment, so callers must
        // notify it after changing that list.
        modelList?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private val fragment: DeviceNewScanFragment = this@DeviceNewScanFragment
            override fun getItemCount(): Int {

                return categoryItems.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is DeviceScanModelHolder) {
                    // Bind the category tab; the chosen one is underlined and bold
                    val item = fragment.categoryItems[position]

                    holder.title.text = item.name
                    // The tab name is stored as the tag, and onClick matches tabs by this name.
                    // Categories sharing a name would therefore be chosen together.
                    holder.root.setTag(R.id.id_view_holder, item.name)
                    // Clicks go to the fragment's onClick, which dispatches on the view id.
                    holder.root.setOnClickListener(fragment)

                    if (item.choose) {
                        holder.line.visibility = View.VISIBLE
                        holder.title.paint.isFakeBoldText = true
                    } else {
                        holder.line.visibility = View.GONE
                        holder.title.paint.isFakeBoldText = false
                    }

                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // 使用 LayoutInflater 将布局文件转换为视图
                val view = LayoutInflater
                    .from(fragment.context)
                    .inflate(R.layout.device_activity_scan_model, parent, false)
                return DeviceScanModelHolder(view)
            }

        }

        //注册Event相关
        EventBus.register(this)
        // Registration is paired with EventBus.unregister in onDestroy. Scan and connect callbacks
        // arrive only between the two.
        BleClient.initBle()
        return rootView
    }

    /**
     * On becoming visible, this restarts the countdown at 20, requests permission and animates
     * while nothing is found yet. On hiding, it closes both dialogs, stops the animation and posts
     * a DeviceScanTask with flag 0 after 300 ms, the same task posted when the countdown reaches
     * zero.
     */
    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
        if (isVisibleToUser) {
            if (!needPermissionRequest) return
            needPermissionRequest = false
            LogUtil.d("startPermissionRequest")
            retryScanCount = 20
            requestPermission(false)
            if (scannedDevices.isEmpty()) {
                startAnimation()
            }
        } else {
            hideDialogs()
            stopAnimation()

            AppInfo.getMainHandler().postDelayed(DeviceScanTask(this, 0), 300L)
        }
    }

    /**
     * Keeps the screen on for the whole scan, then fetches the category list once. The response is
     * mapped with ResultMapper and handed to a DeviceScanObserver built from the presenter and its
     * repository.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        //屏幕常亮
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val scanPresenter = presenter
        val repository = scanPresenter.model
        // The URL is built from the active remote store of the presenter's repository.
        val dataSource = repository.remoteDatasource.activeStore
        HttpClient.getInstance()
            .request(dataSource.buildUrl(dataSource.categoryListPath), null, CategoryList::class.java, false)
            .map(ResultMapper(7))
            .subscribe(DeviceScanObserver(scanPresenter, repository))
    }

    /**
     * Back leaves the whole host activity, not only this fragment; other keys go to the base
     * class.
     */
    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtil.d("onKeyDown keyCode:{} event:{} isVisibleToUser:{}", keyCode, event, isVisibleToUser)
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackNavigationClick()
            return true
        }
        return super.onFragmentKeyDown(keyCode, event)
    }

    /**
     * Logged as the point where all permissions are allowed. It prepares the app, animates if no
     * device is listed, and posts a DeviceScanTask with flag 1 after 300 ms.
     */
    override fun onComplete() {
        LogUtil.d("onAllowAllPermission")
        LogUtil.d("startScan")
        AppInfo.prepareApp()
        if (scannedDevices.isEmpty()) {
            startAnimation()
        }
        AppInfo.getMainHandler().postDelayed(DeviceScanTask(this, 1), 300L)
    }

    /**
     * Asks to cancel the scan only when this fragment is the host activity's current one, so a
     * hidden scan screen does not cancel another page's work.
     */
    override fun onBackground() {
        LogUtil.d("onBackground isVisibleToUser:{}", isVisibleToUser)
        if (activity is BaseCompatActivity) {
            val currentFragment = (activity as BaseCompatActivity).curFragment
            if (currentFragment == this) {
                LogUtil.d("onBackground deviceScanCancel")
                EventBus.get(DeviceRequestEvent::class.java).deviceScanCancel()
            }
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.tv_help -> {
                showHintDialog()
            }

            // Product grid item: its data tag is passed on as a string, so a missing tag becomes
            // the text "null".
            R.id.cl_field -> {
                val field = view.getTag(R.id.id_view_data)

                if (activity is DeviceAddActivity) {
                    val bundle = Bundle()
                    bundle.putString("ble_scan_field", field.toString())
                    (activity as DeviceAddActivity).navigationNext(R.id.fg_device_new_scan, bundle)

                    // Set again so that returning to this page triggers a new permission request
                    // and scan.
                    needPermissionRequest = true
                }
            }

            // Found-device item: it navigates only for a UniBleDevice tag while visible, passing a
            // one-item list under "ble_device_list".
            R.id.ll_container -> {
                val field = view.getTag(R.id.id_view_data)
                LogUtil.d("field is {}", field.toString())
                if (field is UniBleDevice) {
                    if (activity is DeviceAddActivity) {
                        if (isVisibleToUser) {
                            val bundle = Bundle()
                            val arrayList = ArrayList<UniBleDevice>()
                            arrayList.add(field)
                            bundle.putParcelableArrayList("ble_device_list", arrayList)
                            (activity as DeviceAddActivity).navigationNext(R.id.fg_device_select, bundle)

                            needPermissionRequest = true
                        }
                    }
                }
            }

            // Category tab: every tab whose name equals the clicked tag is chosen and all others
            // are cleared. modelEntries is then refilled with the devices of every category with
            // that name.
            R.id.cl_root -> {
                if (scanCategories == null) return

                val field = view.getTag(R.id.id_view_holder)
                val size = categoryItems.size
                for (i in 0 until size) {
                    if (categoryItems[i].name == field.toString()) {
                        categoryItems[i].choose = true
                        //刷新二级
                        val name = field.toString()
                        val list = LinkedList<Any>()
                        scanCategories?.categories?.forEach {
                            val devices = it.devices
                            val eachName = it.name
                            if (name == eachName && devices != null) {
                                list.addAll(devices)
                            }
                        }
                        modelEntries.clear()
                        modelEntries.addAll(list)

                        // Called inside the loop, so the grid is notified once for each matching
                        // tab.
                        productList?.adapter?.notifyDataSetChanged()
                    } else {
                        categoryItems[i].choose = false
                    }
                }

                // Refreshed after the loop so each tab's underline and bold text match its new
                // choose flag.
                modelList?.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Registers for foreground and background callbacks, keyed by this fragment; the entry is
     * removed in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityRegistry.instance.listeners[this] = this

    }

    override fun onDestroy() {
        super.onDestroy()
        if (hintDialog != null) {
            hintDialog?.dismiss()
        }
        stopAnimation()
        EventBus.unregister(this)
        stopAnimation()
        ActivityRegistry.instance.listeners.remove(this)
    }

    /**
     * A connect fault or a disconnect only re-requests permission. requestPermission ignores it
     * unless this fragment is visible.
     */
    override fun onDeviceConnectFault(device: UniBleDevice) {
        LogUtil.d("onDeviceConnectFault:{} isVisibleToUser:{}", device, isVisibleToUser)
        requestPermission(false)
    }

    override fun onDeviceConnected(device: UniBleDevice) {
        LogUtil.d("onDeviceConnectResult device:{} isVisibleToUser:{}", device, isVisibleToUser)
    }

    override fun onDeviceDisConnected(device: UniBleDevice) {
        LogUtil.d("onDeviceDisConnected:{} isVisibleToUser:{}", device, isVisibleToUser)
        requestPermission(false)
    }

    /**
     * Batches are ignored while hidden. A non-empty batch shows the result strip and merges new
     * devices. An empty batch counts down and, if nothing is listed yet, keeps the animation and
     * text showing.
     */
    override fun onDeviceScan(list: MutableList<out UniBleDevice>) {
        if (!isVisibleToUser) return

        if (list.isEmpty()) {
            // The count is decremented before the when below reads it. From 20, the first empty
            // batch gives 19, the third gives 17 and the twentieth gives 0.
            LogUtil.d("继续扫描 retryScanCount:{}", --retryScanCount)

            if (scannedDevices.isEmpty()) {
                startAnimation()
                diffuseView?.visibility = View.VISIBLE
                if (contentText?.visibility != View.VISIBLE) contentText?.visibility = View.VISIBLE
                scanResultList?.visibility = View.GONE
            } else {
                stopAnimation()
                diffuseView?.visibility = View.GONE
                contentText?.visibility = View.GONE
                scanResultList?.visibility = View.VISIBLE
            }

            // At 19 the reset hint dialog opens and at 17 the move-location tip opens. At 0 the
            // clickable text appears. Every other value, including the negatives after zero, asks
            // for permission again.
            when (retryScanCount) {
                17 -> { //限制扫描，请移动位置
                    // The tip dialog is built once and cannot be cancelled by back or an outside
                    // touch. Its dismiss is handled by DeviceScanDismissListener with flag 0.
                    if (tipDialog == null) {
                        tipDialog = ConfirmDialog2(context)
                        tipDialog?.setOnDismissListener(DeviceScanDismissListener(this, 0))
                        tipDialog?.setCancelable(false)
                        tipDialog?.setTitle(R.string.dialog_title_tips)
                        tipDialog?.setContentRes(R.string.device_scan_tips)
                        tipDialog?.setConfirmTextRes(R.string.know)
                        tipDialog?.needAdjust = false
                        tipDialog?.skipDeviceStyle = true
                        tipDialog?.confirmBackgroundRes = R.drawable.selector_yellow_btn
                        tipDialog?.confirmTextColorRes = R.color.common_selector_confirm_default
                    }

                    // Shown only if not already showing and still visible; the hint dialog is
                    // closed first so that only one dialog is up at a time.
                    if (tipDialog != null && !tipDialog!!.isShowing && isVisibleToUser) {
                        hideDialogs()
                        tipDialog?.show()
                    }
                }

                19 -> { // 未扫描到设备，打开dialog
                    showHintDialog()
                }

                // The countdown is used up: a DeviceScanTask with flag 0 is posted, the animation
                // stops, and the content text is turned into a link.
                0 -> {
                    AppInfo.getMainHandler().postDelayed(DeviceScanTask(this, 0), 300L)
                    stopAnimation()
                    if (contentText == null || contentText?.visibility != View.VISIBLE) {
                        contentText?.visibility = View.VISIBLE
                    }

                    val tipText = ResourceUtil.getString(R.string.device_scan_tip_2, null)
                    val forceText = ResourceUtil.getString(R.string.device_scan_tip_force, null)

                    val sp = SpannableString(tipText)
                    // The clickable span covers the first place where the force text occurs inside
                    // the tip text.
                    val start = tipText.indexOf(forceText)
                    val end = start + forceText.length
                    sp.setSpan(AgreementClickableSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    contentText?.text = sp
                    // A transparent highlight hides the tap highlight on the link, and
                    // LinkMovementMethod makes the span receive clicks.
                    contentText?.highlightColor = ColorUtils.getColor(R.color.colorTransparent)
                    contentText?.movementMethod = LinkMovementMethod.getInstance()
                }
                else -> {
                    requestPermission(false)
                }
            }
        } else {
            // New devices are shown only when hosted by DeviceAddActivity and visible; otherwise
            // the batch is dropped.
            if (activity is DeviceAddActivity && isVisibleToUser) {
                stopAnimation()
                diffuseView?.visibility = View.GONE
                contentText?.visibility = View.GONE
                scanResultList?.visibility = View.VISIBLE

                if (scannedDevices.isEmpty()) {
                    scannedDevices.addAll(list)
                } else {
                    // Each incoming device is compared by MAC with every listed device and added
                    // only if none match. For example, listed [A, B] plus batch [B, C] gives [A,
                    // B, C]. Repeats inside one batch are not removed.
                    val copyFiled = LinkedList<UniBleDevice>()
                    for (field in list) {
                        var copy = false
                        for (scanned in scannedDevices) {
                            if (field.device.mac == scanned.device.mac) {
                                copy = true
                            }
                        }
                        if (!copy) {
                            copyFiled.add(field)
                        }
                    }
                    if (!copyFiled.isEmpty()) {
                        scannedDevices.addAll(copyFiled)
                    }
                }
                scanResultList?.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * A return to the foreground restarts the countdown and asks for permission only when this is
     * the current fragment. It passes true so the request is not skipped while visibility is
     * false.
     */
    override fun onForeground(fromActivityResult: Boolean) {
        LogUtil.d("onForeground fromActivityResult:{} isVisibleToUser:{}", fromActivityResult, isVisibleToUser)
        if (activity is BaseCompatActivity) {
            val currentFragment = (activity as BaseCompatActivity).curFragment
            if (currentFragment == this) {
                LogUtil.d("onForeground startPermissionRequest")
                LogUtil.d("startPermissionRequest")
                retryScanCount = 20
                requestPermission(true)
                if (scannedDevices.isEmpty()) {
                    startAnimation()
                }
            }
        }
    }

    override fun getTitleResId(): Int =
        R.string.device_scan_title

    /**
     * Back navigation finishes the host activity, the same as the hardware back key.
     */
    override fun onBackNavigationClick() {
        activity?.finish()
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    /**
     * Closes whichever of the two dialogs exist; safe to call before either has been created.
     */
    private fun hideDialogs() {
        LogUtil.d("hideDialogs")
        if (hintDialog != null) {
            hintDialog?.dismiss()
        }
        tipDialog?.dismiss()
    }

    /**
     * Shows the host's location dialog. It returns unless hosted by DeviceAddActivity, and, unless
     * fromBackground is true, unless visible.
     */
    fun requestPermission(fromBackground: Boolean) {
        LogUtil.d("requestPermission isVisibleToUser:{} fromBackground:{}", isVisibleToUser, fromBackground)
        if (activity !is DeviceAddActivity || (!fromBackground && !isVisibleToUser)) return
        val deviceAddActivity = activity as DeviceAddActivity
        deviceAddActivity.showLocationDialog()
    }

    /**
     * The hint dialog is created once, with dismiss handled by DeviceScanDismissListener flag 1.
     * It is shown only when not already showing and while visible, after closing the tip dialog.
     */
    private fun showHintDialog() {
        if (hintDialog == null) {
            hintDialog = DeviceResetDialog(context)
            hintDialog?.setOnDismissListener(DeviceScanDismissListener(this, 1))
        }

        if (hintDialog != null && !hintDialog!!.isShowing && isVisibleToUser) {
            hideDialogs()
            hintDialog?.show()
        }
    }

    /**
     * The animation runs only after the view is created; invalidate makes the running flag take
     * effect in the next draw.
     */
    private fun startAnimation() {
        LogUtil.d("startAnimation")
        if (diffuseView != null) {
            diffuseView?.running = true
            diffuseView?.invalidate()
        }
    }

    /**
     * Called from several paths, some of which may run before the view exists or more than once; a
     * null view or a repeat call is harmless.
     */
    private fun stopAnimation() {
        LogUtil.d("stopAnimation")
        if (diffuseView != null) {
            diffuseView?.running = false
            diffuseView?.invalidate()
        }
    }

    companion object {

        const val DEFAULT_FLAG = 0
    }
}
