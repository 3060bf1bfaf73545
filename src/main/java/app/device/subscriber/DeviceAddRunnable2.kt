/*
 * Captures the inputs of a registration-result check so it can be posted as a Runnable, and run
 * forwards them unchanged to the presenter's queryRegisterResult.
 */
package app.device.subscriber

import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.presenter.DeviceAddPresenter

/**
 * 检查是否连接成功
 */
class DeviceAddRunnable2 : Runnable {
  val deviceSsid: String
  val device: UniBleDevice
  val index: Int
  val password: String
  val presenter: DeviceAddPresenter
  val timeoutMillis: Long

  constructor(
    index: Int, timeoutMillis: Long, device: UniBleDevice, presenter: DeviceAddPresenter,
    ssid: String, password: String
  ) {
    this.index = index
    this.timeoutMillis = timeoutMillis
    this.device = device
    this.presenter = presenter
    // Stored as deviceSsid, and run passes it between device and password.
    deviceSsid = ssid
    this.password = password
  }

  override fun run() {
    presenter.queryRegisterResult(index, timeoutMillis, device, deviceSsid, password)
  }
}
