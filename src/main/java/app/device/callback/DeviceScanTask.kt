/*
 * Runnable that sends a scan cancel through the event bus for mode 0, and a scan start for any
 * other mode.
 */
package app.device.callback

import com.oblenor.feature.device.event.DeviceRequestEvent
import com.oblenor.feature.device.view.fragment.DeviceNewScanFragment
import com.oblenor.lib.eventbus.EventBus

class DeviceScanTask(
    private val fragment: DeviceNewScanFragment,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (this.mode) {
            0 -> {
                // Visibility is checked when the task runs, so a task posted earlier sends nothing
                // once the fragment is no longer visible.
                if (fragment.visibleToUser) {
                    EventBus.get(DeviceRequestEvent::class.java)
                        .deviceScanCancel()
                }
            }

            else -> {
                if (fragment.visibleToUser) {
                    EventBus.get(DeviceRequestEvent::class.java)
                        .deviceScanStart()
                }
            }
        }
    }
}
