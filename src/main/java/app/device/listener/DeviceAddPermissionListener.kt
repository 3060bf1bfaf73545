package app.device.listener

import app.device.dispatch.DeviceCallback
import app.support.BluetoothListener
import com.oblenor.feature.device.view.activity.DeviceAddActivity

/**
 * 设备添加权限监听器
 *
 * 处理权限回调：
 * - 允许：通知当前 Fragment
 * - 禁止：调用 goBack
 */
class DeviceAddPermissionListener(val activity: DeviceAddActivity) : BluetoothListener {

    /**
     * Only a current fragment implementing DeviceCallback is notified; any other fragment
     * is left alone.
     */
    override fun onAllow() {
        if (activity.curFragment is DeviceCallback) {
            (activity.curFragment as DeviceCallback).onComplete()
        }
    }

    override fun onForbid() {
        activity.goBack()
    }
}
