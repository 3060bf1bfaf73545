/*
 * Runnable for the second catspring adjust screen, where the action picks the request to send.
 * ACTION_FETCH_STATUS asks the presenter for calibration data. Any other action clears the device
 * data through the presenter's repository and resets the fragment's step. Both paths use the
 * fragment's current device id and group id.
 */
package app.device.callback

import app.device.subscriber.CatspringAdjustObserver
import com.oblenor.feature.device.presenter.DeviceGuideCatspringAdjustPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringAdjustSecondFragment
import com.oblenor.lib.log.LogUtil

class CatspringAdjustTask(
    private val fragment: DeviceGuideCatspringAdjustSecondFragment,
    private val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            ACTION_FETCH_STATUS -> {
                // A hidden fragment makes the task a no-op, so a delayed post cannot fire a
                // request after the user has left.
                if (!fragment.visibleToUser) return
                LogUtil.d("请求校准状态")
                val presenter = fragment.presenter as DeviceGuideCatspringAdjustPresenter
                val device = fragment.device
                presenter.fetchAdjustData(device.id, device.groupId.toLong())
            }
            else -> {
                if (!fragment.visibleToUser) return
                LogUtil.d("请求校准水碗")
                val presenter = fragment.presenter as DeviceGuideCatspringAdjustPresenter
                val device = fragment.device
                val deviceId = device.id
                val groupId = device.groupId.toLong()
                LogUtil.d("deviceId:{} groupId:{}", deviceId, groupId)
                // The third argument is passed as false, and CatspringAdjustObserver, built with
                // the same presenter and repository, receives the result.
                presenter.repository.clearDeviceData(deviceId, groupId, false)
                    .subscribe(CatspringAdjustObserver(presenter, presenter.repository) as io.reactivex.Observer<Any?>)
                // The step resets as soon as the request is subscribed; it does not wait for the
                // observer's result.
                fragment.currentStep = 0
            }
        }
    }

    companion object {
        const val ACTION_ADJUST = 1
        const val ACTION_FETCH_STATUS = 0
    }
}
