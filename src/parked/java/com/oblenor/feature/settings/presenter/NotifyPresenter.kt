package com.oblenor.feature.settings.presenter

import app.base.BaseView
import com.oblenor.common.framwork.BasePresenter
import app.settings.repository.SettingsRepository
import ui.NotifyView

/**
 * Has no logic of its own; it binds the notify view to the settings repository.
 */
class NotifyPresenter(val notifyView: NotifyView, repository: SettingsRepository) :
        BasePresenter<BaseView, SettingsRepository>(notifyView, repository)
