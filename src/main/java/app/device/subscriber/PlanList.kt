/*
 * Runnable that, each time it runs, repeats presenter.queryRegisterResult with the plan, start
 * time, device, ssid and password it captured at construction.
 */
package app.device.subscriber

import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.presenter.DeviceAddPresenter

/**
 * Asks again for the registration result of the device being added, with the time the polling
 * began, so the add still times out from its first attempt.
 */
class PlanList(
    private val plan: Int,
    private val startTime: Long,
    private val device: UniBleDevice,
    private val presenter: DeviceAddPresenter,
    private val ssid: String,
    private val passwd: String
) : Runnable {
    override fun run() {
        presenter.queryRegisterResult(plan, startTime, device, ssid, passwd)
    }
}
