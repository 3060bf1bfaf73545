package app.device.subscriber

import app.base.PresenterView
import app.device.controller.DeviceRepository
import com.oblenor.common.framwork.BasePresenter

/**
 * Presenter of a guide page that keeps its view as deviceView beside the device repository.
 */
class DeviceRepositoryHolder(
    @JvmField val deviceView: PresenterView,
    @JvmField val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(deviceView, repository)
