/*
 * Shows the failure screen at the end of adding a device. It reads the device, an error code and
 * an optional BizException from the fragment arguments, picks a title and help text for the code,
 * and fills the reason and help views. For protocol-3 devices on a connected network, it also
 * raises a per-model failure counter in the memory cache. Once that counter reaches its limit, it
 * flips the connect plan cached for the device's MAC. The shown text then goes to CrashReporter
 * and the upload event, and destroying the fragment ends the BLE session.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.event.LogContentUploadEvent
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.view.activity.DeviceAddActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.NetworkUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import config.AppConstants
import app.support.AppInfo
import app.support.CacheManager
import app.support.CrashReporter

class DeviceCompletionFragment : BaseCompatFragment() {

    var bleDevice: UniBleDevice? = null
    var retryButton: Button? = null

    /**
     * Error code from the code_error argument. It is 0 when missing, which falls to the unknown
     * case below.
     */
    var errorCode = 0

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView =
            inflater.inflate(R.layout.device_fragment_completion, container, false)
        retryButton = contentView.findViewById(R.id.btn_retry)
        val docTextView = contentView.findViewById<TextView>(R.id.tv_doc)
        val otherTextView = contentView.findViewById<TextView>(R.id.tv_help)
        val contentTextView = contentView.findViewById<TextView>(R.id.tv_content)
        bleDevice = arguments?.getParcelable("ble_device")
        // Starts empty so that, without a BizException message, the reason line falls back to the
        // title for the code.
        var detailReason: String? = ""
        if (getArguments() != null) {
            errorCode = getArguments()!!.getInt("code_error", 0)
            val errorData = getArguments()?.getSerializable("code_data")
            if (errorData is BizException) {
                detailReason = errorData.errorInfo.message
                if (detailReason == null) {
                    detailReason = ""
                }
            }
        }
        LogUtil.d("bleDevice:{},errorCode:{},reasonString:{}", bleDevice, errorCode, detailReason)
        var contentRes = 0
        var title = R.string.device_completion_fail_title_unknown
        // Codes 1 to 8 each set their own title and help text. Code 9 keeps the unknown title and
        // leaves contentRes at 0, so the help views are hidden. Any other code, 0 included, keeps
        // the unknown title but shows the unknown help text.
        when (errorCode) {
            1 -> {
                title = R.string.device_completion_fail_title_timeout
                contentRes = R.string.device_completion_fail_content_timeout
            }

            2 -> {
                title = R.string.device_completion_fail_title_wifi
                contentRes = R.string.device_completion_fail_content_wifi
            }

            3 -> {
                title = R.string.device_completion_fail_title_mqtt
                contentRes = R.string.device_completion_fail_content_mqtt
            }

            4 -> {
                title = R.string.device_completion_fail_title_ble
                contentRes = R.string.device_completion_fail_content_ble
            }

            5 -> {
                title = R.string.device_completion_fail_title_network
                contentRes = R.string.device_completion_fail_content_network
            }

            6 -> {
                title = R.string.device_completion_fail_title_sn
                contentRes = R.string.device_completion_fail_content_sn
            }

            7 -> {
                title = R.string.device_completion_fail_title_server
                contentRes = R.string.device_completion_fail_content_server
            }

            8 -> {
                title = R.string.device_completion_fail_title_version
                contentRes = R.string.device_completion_fail_content_version
            }

            9 -> {}
            else -> contentRes = R.string.device_completion_fail_content_unknown
        }
        // The reason line is the reason prefix followed by the exception message if one was given,
        // else the title text. For example, code 2 with no exception shows the prefix plus the
        // Wi-Fi title.
        contentTextView.text = String.format("%s%s", StringUtils.getString(
            R.string.device_completion_reason, null),
            if (StringUtils.isEmpty(detailReason)) StringUtils.getString(title, null) else detailReason)
        // 显示case参考文档
        if (contentRes != 0) {
            docTextView.visibility = View.VISIBLE
            otherTextView?.visibility = View.VISIBLE
            docTextView.setText(contentRes)
        } else {
            docTextView.visibility = View.GONE
            otherTextView?.visibility = View.GONE
        }
        // Retry is shown for every error code, and clicks carrying the btn_retry id are handled in
        // onClick below.
        retryButton?.visibility = View.VISIBLE
        retryButton?.setOnClickListener(topBarClickListener)
        // count failures per device model and switch the cached plan once its limit is reached
        if (NetworkUtils.isNetworkConnected() && bleDevice?.protocolVersion == 3) {
            // The plan is keyed by the device MAC and the hit counter by model plus suffix, so
            // devices of the same model share one counter.
            val bleCacheKey = "oblenor" + bleDevice!!.device?.mac
            val plan = CacheManager.getMemoryCache()
                .get(AppConstants.DEFAULT_CONNECT_PLAN, bleCacheKey) as Int?
            val key = "oblenor" + bleDevice!!.model + bleDevice!!.suffix
            val count = CacheManager.getMemoryCache().get(0, key) as Number
            val hitCount = count.toInt() + 1
            LogUtil.d(
                "count key:{} count:{} plan:{}",
                key,
                hitCount,
                plan
            )
            // With plan 1 and a stored count of 0, hitCount is 1, which is under 2, so the count
            // and plan are stored again. The next failure gives hitCount 2, so the counter is
            // removed and plan 2 is cached. With plan 2 and a count of 0, hitCount is 1, which is
            // not under 1, so the plan goes back to 1. A missing plan always becomes 1.
            if (plan != null && plan == 1 && hitCount < 2 || plan != null && plan == 2 && hitCount < 1) {
                CacheManager.getMemoryCache()[20 * 30, key] = hitCount
                CacheManager.getMemoryCache()[20 * 30, bleCacheKey] = plan
            } else {
                CacheManager.getMemoryCache().remove(key)
                val changePlan = if (plan != null && plan == 1) 2 else 1
                CacheManager.getMemoryCache()[20 * 30, bleCacheKey] = changePlan
                LogUtil.d(
                    "plan key:{} plan:{} changePlan:{}",
                    bleCacheKey,
                    plan,
                    changePlan
                )
            }
        }
        // Both reports carry the reason line joined with the help text.
        CrashReporter.reportError("device_register_tag", "${contentTextView.text}${docTextView.text}")
        (EventBus.get(LogContentUploadEvent::class.java) as LogContentUploadEvent).onHttpEvent(
            "event_id_device_register",
            errorCode,
            "${contentTextView.text}${docTextView.text}",
            4
        )
        return contentView
    }

    /**
     * Acts only when hosted in DeviceAddActivity, where it moves to the new-scan page; in any
     * other host it does nothing.
     */
    override fun backMainPage() {
        if (activity is DeviceAddActivity) {
            (activity as DeviceAddActivity).navigationNext(R.id.fg_device_new_scan, null)
        }
    }

    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtil.d("action:{} keyCode:{}", event?.action, keyCode)
        // Back is consumed here and routed to the same scan-page navigation as retry; other keys
        // go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackNavigationClick()
            return true
        }
        return super.onFragmentKeyDown(keyCode, event)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.btn_retry) {
            backMainPage()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 设备错误，销毁后进行蓝牙操作处理
        val bleClient = AppInfo.getNetworkManager().commandBus
        // The connected device is disconnected before the bus is stopped, so leaving this screen
        // by any path closes the BLE link.
        bleClient.disconnect(bleClient.connectedDevice)
        bleClient.stop()
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    override fun onBack() {
        throw NullPointerException()
    }

    override fun onBackNavigationClick() {
        backMainPage()
    }
}
