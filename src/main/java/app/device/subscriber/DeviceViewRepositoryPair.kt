package app.device.subscriber

import app.base.PresenterView
import app.device.controller.DeviceRepository
import com.oblenor.common.framwork.BasePresenter

/**
 * Presenter of the pages that only need their view and the device repository together, e.g. the
 * feeder's desiccant supply page.
 */
class DeviceViewRepositoryPair(
    view: PresenterView,
    @JvmField val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository)
