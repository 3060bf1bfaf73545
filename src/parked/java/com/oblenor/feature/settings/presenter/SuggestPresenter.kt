package com.oblenor.feature.settings.presenter

import app.base.BaseView
import com.oblenor.common.framwork.BasePresenter
import app.settings.repository.SuggestRepository
import ui.SuggestView

/**
 * Has no logic of its own; it binds the suggest view to the suggest repository.
 */
class SuggestPresenter(val suggestView: SuggestView, repository: SuggestRepository) :
        BasePresenter<BaseView, SuggestRepository>(suggestView, repository)
