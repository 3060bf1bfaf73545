package app.device.subscriber

import app.callback.OtaListener
import app.device.controller.DeviceRepository
import network.HttpClient

/**
 * Pairs an OtaListener view with its repository. SealDoorOutageSubscriber casts this view to the
 * outage activity.
 */
class DeviceOutageViewHolder(val view: OtaListener, val repository: DeviceRepository) {

    /**
     * Asks the server to keep the sealed door open; the subscriber closes the outage page on success.
     */
    fun keepSealedDoorOpen(deviceId: Long, groupId: Long) {
        val apiPaths = repository.remoteDatasource.settingStore
        val params = HashMap<String, Any>(2)
        params["deviceId"] = deviceId
        params["groupId"] = groupId
        HttpClient.getInstance().async(apiPaths.getUrl(apiPaths.keepSealedDoorOpenPath), params, Void::class.java, false, true)
            .subscribe(SealDoorOutageSubscriber(this))
    }
}
