/*
 * Loads group members for DeviceGroupActivity. A loading dialog opens on start. The emitted list
 * is logged by size and passed to updateGroupMembers before the dialog closes. On error the
 * message is logged and the dialog closed.
 */
package app.device.subscriber

import app.device.model.UserProfile
import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGroupPresenter
import com.oblenor.feature.device.view.activity.DeviceGroupActivity
import com.oblenor.lib.log.LogUtil

class GroupMembersObserver(presenter: DeviceGroupPresenter, deviceRepository: DeviceRepository) : DefaultObserver<Any>(deviceRepository) {
    var presenter: DeviceGroupPresenter = presenter

    override fun onNext(t: Any) {
        super.onNext(t)
        // This cast is unchecked because of type erasure. Only the outer List is verified here, so
        // a wrong element type fails later, where the elements are read.
        val list = t as List<UserProfile>
        LogUtil.d("getGetGroupInfo size:{}",list.size)
        (presenter.view as DeviceGroupActivity).updateGroupMembers(list)
        (presenter.view as DeviceGroupActivity).dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceGroupActivity).showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.e(e.message)
        (presenter.view as DeviceGroupActivity).dismissLoading()
    }
}
