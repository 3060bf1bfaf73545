package com.oblenor.feature.settings.presenter

import app.api.paths.TransformDispatcher
import app.base.BaseView
import app.settings.repository.SettingsRepository
import app.settings.support.SettingsHelpObserver
import app.settings.support.StringToJsonMapper
import com.oblenor.common.framwork.BasePresenter
import network.HttpClient
import ui.HelpView

/**
 * Loads the help sections for the help view.
 */
class SettingsHelpPresenter(val helpView: HelpView, repository: SettingsRepository) :
        BasePresenter<BaseView, SettingsRepository>(helpView, repository) {

    /** Requests all help sections; the response is read as JSON by SettingsHelpObserver. */
    fun requestHelpList() {
        val api = model.dataSource.api
        HttpClient.getInstance()
                .request(api.buildUrl(api.helpGetAllPath), HashMap<String, Any>(), String::class.java, true)
                .map(TransformDispatcher(26, StringToJsonMapper))
                .subscribe(SettingsHelpObserver(this, model))
    }
}
