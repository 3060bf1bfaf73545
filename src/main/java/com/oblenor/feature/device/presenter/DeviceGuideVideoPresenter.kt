/*
 * Loads the calibration video list. Each read of calibrateVideos starts a new load with loadMore
 * false and yields Unit, so the getter acts as a call. loadCalibrateVideos sends a GET to the
 * setting store's path with no params, parses an array of FirmwareFile, turns it into a list and
 * hands it, with loadMore, to DeviceGuideListSubscriber.
 */
package com.oblenor.feature.device.presenter

import app.base.PresenterView
import app.callback.TimerListener
import app.device.controller.DeviceRepository
import app.device.model2.FirmwareFile
import app.device.subscriber.DeviceGuideListSubscriber
import com.oblenor.common.framwork.BasePresenter
import network.HttpClient

/**
 * Calibration video list; reading calibrateVideos starts a load whose result is appended to the
 * list screen.
 */
class DeviceGuideVideoPresenter(
    val view: TimerListener,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    val calibrateVideos: Unit
        get() = loadCalibrateVideos(false)

    /** loadMore shows the blocking dialog while the page loads. */
    fun loadCalibrateVideos(loadMore: Boolean) {
        val api = repository.remoteDatasource.settingStore
        HttpClient.getInstance()
            .get(api.url(api.getCalibrateVideosPath), HashMap<String, Any>(), Array<FirmwareFile>::class.java, true)
            .map { it.toList<FirmwareFile?>() }
            .subscribe(DeviceGuideListSubscriber(this, loadMore, repository))
    }
}
