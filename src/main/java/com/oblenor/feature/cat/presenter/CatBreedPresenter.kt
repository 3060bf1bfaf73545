/*
 * Presenter that only binds a DismissListener view to the cat repository through BasePresenter and
 * adds no behaviour of its own.
 */
package com.oblenor.feature.cat.presenter

import app.cat.repository.CatMatchRepository
import app.listener.DismissListener
import com.oblenor.common.framwork.BasePresenter

class CatBreedPresenter(val view: DismissListener, val repository: CatMatchRepository):BasePresenter<DismissListener,CatMatchRepository>(view, repository)
