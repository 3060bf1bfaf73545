/*
 * A Runnable built with the page, a fetched group and a kind, to be posted to the main thread. run
 * reads the page's device at run time, not at construction.
 */
package runnable

import app.device.model.Device
import app.device.model2.DeviceGroupList
import com.oblenor.feature.device.event.DeviceInfoUpdateEvent
import com.oblenor.feature.device.view.fragment.DeviceInfoPageFragment
import com.oblenor.lib.eventbus.EventBus

/**
 * Work the device info page posts to the main thread. Kind 2 hands a fetched device group (its
 * devices, with the page's device as the current one) to DeviceInfoUpdateEvent.
 */
class PostRunnable(
    private val fragment: DeviceInfoPageFragment,
    private val group: DeviceGroupList,
    private val kind: Int
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Does nothing if the fragment no longer has a device.
        val device = fragment.device ?: return
        if (kind == 2) {
            // A null device list becomes empty, and the list is copied into a new mutable list
            // before the event gets it, so changes to it do not reach group.devices.
            val devices = (group.devices ?: emptyList<Device>()) as List<Device>
            EventBus.get(DeviceInfoUpdateEvent::class.java)
                .onDeviceGroupUpdate(devices.toMutableList(), device)
        }
    }
}
