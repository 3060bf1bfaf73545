/*
 * Wraps a repository call for a DeviceLoadingPresenter's view, showing loading on start and hiding
 * it on success or error. When created with refresh set, a successful emission also asks the
 * presenter to load data for the stored type and time range.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver

/**
 * @desc 设备Loading
 */
class DeviceLoadingObserver(
    val presenter: DeviceLoadingPresenter,
    val refresh: Boolean,
    val startTime: Long,
    val endTime: Long,
    val type: Int,
    repository: DeviceRepository?
) :
    DefaultObserver<Any>(repository) {
    /**
     * Only onStart calls the base observer; onNext and onError are handled here alone.
     */
    override fun onNext(t: Any) {
        presenter.view.hideLoading()
        presenter.view.onLoaded()
        // 刷新时更新数据
        if (refresh) {
            presenter.loadData(type, startTime, endTime)
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.view.showLoading()
    }

    override fun onError(e: Throwable) {
        presenter.view.hideLoading()
        presenter.view.showError(e)
    }
}
