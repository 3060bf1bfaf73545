/*
 * Runs the scan step of adding a device: it shows a one-row horizontal list of device models
 * fetched over HTTP, spins a loading indicator and reacts to scan and connect results delivered
 * through EventBus and the callback interfaces. A scan pass starts when the fragment becomes
 * visible or the app returns to the foreground; both paths call requestPermission, which asks the
 * hosting DeviceAddActivity to show its location dialog. One scanned device is connected directly;
 * several go to the select screen. Empty results count down retryScanCount to decide between the
 * help dialog, the tips dialog or another permission request. needPermissionRequest and
 * retryScanCount are shared by these callbacks and reset whenever the fragment navigates away.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.device.model2.CategoryList
import app.device.model2.ListEntity
import app.device.model2.ModelItem

import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.event.DeviceRequestEvent
import com.oblenor.feature.device.event.DeviceResponseConnectEvent
import com.oblenor.feature.device.event.DeviceResponseScanEvent
import com.oblenor.feature.device.presenter.DeviceScanPresenter
import com.oblenor.feature.device.view.activity.DeviceAddActivity
import com.oblenor.feature.device.view.viewholder.DeviceScanFieldHolder
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.AppStatusListener
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.ScreenUtil
import com.oblenor.melvilia.R

import app.callback.DeviceInfoCallback

import app.device.dispatch.DeviceCallback

import app.device.callback.ScanDismissListener
import app.device.callback.DeviceScanPresenterFactory

import app.support.AppInfo

import com.oblenor.feature.device.view.dialog.DeviceResetDialog
import device.dialog.UiTask

import app.device.subscriber.DeviceScanObserver2

import app.dialog.ConfirmDialog2

import network.HttpClient

import mapper.ResultMapper

import java.util.LinkedList

class DeviceScanFragment : BaseCompatFragment(),
    DeviceResponseScanEvent,
    DeviceResponseConnectEvent, AppStatusListener, DeviceCallback, DeviceInfoCallback {
    init {
        AppInfo.ensureApp()
    }
    private var helpText: TextView? = null
    private var modelList: RecyclerView? = null
    private var helpDialog: DeviceResetDialog? = null
    private var tipsDialog: ConfirmDialog2? = null
    private lateinit var ivLoading: ImageView
    private lateinit var rotateAnimation: Animation
    /**
     * Starts at 3 and is reset to 3 before each new scan pass; onDeviceScan decrements it once per
     * empty result.
     */
    private var retryScanCount: Int = 3
    /**
     * Cleared when the fragment first becomes visible so later visibility changes do not start
     * another scan pass, and set again after every navigation to the next screen so coming back
     * starts one.
     */
    private var needPermissionRequest = true
    /**
     * Every element must be both a BaseEntity and a ModelItem, because onBindViewHolder casts each
     * one to both types.
     */
    private val devices = LinkedList<Any>()
    /**
     * Created on first use, which is onWindowFirstShow, where its model supplies the repository
     * and URL paths for the model list request.
     */
    private val presenter: DeviceScanPresenter by lazy { DeviceScanPresenterFactory(this).invoke() as DeviceScanPresenter }

    companion object {
        const val DEFAULT_ZERO = 0
    }

    override fun getTitleResId(): Int =
        R.string.device_scan_title

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.device_fragment_scan, null)
        ivLoading = contentView.findViewById(R.id.progress_circular)
        helpText = contentView.findViewById(R.id.tv_help)
        modelList = contentView.findViewById(R.id.rv_models)
        // Span count 1 with horizontal orientation gives a single row that scrolls sideways.
        modelList?.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false)
        modelList?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val itemView = LayoutInflater.from(context).inflate(R.layout.device_fragment_scan_item, parent, false)
                return DeviceScanFieldHolder(itemView)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is DeviceScanFieldHolder) {
                    (holder).render(devices[position] as BaseEntity)
                    // The model value stored here is read back in onClick and passed to the next
                    // screen under "ble_scan_field".
                    holder.itemView.setTag(R.id.id_view_data,
                        (devices[position] as ModelItem).model)
                    holder.itemView.setOnClickListener(topBarClickListener)
                    val container = holder.imageContainer
                    //更新图片容器的大小
                    val layoutParams = container.layoutParams
                    // Fits four items across the screen after 20dp margins on both sides and three
                    // 11dp gaps, in integer pixels; e.g. a 1080px screen at density 3 gives (1080
                    // - 120 - 99) / 4 = 215.
                    val itemWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(20f) * 2 - DensityUtil.dp2px(11f) * 3) / 4
                    // Dividing before multiplying truncates first: 215 / 5 = 43, then 43 * 6 =
                    // 258px.
                    val itemHeight = itemWidth / 5 * 6 //宽高比
                    layoutParams.width = itemWidth
                    layoutParams.height = itemHeight
                    container.layoutParams = layoutParams
                }
            }

            override fun getItemCount(): Int {
                return devices.size
            }
        }
        helpText?.setOnClickListener(topBarClickListener)
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.view_rotate)
        rotateAnimation.interpolator = LinearInterpolator()
        // Attaching the animation here means startAnimation later finds a non-null animation and
        // restarts it instead of calling startAnimation on the view.
        ivLoading.animation = rotateAnimation
        // Paired with unregister in onDestroy; without it the scan and connect event callbacks are
        // not delivered.
        EventBus.register(this)
        return contentView
    }

    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
        // The first time the fragment becomes visible, it resets the retry budget, asks for the
        // location permission and starts the spinner; becoming hidden closes both dialogs and
        // stops the spinner.
        if (isVisibleToUser) {
            //申请权限
            if (needPermissionRequest) {
                needPermissionRequest = false
                LogUtil.d("startPermissionRequest")
                retryScanCount = 3
                requestPermission(false)
                startAnimation()
            }
        } else {
            hideDialogs()
            stopAnimation()
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // Keeps the screen on while this screen is showing so the display does not sleep during a
        // scan.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        //拉取设备型号列表
        val scanPresenter = presenter
        val repository = scanPresenter.model
        val apiPaths = repository.remoteDatasource.activeStore
        // Fetches the model list from scanModelsPath as a ListEntity; the response goes through
        // ResultMapper(9) and is handled by DeviceScanObserver2 with the same presenter and
        // repository.
        HttpClient.getInstance()
            .request(apiPaths.buildUrl(apiPaths.scanModelsPath), null, ListEntity::class.java, false)
            .map(ResultMapper(9))
            .subscribe(DeviceScanObserver2(scanPresenter, repository) as io.reactivex.Observer<Any>)
    }

    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtil.d("onKeyDown keyCode:{} event:{} isVisibleToUser:{}", keyCode, event, isVisibleToUser)
        // Back is consumed here and finishes the whole activity rather than popping back to an
        // earlier fragment.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackNavigationClick()
            return true
        }
        return super.onFragmentKeyDown(keyCode, event)
    }

    override fun onComplete() {
        LogUtil.d("onAllowAllPermission")
        LogUtil.d("startScan")
        AppInfo.prepareApp()
        startAnimation()
        // Posts UiTask with this fragment and 10 to the main executor 300 ms later, after the
        // spinner has restarted.
        AppInfo.getExecutors().mainExecutor.postDelayed(UiTask(this, 10), 300L)
    }

    override fun onBackground() {
        LogUtil.d("onBackground isVisibleToUser:{}", isVisibleToUser)
        //activity的当前fragment就是自己
        if ((activity is BaseCompatActivity) && ((activity as BaseCompatActivity).curFragment === this)) {
            //请求停止扫描
            LogUtil.d("onBackground deviceScanCancel")
            EventBus.get(DeviceRequestEvent::class.java).deviceScanCancel()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.tv_help) {
            showHelpDialog()
        } else if (v?.id == R.id.cl_field) {
            val model = v.getTag(R.id.id_view_data)
            if (activity is DeviceAddActivity) {
                val bundle = Bundle()
                // The tag was set from ModelItem.model in onBindViewHolder; the fragment only
                // navigates when hosted by DeviceAddActivity.
                bundle.putString("ble_scan_field", model.toString())
                (activity as DeviceAddActivity).navigationNext(R.id.fg_device_scan, bundle)
                needPermissionRequest = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers for onForeground and onBackground; the entry is removed in onDestroy so the
        // registry does not keep this fragment.
        ActivityRegistry.instance.listeners[this] = this
    }

    override fun onDestroy() {
        super.onDestroy()
        helpDialog?.dismiss()
        stopAnimation()
        // ivLoading is lateinit and assigned only in createContentView, so this check avoids an
        // exception when the view was never created.
        if (::ivLoading.isInitialized && ivLoading.animation != null) {
            ivLoading.clearAnimation()
        }
        EventBus.unregister(this)
        stopAnimation()
        ActivityRegistry.instance.listeners.remove(this)
    }

    override fun onDeviceConnectFault(bleDevice: UniBleDevice) {
        LogUtil.d("onDeviceConnectFault:{} isVisibleToUser:{}", bleDevice, isVisibleToUser)
        //重新申请一次权限
        requestPermission(false)
    }

    override fun onDeviceConnected(bleDevice: UniBleDevice) {
        LogUtil.d("onDeviceConnectResult device:{} isVisibleToUser:{}", bleDevice, isVisibleToUser)
        //跳转界面
        if (isVisibleToUser && activity is DeviceAddActivity) {
            val bundle = Bundle()
            val list = ArrayList<UniBleDevice>()
            list.add(bleDevice)
            bundle.putParcelableArrayList("ble_device_list", list)
            (activity as DeviceAddActivity).navigationNext(R.id.fg_device_select, bundle)
            //需要再次申请权限
            needPermissionRequest = true
        }
    }

    override fun onDeviceDisConnected(bleDevice: UniBleDevice) {
        LogUtil.d("onDeviceDisConnected:{} isVisibleToUser:{}", bleDevice, isVisibleToUser)
        //重新申请一次权限
        requestPermission(false)
    }

    override fun onDeviceScan(list: MutableList<out UniBleDevice>) {
        LogUtil.d("onDeviceScan list:{}", list)
        if (isVisibleToUser) {
            if (!(list.isEmpty())) {
                LogUtil.d("onDeviceScan list size:{}", list.size)
                // A single device is connected right away, and onDeviceConnected later moves to
                // the select screen; two or more skip connecting and go straight to selection with
                // the whole list.
                if (list.size == 1) {
                    LogUtil.d("onDeviceScan name:{} key:{} mac:{} rssi:{}", list[0].device.name, list[0].device.key, list[0].device.mac, list[0].device.rssi)
                    EventBus.get(DeviceRequestEvent::class.java).deviceConnect(list[0])
                } else if (activity is DeviceAddActivity && isVisibleToUser) {
                    //跳转界面
                    val bundle = Bundle()
                    val deviceList = ArrayList<UniBleDevice>(list)
                    bundle.putParcelableArrayList("ble_device_list", deviceList)
                    (activity as DeviceAddActivity).navigationNext(R.id.fg_device_select, bundle)
                    //需要再次申请权限
                    needPermissionRequest = true
                }
            } else {
                // With the budget at 3, the first empty result gives 2 and shows the help dialog,
                // the second gives 1 and re-requests permission, and the third gives 0 and shows
                // the tips dialog; any further empty result takes the else branch.
                retryScanCount--
                LogUtil.d("继续扫描 retryScanCount:{}", retryScanCount)
                if (retryScanCount == 2) {
                    showHelpDialog()
                } else if (retryScanCount == 0) {
                    if (tipsDialog == null) {
                        // Built once and reused; it cannot be cancelled by back or an outside tap,
                        // and its dismiss listener gets 1 where the help dialog's gets
                        // DEFAULT_ZERO.
                        tipsDialog = ConfirmDialog2(context).apply {
                            setOnDismissListener(ScanDismissListener(this@DeviceScanFragment, 1))
                            setCancelable(false)
                            setTitle(R.string.dialog_title_tips)
                            setContentRes(R.string.device_scan_tips)
                            setConfirmTextRes(R.string.know)
                            needAdjust = false
                        }

                    }
                    if (tipsDialog != null && !tipsDialog!!.isShowing && isVisibleToUser) {
                        // Closes the help dialog first so only one of the two dialogs is on screen
                        // at a time.
                        hideDialogs()
                        tipsDialog?.show()
                    }
                } else {
                    //重新申请一次权限
                    requestPermission(false)
                }
            }
        }
    }

    override fun onForeground(fromActivityResult: Boolean) {
        LogUtil.d("onForeground fromActivityResult:{} isVisibleToUser:{}", fromActivityResult, isVisibleToUser)
        //activity的当前fragment就是自己
        if ((activity is BaseCompatActivity) && ((activity as BaseCompatActivity).curFragment === this)) {
            LogUtil.d("onForeground startPermissionRequest")
            LogUtil.d("startPermissionRequest")
            // Returning to the foreground gives a fresh retry budget and passes true so the dialog
            // is shown even if isVisibleToUser has not yet been updated.
            retryScanCount = 3
            //申请权限
            requestPermission(true)
            startAnimation()
        }
    }

    fun hideDialogs() {
        LogUtil.d("hideDialogs")
        helpDialog?.dismiss()
        tipsDialog?.dismiss()
    }

    fun requestPermission(fromBackground: Boolean) {
        LogUtil.d("requestPermission isVisibleToUser:{} fromBackground:{}", isVisibleToUser, fromBackground)
        // Does nothing outside DeviceAddActivity; otherwise it needs either a foreground return or
        // a visible fragment.
        if (activity is DeviceAddActivity && (fromBackground || isVisibleToUser)) {
            (activity as DeviceAddActivity).showLocationDialog()
        }
    }

    fun showHelpDialog() {
        // 弹出帮助对话框
        if (helpDialog == null) {
            // Created lazily on first use and kept for later calls; onDestroy dismisses it.
            helpDialog = DeviceResetDialog(context)
            helpDialog?.setOnDismissListener(ScanDismissListener(this, DEFAULT_ZERO))
        }
        // Showing is skipped while hidden or already open, so repeated empty scans do not stack
        // dialogs.
        if (helpDialog != null && !helpDialog!!.isShowing && isVisibleToUser) {
            hideDialogs()
            helpDialog?.show()
        }
    }

    fun startAnimation() {
        LogUtil.d("startAnimation")
        // A null animation means clearAnimation removed it, so the view is given the rotation
        // again; otherwise it is restarted only if it never started or has ended, which covers one
        // that stopAnimation cancelled.
        if (ivLoading.animation == null) {
            LogUtil.d("startAnimation")
            ivLoading.startAnimation(rotateAnimation)
        } else {
            LogUtil.d(
                """startAnimation hasStarted:{} hasEnded:{}""", ivLoading.animation.hasStarted(), ivLoading.animation.hasEnded()
            )
            if (!ivLoading.animation.hasStarted() || ivLoading.animation.hasEnded()) {
                ivLoading.animation.start()
            }
        }
    }

    fun stopAnimation() {
        LogUtil.d("stopAnimation")
        // Safe to call before the view exists, which is why onDestroy and the hidden branch of
        // notifyVisibleToUserChanged can use it.
        if (::ivLoading.isInitialized) {
            if (ivLoading.animation != null) {
                ivLoading.animation.cancel()
            }
        }
    }

    override fun onBackNavigationClick() {
        activity?.finish()
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    override fun onDeviceSettingsReceived(deviceScanModelEntityList: ListEntity) {
        // A null or empty result leaves the current items, so a failed refresh never blanks the
        // row; otherwise the list is replaced whole and fully redrawn.
        if (!deviceScanModelEntityList.list.isNullOrEmpty()){
            devices.clear()
            devices.addAll(deviceScanModelEntityList.list!!)
            modelList?.adapter?.notifyDataSetChanged()
        }
    }

    override fun onDeviceInfoReceived(deviceScanCategories: CategoryList) {

    }
}
