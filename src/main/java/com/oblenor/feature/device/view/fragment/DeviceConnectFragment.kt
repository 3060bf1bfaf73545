/*
 * Runs the Wi-Fi provisioning screen of device setup. createContentView reads the plan, SSID,
 * password, device info and BLE device from the arguments, registers for auth events and calls
 * startConnect. startConnect sends the settings and posts the progress and timeout tasks on the
 * main handler. The auth callbacks either record the MQTT config, pass the registered device to
 * onDeviceInfoResult, or end in showError. onConnectComplete then loads the next step through the
 * presenter or a guide-step request. stopTasks ends the posted work, and onDestroy unregisters the
 * fragment.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.callback.NavigationListener
import app.device.callback.DeviceConnectProgressTask
import app.device.callback.DeviceConnectTask
import app.device.callback.DeviceNavigateTask
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.DeviceGuideStep
import app.device.model2.DeviceInfo
import app.device.model2.MqttConfig
import app.device.model2.StepDialog
import app.device.subscriber.DeviceConnectSubscriber2
import app.remind.RemindManager
import app.remind.RemindRepository
import app.support.AppInfo
import app.support.DateUtil
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.event.DeviceRequestEvent
import com.oblenor.feature.device.event.DeviceResponseAuthEvent
import com.oblenor.feature.device.presenter.DeviceConnectPresenter
import com.oblenor.feature.device.view.activity.DeviceAddActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import network.HttpClient
import java.io.Serializable

/**
 * 配网: sends the Wi-Fi settings to the device over BLE and follows the provisioning through the
 * service's auth events. A progress counter runs to 99 while waiting and to 100 once the device is
 * registered; then the next setup step is read and opened. Failures go to the completion page with
 * its error code (1 timeout, 2 Wi-Fi, 3 MQTT, 4 Bluetooth, 7 server).
 */
class DeviceConnectFragment : BaseCompatFragment(), NavigationListener, DeviceResponseAuthEvent {

    companion object {
        /** Seconds the provisioning may take before the bind status is checked instead. */
        const val CONNECT_TIMEOUT_SECONDS = 120L
        /** Progress step while waiting, and once connected. */
        const val PROGRESS_DELAY_WAIT = 1200L
        const val PROGRESS_DELAY_CONNECTED = 20L
    }

    var presenter: DeviceConnectPresenter? = null

    /**
     * Read from the arguments and passed unchanged to deviceWifiSend; it is 0 when the argument is
     * absent, as ssid and passwd are empty.
     */
    var connectPlan = 0
    var ssid: String = ""
    var passwd: String = ""
    /**
     * Null when the arguments lack ble_device; startConnect then fails at once with code 4.
     */
    var bleDevice: UniBleDevice? = null
    var deviceInfo: DeviceInfo? = null

    /** MQTT settings the device registered with; its deviceId identifies the bound device. */
    var deviceAuth: MqttConfig? = null
    /**
     * device and info are set together by onDeviceInfoResult, and only when both are present;
     * onConnectComplete needs both.
     */
    var device: Device? = null
    var info: DeviceDetail? = null
    /**
     * Set by onInitStepLoaded just before it posts the success task.
     */
    var curStep: StepDialog? = null
    /** Time (adjusted seconds) after which the provisioning counts as timed out. */
    var deadline = 0L

    /**
     * These are exposed as plain Java fields. startConnect resets isActive, connected, progress
     * and progressDelay before each attempt.
     */
    @JvmField
    var isActive = false
    @JvmField
    var connected = false
    @JvmField
    var progress = 0
    /**
     * Starts at the waiting pace (1200 ms); onDeviceInfoResult switches it to the connected pace
     * (20 ms).
     */
    @JvmField
    var progressDelay = PROGRESS_DELAY_WAIT
    @JvmField
    val progressBuffer = StringBuffer()
    @JvmField
    var loadingView: View? = null
    @JvmField
    var statusText: TextView? = null
    @JvmField
    var progressText: TextView? = null
    @JvmField
    var progressView: View? = null
    /**
     * Single instances, so stopTasks removes exactly the callbacks that startConnect posted.
     */
    @JvmField
    val timeoutTask: Runnable = DeviceConnectTask(this, DeviceConnectTask.ACTION_TIMEOUT)

    private val progressTask = DeviceConnectProgressTask(this)

