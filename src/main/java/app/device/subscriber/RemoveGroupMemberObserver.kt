/*
 * Once a request to remove a group member succeeds, deletes that member from DeviceGroupActivity's
 * member list and rebuilds the activity's items. A loading dialog is shown on start and dismissed
 * on success or error.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGroupPresenter
import com.oblenor.feature.device.view.activity.DeviceGroupActivity
import com.oblenor.lib.log.LogUtil

class RemoveGroupMemberObserver(
    val presenter: DeviceGroupPresenter,
    val token: String,
    repository: DeviceRepository?
) :
    DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        super.onNext(t)
        val activity = presenter.view as DeviceGroupActivity
        activity.dismissLoading()
        LogUtil.d("removeGroupMember:{}", token)
        val list = activity.memberList
        // Only the first member with a matching userToken is removed, and the break stops
        // iteration right after the list changes. When no token matches, the list stays as it is
        // but the items are still rebuilt.
        for (user in list) {
            if (user.userToken == token) {
                list.remove(user)
                break
            }
        }
        activity.buildItems()
    }

    override fun onStart() {
        super.onStart()
        val activity = presenter.view as DeviceGroupActivity
        activity.showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val activity = presenter.view as DeviceGroupActivity
        activity.dismissLoading()
    }
}
