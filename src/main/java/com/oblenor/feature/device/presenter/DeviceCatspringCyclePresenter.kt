/*
 * Joins an ExportListener view and a DeviceRepository through BasePresenter with no logic of its
 * own; here the repository is a plain constructor parameter, not a property.
 */
package com.oblenor.feature.device.presenter

import com.oblenor.common.framwork.BasePresenter
import app.device.controller.DeviceRepository
import app.callback.ExportListener
import app.base.PresenterView
import org.jetbrains.annotations.NotNull

class DeviceCatspringCyclePresenter(
    @NotNull
    val view: ExportListener,
    @NotNull
    repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository)
