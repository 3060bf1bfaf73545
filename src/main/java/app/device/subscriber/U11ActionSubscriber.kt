/*
 * Loads the action list for a guide step and shows loading on the DeviceGuideU11SmoothSandFragment
 * when the request starts. Both outcomes go to the static
 * DeviceGuideU11ActionPresenter.handleActions with the same presenter, device, detail and name. An
 * error passes null in place of the list, so handleActions must accept a missing list.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuideU11ActionPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideU11SmoothSandFragment

class U11ActionSubscriber(private val presenter: DeviceGuideU11ActionPresenter, private val info: Device?, private val listener: DeviceDetail?, private val name: String, repository: DeviceRepository) : DefaultObserver<List<DeviceActionsInfo>>(repository) {
    override fun onStart() {
        super.onStart()
        (presenter.actionView as DeviceGuideU11SmoothSandFragment).showLoading() }

    override fun onNext(o: List<DeviceActionsInfo>) {
        super.onNext(o)
        DeviceGuideU11ActionPresenter.handleActions(presenter, info, listener, o, name)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        DeviceGuideU11ActionPresenter.handleActions(presenter, info, listener, null, name)
    }
}
