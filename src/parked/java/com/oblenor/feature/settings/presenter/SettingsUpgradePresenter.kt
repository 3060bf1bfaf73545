package com.oblenor.feature.settings.presenter

import app.base.BaseView
import com.oblenor.common.framwork.BasePresenter
import app.settings.repository.SettingsRepository
import ui.UpgradeView

/**
 * Has no logic of its own; it binds the upgrade view to the settings repository.
 */
class SettingsUpgradePresenter(val upgradeView: UpgradeView, repository: SettingsRepository) :
        BasePresenter<BaseView, SettingsRepository>(upgradeView, repository)
