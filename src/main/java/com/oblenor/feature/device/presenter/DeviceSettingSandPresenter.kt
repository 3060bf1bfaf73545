package com.oblenor.feature.device.presenter

import app.api.paths.GroupDataParser
import app.callback.ImageListener
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model2.ActionCard
import app.device.subscriber.DeviceItemSyncFunction
import app.device.subscriber.SandSettingObserver
import app.device.subscriber.SandSettingsObserver
import app.device.subscriber.SandTypeAction
import com.oblenor.common.framwork.BasePresenter
import app.base.PresenterView
import network.HttpClient

/**
 * Loads the sand types a litter box offers and saves the chosen one.
 */
class DeviceSettingSandPresenter(
    val view: ImageListener,
    val repository: DeviceRepository
) :
    BasePresenter<PresenterView, DeviceRepository>(
        view,
        repository
    ) {

    /**
     * The sand cards come as a "list" field; their icons are preloaded before the page shows them.
     */
    fun fetchSandSetting() {
        val api = repository.remoteDatasource.settingStore
        HttpClient.getInstance().async(api.getUrl(api.getSandInfoPath), null, String::class.java, false)
            .map { GroupDataParser(it) as List<ActionCard> }
            .map { DeviceItemSyncFunction(it) }
            .subscribe(SandSettingsObserver(this, repository))
    }

    /**
     * Saves the type, reloads the device detail, then hands the saved type to SandSettingObserver.
     */
    fun setDeviceType(device: Device, deviceType: Int) {
        repository.setDeviceType(device.id, device.groupId, deviceType)
            .flatMap { SandTypeAction(this, device).invoke(it as Int) as io.reactivex.ObservableSource<Any?> }
            .subscribe(SandSettingObserver(this, repository) as io.reactivex.Observer<Any?>)
    }
}
