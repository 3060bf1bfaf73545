/*
 * For type 0, reports a connected device through the DeviceResponseConnectEvent handler taken from
 * EventBus; any other type makes the presenter start scanning. The device reported for type 0 is a
 * UniBleDevice wrapping a BleDevice built from a null BluetoothDevice.
 */
package app.device.subscriber

import android.bluetooth.BluetoothDevice
import com.clj.fastble.data.BleDevice
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.event.DeviceResponseConnectEvent
import com.oblenor.feature.device.presenter.DeviceAddPresenter
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil

class DeviceAddRunnable(val presenter: DeviceAddPresenter, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val bleDevice = UniBleDevice(BleDevice(null as BluetoothDevice?))
                LogUtil.d("onDeviceConnected device:{}", bleDevice)
                val event =
                    EventBus.get(DeviceResponseConnectEvent::class.java)
                event.onDeviceConnected(bleDevice)
            }
            else -> presenter.startScan()
        }
    }
}
