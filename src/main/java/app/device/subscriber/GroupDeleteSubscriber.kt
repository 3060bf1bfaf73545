/*
 * Updates DeviceGroupActivity after a group delete succeeds. It removes the group with the given
 * id from the activity's list, then selects the first remaining group and asks the presenter to
 * load its info. Loading shows on start and is dismissed on success or error.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGroupPresenter
import com.oblenor.feature.device.view.activity.DeviceGroupActivity

class GroupDeleteSubscriber(
    private val presenter: DeviceGroupPresenter, private val groupId: Long,
    exceptionHandler: DeviceRepository?) : DefaultObserver<Void>(exceptionHandler) {
    override fun onNext(v: Void) {
        super.onNext(v)
        (presenter.view as DeviceGroupActivity).dismissLoading()
        val activity =
            presenter.view as DeviceGroupActivity
        val groupList = activity.groupList
        var index = 0
        val len: Int = groupList.size
        // Only the first entry with a matching id is removed, and with no match the list is
        // unchanged; len is read once, but the loop stops right after a removal, so the shorter
        // list is never indexed past its end.
        while (index < len) {
            val model = groupList[index]
            if (model.id == groupId) {
                groupList.removeAt(index)
                break
            }
            ++index
        }

        //如果有值则渲染第一个
        if (groupList.isNotEmpty()) {
            groupList[0].selected = true
            activity.selectedGroup = groupList[0]
            if (activity.presenter != null) activity.presenter!!.loadGroupInfo(
                groupList[0].id
            )
        }
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceGroupActivity).showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceGroupActivity).dismissLoading()
    }
}
