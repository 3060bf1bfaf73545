package com.oblenor.feature.cat.presenter

import app.cat.repository.CatMatchRepository
import app.listener.RefreshListener
import com.oblenor.common.framwork.BasePresenter

/**
 * Adds no behaviour of its own; it only ties the view and repository types together.
 */
class CatWeightPresenter(val view: RefreshListener, val repository: CatMatchRepository):
    BasePresenter<RefreshListener, CatMatchRepository>(view, repository)
