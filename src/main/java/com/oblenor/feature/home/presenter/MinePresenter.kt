/*
 * Keeps its view as MineView, since the base presenter is typed with BaseView only.
 */
package com.oblenor.feature.home.presenter

import contract.MineView
import app.image.loader.MinePageRepository
import com.oblenor.common.framwork.BasePresenter
import app.base.BaseView

class MinePresenter(view: MineView, repository: MinePageRepository) : BasePresenter<BaseView, MinePageRepository>(view, repository) {
    val mineView: MineView = view
}
