package app.device.subscriber

import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.RetryException
import com.oblenor.lib.log.LogUtil
import kotlin.jvm.internal.Ref

/**
 * Checks a calibration polling code: code 3 resets the counter and retries,
 * code 1 retries while the counter is above zero.
 */
class CalibrationCodeHandler(
        private val device: Device,
        private val info: DeviceDetail,
        private val counter: Ref.IntRef
) : (Int) -> Int {

    /**
     * Returning the code ends polling; RetryException asks for another poll. Example: counter 2
     * and code 1 retries twice, then returns 1.
     */
    override fun invoke(code: Int): Int {
        LogUtil.d("device:{} info:{} 校准轮训:{}", device, info, code)
        if (code == 3) {
            // Code 3 clears the counter, so any later code 1 is returned at once instead of
            // retrying.
            counter.element = 0
            throw RetryException(true)
        }
        if (code == 1) {
            var remaining = counter.element
            if (remaining > 0) {
                counter.element = --remaining
                throw RetryException(true)
            }
        }
        return code
    }
}
