/*
 * Each subscription pushes data into the DeviceManager singleton for the device's id and group,
 * then emits that same data once and completes.
 */
package app.upload

import app.device.controller.DeviceRepository
import app.device.model.Device
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import manager.DeviceManager

/**
 * Keeps a freshly loaded device detail as the device's latest detail, then passes it on. kind
 * tells the call sites apart.
 */
class DeviceSyncSubscriber(
    private val data: Any,
    private val device: Device,
    private val repository: DeviceRepository,
    private val kind: Int
) : ObservableOnSubscribe<Any> {
    /**
     * The update runs before onNext, so downstream observers already find the new detail in
     * DeviceManager.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        DeviceManager.getInstance().updateDetail(data, device.id, device.groupId)
        emitter.onNext(data)
        emitter.onComplete()
    }
}
