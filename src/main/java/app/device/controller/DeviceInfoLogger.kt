/*
 * Logs a possibly null DeviceDetail and returns nothing, for use as a side-effect callback.
 */
package app.device.controller

import app.device.model.DeviceDetail
import com.oblenor.lib.log.LogUtil

object DeviceInfoLogger : Function1<DeviceDetail?, Unit> {
    override fun invoke(data: DeviceDetail?) {
        LogUtil.d("getDeviceInfo data:{}", data)
    }
}
