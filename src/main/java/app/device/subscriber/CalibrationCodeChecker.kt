/*
 * Logs each calibration poll count along with the device and detail, then passes the count through
 * unchanged.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.RetryException
import com.oblenor.lib.log.LogUtil

class CalibrationCodeChecker(private val device: Device, private val calibrationTip: DeviceDetail) : (Int) -> Any {
    override fun invoke(it: Int): Any {
        LogUtil.d("device:{} info:{} 校准轮训:{}", device, calibrationTip, it)
        // Only a count of exactly 3 throws RetryException(true); any other count, such as 2 or 4,
        // is returned as is.
        if (it == 3) {
            throw RetryException(true)
        }
        return it
    }
}
