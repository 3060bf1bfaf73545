/*
 * Contract only; the view shows and hides a loading dialog and receives the loaded detail.
 */
package app.device.subscriber

import app.device.model.DeviceDetail

/**
 * A presenter that loads one device's detail; DeviceDetailObserver reports the load to its view.
 */
interface DeviceDetailLoader {
    val view: View

    interface View {
        fun showLoadingDialog()
        fun hideLoadingDialog()
        fun showDetail(detail: DeviceDetail)
    }
}
