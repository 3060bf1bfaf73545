/*
 * Observer of the associate request. onNext and onComplete both route to associated, which acts at
 * most once. onError reports the failure to the same view.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver

/**
 * After a device was associated: in the setup guide (refresh set) the guide moves on through the
 * init step; on the settings page the association list is shown again.
 */
class DeviceAssociateSubscriber(
    private val controller: DeviceGroupController,
    private val refresh: Boolean,
    private val deviceId: Long,
    private val groupId: Long,
    private val step: Int,
    repository: DeviceRepository
) : DefaultObserver<Any>(repository) {
    override fun onStart() {
        super.onStart()
        controller.deviceView.showLoading()
    }

    /**
     * Set on the first success. A valued answer runs associated from onNext, and the onComplete
     * that follows returns early. An empty answer runs it from onComplete alone.
     */
    private var handled = false

    override fun onNext(t: Any) {
        super.onNext(t)
        associated()
    }

    /**
     * An empty answer completes without a value, which counts as success too.
     */
    override fun onComplete() {
        super.onComplete()
        associated()
    }

    private fun associated() {
        if (handled) {
            return
        }
        handled = true
        controller.deviceView.hideLoading()
        if (refresh) {
            controller.updateDeviceName(step, deviceId, groupId)
        } else {
            controller.deviceView.onRefresh()
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // Loading is hidden before the error is shown.
        controller.deviceView.hideLoading()
        controller.deviceView.onLoadError(e)
    }
}
