package com.oblenor.feature.device.presenter

import com.oblenor.common.framwork.BasePresenter
import app.device.controller.DeviceRepository
import app.callback.GridListener
import org.jetbrains.annotations.NotNull

/**
 * catquan补给
 */
class DeviceCatquanAllowancePresenter(
    @NotNull
    val view: GridListener,
    @NotNull
    val repository: DeviceRepository
) : BasePresenter<GridListener, DeviceRepository>(view, repository)
