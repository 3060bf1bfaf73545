package com.oblenor.feature.home.presenter

import contract.CatInfoView
import app.image.loader.DualSourceRepository
import com.oblenor.common.framwork.BasePresenter

/**
 * Binds a CatInfoView to a DualSourceRepository and adds no behaviour beyond BasePresenter.
 */
class CatInfoPresenter(view: CatInfoView, repository: DualSourceRepository) : BasePresenter<CatInfoView, DualSourceRepository>(view, repository)
