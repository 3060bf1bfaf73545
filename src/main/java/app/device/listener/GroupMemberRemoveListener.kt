/*
 * On confirm, closes the dialog and posts the selected group's id and a member's user token to the
 * active store's remove-member URL. The response goes to a RemoveGroupMemberObserver that holds
 * the presenter, the token and the repository. Cancel only closes the dialog.
 */
package app.device.listener

import app.device.subscriber.RemoveGroupMemberObserver
import app.dialog.ConfirmDialog2
import app.dialog.DialogListener
import network.HttpClient
import com.oblenor.feature.device.view.activity.DeviceGroupActivity
import com.oblenor.lib.log.LogUtil

public class GroupMemberRemoveListener constructor(private val activity: DeviceGroupActivity, private val token: Any) : DialogListener {
    override fun onConfirm(dialog: ConfirmDialog2) {
        dialog.dismiss()
        val presenter = activity.presenter
        // Without a presenter the dialog still closes and no request is made.
        if (presenter == null) {
            return
        }

        val homeGroupId = activity.selectedGroup?.id!!
        // token must be a String, or the cast throws.
        val userToken = token as String
        LogUtil.d("removeGroupMember homeGroupId:{} userToken:{}", homeGroupId, userToken)
        val repository = presenter.repository
        val remoteSource = repository.remoteDatasource
        val store = remoteSource.activeStore
        // Capacity 2 matches the two parameters put into the map next.
        val requestParams = HashMap<String?, Any?>(2)
        requestParams["id"] = homeGroupId
        requestParams["userToken"] = userToken
        HttpClient.getInstance().post(store.buildUrl(store.removeMemberPath), requestParams, Void::class.java, false, true)
            .subscribe(RemoveGroupMemberObserver(presenter, userToken, repository))
    }

    override fun onCancel(dialog: ConfirmDialog2) {
        dialog.dismiss()
    }
}
