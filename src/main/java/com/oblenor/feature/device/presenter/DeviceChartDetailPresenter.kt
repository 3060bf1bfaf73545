/*
 * Joins a MessageListener view and a DeviceRepository through BasePresenter, adding nothing beyond
 * these two public properties.
 */
package com.oblenor.feature.device.presenter

import com.oblenor.common.framwork.BasePresenter
import app.device.controller.DeviceRepository
import app.callback.MessageListener
import org.jetbrains.annotations.NotNull

class DeviceChartDetailPresenter(
    @NotNull
    val view: MessageListener,
    @NotNull
    val repository: DeviceRepository
) : BasePresenter<MessageListener, DeviceRepository>(view, repository)