    override fun isLoginInputPage(): Boolean = true

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.device_fragment_connect, container, false)
        loadingView = view.findViewById(R.id.iv_loading)
        progressView = view.findViewById(R.id.ll_progress)
        progressText = view.findViewById(R.id.tv_progress)
        statusText = view.findViewById(R.id.tv_status)
        // Missing arguments leave the defaults above; a device argument of another type becomes
        // null.
        arguments?.let {
            connectPlan = it.getInt("device_connect_plan", 0)
            ssid = it.getString("wifi_ssid", "")
            passwd = it.getString("wifi_passwd", "")
            deviceInfo = it.getSerializable("device") as? DeviceInfo
            bleDevice = it.getParcelable("ble_device")
        }
        presenter = DeviceConnectPresenter(this, DeviceRepository(RemindManager(), RemindRepository()))
        // Registered before startConnect, so the fragment already listens when the send begins.
        EventBus.register(this)
        startConnect()
        return view
    }

    /** Sends the Wi-Fi settings and starts the progress counter and the timeout. */
    private fun startConnect() {
        val ble = bleDevice
        // Without a BLE device nothing is sent and no task is posted; code 4 is the Bluetooth
        // error.
        if (ble == null) {
            showError(4, null)
            return
        }
        isActive = true
        connected = false
        progress = 0
        progressDelay = PROGRESS_DELAY_WAIT
        // The deadline is in DateUtil seconds, e.g. now 1000 gives 1120. The handler timeout below
        // fires after the same span in milliseconds (120000).
        deadline = DateUtil.currentSeconds() + CONNECT_TIMEOUT_SECONDS
        // The send goes out through the DeviceRequestEvent channel; its results come back through
        // the DeviceResponseAuthEvent methods below.
        EventBus.get(DeviceRequestEvent::class.java).deviceWifiSend(connectPlan, ble, ssid, passwd)
        // Posted rather than run, so the progress state is drawn on a later main-loop pass after
        // createContentView has returned the view.
        AppInfo.mainHandler.post(DeviceConnectTask(this, DeviceConnectTask.ACTION_SHOW_PROGRESS))
        // The first counter tick waits one waiting step of 1200 ms.
        AppInfo.mainHandler.postDelayed(progressTask, progressDelay)
        AppInfo.mainHandler.postDelayed(timeoutTask, CONNECT_TIMEOUT_SECONDS * 1000)
    }

    override fun onDeviceAuthContinue(config: MqttConfig, appId: String, extra: String) {
        LogUtil.d("onDeviceAuthContinue config:{}", config)
        // An intermediate step: only the config and the status text change, and the counter and
        // timeout keep running.
        deviceAuth = config
        statusText?.text = StringUtils.getString(R.string.device_connect_tip_3, null)
    }

    override fun onDeviceAuthSuccess(
        config: MqttConfig,
        appId: String,
        extra: String,
        device: Device?,
        firmware: BaseEntity?,
        isUpdate: Boolean
    ) {
        LogUtil.d("onDeviceAuthSuccess config:{} device:{} firmware:{}", config, device, firmware)
        // firmware is accepted only as a DeviceDetail; any other type reaches onDeviceInfoResult
        // as null and fails with code 7.
        deviceAuth = config
        onDeviceInfoResult(device, firmware as? DeviceDetail)
    }

    /**
     * Error codes: a BLE failure gives 4, a missing network or wrong password 2, MQTT 3, a device
     * timeout 1, and anything else 7 with its throwable passed on.
     */
    override fun onDeviceAuthBleError(config: MqttConfig?, appId: String, extra: String) = showError(4, null)

    override fun onDeviceAuthWifiNotFound(config: MqttConfig?, appId: String, extra: String) = showError(2, null)

    override fun onDeviceAuthWifiPasswdError(config: MqttConfig?, appId: String, extra: String) = showError(2, null)

    override fun onDeviceAuthMqttError(config: MqttConfig, appId: String, extra: String) = showError(3, null)

    override fun onDeviceAuthTimeout(config: MqttConfig, appId: String, extra: String) = showError(1, null)

    override fun onDeviceAuthOtherError(appId: String, name: String, error: Throwable) = showError(7, error)

    /**
     * The registered device and its detail (from the service or the bind check); the counter then
     * runs fast to 100 and onConnectComplete follows.
     */
    fun onDeviceInfoResult(device: Device?, info: DeviceDetail?) {
        // Both are required; if either is missing, the flow ends as a server error.
        if (device == null || info == null) {
            showError(7, null)
            return
        }
        this.device = device
        this.info = info
        // The timeout is not removed here. connected records the success, and the 20 ms pace lets
        // the counter's remaining steps run out quickly.
        connected = true
        progressDelay = PROGRESS_DELAY_CONNECTED
        statusText?.text = StringUtils.getString(R.string.device_connect_tip_4, null)
    }

    /** Called by the progress counter at 100: reads the next setup step of the device. */
    fun onConnectComplete() {
        // Returns quietly unless onDeviceInfoResult stored both the device and its detail and a
        // presenter exists.
        val current = device ?: return
        val detail = info ?: return
        val p = presenter ?: return
        statusText?.text = StringUtils.getString(R.string.device_connect_init_end, null)
        // Only u10 and u11 ask the server for a guide step keyed by deviceId; other models go
        // straight to the presenter.
        if (current.model == "u10" || current.model == "u11") {
            // Named steps: the guide step decides between the guide and the device page.
            val api = p.repository.remoteDatasource.activeStore
            val params = HashMap<String, Any>(1)
            params["deviceId"] = current.id
            HttpClient.getInstance()
                .get(api.url(api.guideStepPath), params, DeviceGuideStep::class.java, false)
                .subscribe(DeviceConnectSubscriber2(p, current, detail, p.repository))
        } else {
            p.handleDeviceInfo(current, detail)
        }
    }

    /** Numbered setup step loaded (null when it failed): shown briefly, then opened. */
    fun onInitStepLoaded(device: Device, info: DeviceDetail, step: StepDialog?) {
        curStep = step
        // Posted so the success state is drawn on a later main-thread pass; curStep is already set
        // when the task runs.
        AppInfo.mainHandler.post(DeviceConnectTask(this, DeviceConnectTask.ACTION_SHOW_SUCCESS))
    }

    fun onDeviceReady(device: Device, info: DeviceDetail, step: StepDialog?) {
        onInitStepLoaded(device, info, step)
    }

    /** Named setup step (u10/u11) loaded; a failed read opens the device page. */
    fun showStep(device: Device, info: DeviceDetail, step: DeviceGuideStep?) {
        val host = activity
        // Navigation happens only while the fragment sits in DeviceAddActivity and is visible;
        // otherwise the step is dropped.
        if (host is DeviceAddActivity && visibleToUser) {
            // A null step becomes a fresh step reset to completed, so the activity always receives
            // a non-null step.
            host.navigationNextStep(device, info, step ?: DeviceGuideStep().apply { resetCompleted() })
        }
    }

    fun onInitStepResult(device: Device, info: DeviceDetail, step: DeviceGuideStep?) {
        showStep(device, info, step)
    }

    /** Shows the finished state, then opens the step after a short pause. */
    fun navigateNext(device: Device, info: DeviceDetail, step: StepDialog?) {
        AppInfo.mainHandler.post(DeviceNavigateTask(this, step, device, info, DeviceNavigateTask.ACTION_REFRESH))
    }

    fun refreshStatus() {
        progressText?.text = "100%"
        statusText?.text = StringUtils.getString(R.string.device_connect_complete, null)
    }

    fun onDeviceConnectFailure(bleDevice: UniBleDevice, error: Throwable?) {
        LogUtil.d("onDeviceConnectFailure device:{} error:{}", bleDevice, error)
        // A BLE connection failure is reported as a timeout (code 1).
        showError(1, error)
    }

    /** Stops the counters and opens the completion page with code (and a server error, if any). */
    fun showError(code: Int, error: Throwable?) {
        // Stops the counter and the timeout first, so neither can produce a second outcome after
        // the error page opens.
        stopTasks()
        val host = activity
        if (host is DeviceAddActivity && visibleToUser) {
            val bundle = Bundle()
            bundle.putInt("code_error", code)
            // Throwable is Serializable, so any non-null error is attached; a null error leaves
            // code_data out.
            if (error is Serializable) {
                bundle.putSerializable("code_data", error)
            }
            host.navigationNext(R.id.fg_device_completion, bundle)
        }
    }

    private fun stopTasks() {
        // Marks the attempt as ended for any code that reads isActive, in addition to removing the
        // callbacks.
        isActive = false
        AppInfo.mainHandler.removeCallbacks(progressTask)
        AppInfo.mainHandler.removeCallbacks(timeoutTask)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The handler callbacks are removed, so they cannot run on the shared main handler after
        // the fragment is destroyed; then the EventBus registration is dropped.
        stopTasks()
        EventBus.unregister(this)
    }
}
