/*
 * Checks the activity's pending group name when the name dialog is confirmed and, if it passes,
 * submits it as a rename of the given group. A failed check shows an error in the activity's name
 * dialog and leaves it open. A valid name dismisses the dialog, hides the keyboard and posts to
 * the device store's rename path. The response is then mapped and passed to a subscriber built
 * from the presenter and its repository.
 */
package app.device.listener

import app.api.paths.ConstantStringProvider
import app.device.controller.ResponseMapper
import app.device.subscriber.DeviceGroupNameSubscriber
import network.HttpClient
import app.support.NameChecker
import com.google.gson.JsonArray
import com.oblenor.common.widget.CleanableEditText
import com.oblenor.feature.device.view.activity.DeviceGroupActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.melvilia.R
import device.dialog.EditTextDialog
import device.dialog.SceneSelectListener

class DeviceNameConfirmListener2(
    private val activity: DeviceGroupActivity,
    private val groupId: Long,
) : SceneSelectListener {
    override fun onSceneSelected(dialog: EditTextDialog, editText: CleanableEditText?) {
        LogUtil.d("onConfirm dialog:{} text:{}", dialog, editText?.text)
        //名字长度校验
        if (NameChecker.lengthOfStr(activity.pendingName) < activity.rowCount) {
            activity.nameDialog?.showError(R.string.device_name_min)
            return
        }
        if (NameChecker.lengthOfStr(activity.pendingName) > activity.columnCount) {
            activity.nameDialog?.showError(R.string.device_name_outside)
        } else if (NameChecker.isInvalidName(activity.pendingName)) {
            //名字包含非法字符判断
            activity.nameDialog?.showError(R.string.device_name_invalid)
        } else {

            LogUtil.d("nickname:{}", activity.pendingName)
            dialog.dismiss()
            // editText must be non-null here, or !! throws after the dialog has already been
            // dismissed.
            KeyboardUtil.hide(editText!!)
            val presenter = activity.presenter
            // With no presenter, the dialog is still dismissed and the keyboard hidden, but no
            // request is sent.
            if (presenter != null) {
                //提交新的分组名称
                val name = activity.pendingName!!
                val repository = presenter.repository
                val api = repository.remoteDatasource.deviceStore
                // The body carries the group id, the new name and an updateFields array that lists
                // only "name", so only that field is sent for update.
                val map = HashMap<String, Any>(2)
                map["id"] = groupId
                val array = JsonArray()
                array.add("name")
                map["updateFields"] = array
                map["name"] = name
                // The response goes through ResponseMapper with 21 and a ConstantStringProvider of
                // the new name, then DeviceGroupNameSubscriber consumes it.
                HttpClient.getInstance().post(api.buildUrl(api.renameGroupPath), map, Void::class.java, false, true)
                    .map(ResponseMapper(21, ConstantStringProvider(name)))
                    .subscribe(DeviceGroupNameSubscriber(presenter, repository))
            }
        }
    }
}
