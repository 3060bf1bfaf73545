/*
 * Tells the server that the how-to-train advice was read for one device and group, posting both
 * ids and handing the result to a DefaultObserver built on the repository.
 */
package presenter

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import network.HttpClient

/**
 * Usage guide of the catta: tells the server the "how to train your cat" advice was read.
 */
class DeviceUsageGuidePresenter(val repository: DeviceRepository) {

    fun keepHowToTrain(deviceId: Long, groupId: Long) {
        val apiPaths = repository.remoteDatasource.settingStore
        // Capacity 2 matches the two ids sent.
        val params = HashMap<String, Any>(2)
        params["deviceId"] = deviceId
        params["groupId"] = groupId
        HttpClient.getInstance().async(apiPaths.getUrl(apiPaths.howToTrainReadPath), params, Void::class.java, false, true)
            .subscribe(DefaultObserver<Any>(repository))
    }
}
