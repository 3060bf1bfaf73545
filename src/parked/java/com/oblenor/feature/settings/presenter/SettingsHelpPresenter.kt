package com.oblenor.feature.settings.presenter

import app.base.BaseView
import com.oblenor.common.framwork.BasePresenter
import app.settings.repository.SettingsRepository
import ui.HelpView

/**
 * Has no logic of its own; it binds the help view to the settings repository.
 */
class SettingsHelpPresenter(val helpView: HelpView, repository: SettingsRepository) :
        BasePresenter<BaseView, SettingsRepository>(helpView, repository)
