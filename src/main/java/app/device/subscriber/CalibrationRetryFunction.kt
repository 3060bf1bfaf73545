/*
 * Turns each calibration poll code into either a returned value or a RetryException, keeping the
 * retry budget in a Ref.IntRef shared with the caller so the count persists between invocations.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.RetryException
import com.oblenor.lib.log.LogUtil
import kotlin.jvm.internal.Ref

class CalibrationRetryFunction(
    private val device: Device,
    private val info: DeviceDetail,
    private val retryCounter: Ref.IntRef
) : Function1<Int, Int> {

    override fun invoke(code: Int): Int {
        LogUtil.d("device:{} info:{} 校准轮训:{}", device, info, code)
        // 3 clears the counter and polls again; 1 polls again while the counter is above zero
        return when {
            code == 3 -> {
                retryCounter.element = 0
                throw RetryException(true)
            }

            // With the counter at 2, three code-1 results go to 1 and retry, then to 0 and retry,
            // then return 1 unchanged; after a code 3 the counter is 0, so a later 1 passes
            // straight through.
            code == 1 && retryCounter.element > 0 -> {
                retryCounter.element -= 1
                throw RetryException(true)
            }

            else -> code
        }
    }
}
