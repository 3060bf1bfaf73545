package com.oblenor.feature.settings.presenter

import app.base.BaseView
import com.oblenor.common.framwork.BasePresenter
import app.settings.repository.SettingsRepository
import ui.NotifyView
import app.events.UploadTask
import app.settings.support.NotifySwitchObserver
import app.upload.AppVersionRepository
import com.oblenor.common.entity.TimeSettings
import network.HttpClient

/**
 * Binds the notify view to the settings repository; the switch is flipped after a server round trip.
 */
class NotifyPresenter(val notifyView: NotifyView, repository: SettingsRepository) :
        BasePresenter<BaseView, SettingsRepository>(notifyView, repository) {

    /** Asks the server's sync info; on its answer NotifySwitchObserver flips the stored flag. */
    fun loadNotifySwitch() {
        HttpClient.getInstance()
                .request(AppVersionRepository().buildUrl(UploadTask.SYNC_TIME_PATH), null, TimeSettings::class.java, false)
                .subscribe(NotifySwitchObserver(this, model))
    }
}
