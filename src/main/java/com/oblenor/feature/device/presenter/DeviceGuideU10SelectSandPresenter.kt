/*
 * Holds no requests or state of its own for the u10 sand type step. sandView returns the same
 * fragment as view, so callers holding the presenter can reach the fragment.
 */
package com.oblenor.feature.device.presenter

import app.base.PresenterView
import app.device.controller.DeviceRepository
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideU10SelectSandFragment

/**
 * u10 sand type step; the fragment sends the sand type through repository and the step result
 * comes back to sandView.
 */
class DeviceGuideU10SelectSandPresenter(
    val view: DeviceGuideU10SelectSandFragment,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    val sandView: DeviceGuideU10SelectSandFragment
        get() = view
}
