/*
 * Keeps its view as NotificationView, because the base presenter stores it only as a BaseView.
 */
package com.oblenor.feature.home.presenter

import contract.NotificationView
import app.image.loader.MineDataSource
import com.oblenor.common.framwork.BasePresenter
import app.base.BaseView

class NotificationPresenter(view: NotificationView, repository: MineDataSource) : BasePresenter<BaseView, MineDataSource>(view, repository) {
    val notificationView: NotificationView = view
}
