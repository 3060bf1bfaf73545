/*
 * Checks the device name held in activity.remark when the name dialog is confirmed, then saves it.
 * The checks run in order: minimum length, then maximum length, then NameChecker. The first check
 * that fails shows its error in nameInputDialog and returns, so the dialog stays open. Only a name
 * that passes all three closes the dialog and goes to the presenter.
 */
package app.device.listener

import com.oblenor.common.widget.CleanableEditText
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.melvilia.R
import device.dialog.EditTextDialog
import device.dialog.SceneSelectListener
import app.support.NameChecker

class DeviceNameConfirmListener(
    private val activity: DeviceSettingsActivity
) : SceneSelectListener {
    override fun onSceneSelected(scene: EditTextDialog, editText: CleanableEditText?) {
        LogUtil.d("onConfirm dialog:{} text:{}", scene, editText?.text)
        val remark = activity.remark
        // Counts code points, not UTF-16 chars, so an emoji counts as 1 here although
        // remark.length counts it as 2.
        val length = remark.codePointCount(0, remark.length)
        // Bounds are inclusive: with itemTypeA = 2 and itemTypeB = 20, lengths 2 through 20 pass.
        if (length < activity.itemTypeA) {
            activity.nameInputDialog?.showError(R.string.device_name_min)
            return
        }

        if (length > activity.itemTypeB) {
            activity.nameInputDialog?.showError(R.string.device_name_outside)
            return
        }

        if (NameChecker.isInvalid(activity.remark)) {
            activity.nameInputDialog?.showError(R.string.device_name_invalid)
            return
        }

        LogUtil.d("nickname:{}", activity.remark)
        scene.dismiss()
        KeyboardUtil.hide(editText!!)
        // The length checks above ran on the untrimmed remark; only the saved value is trimmed.
        activity.presenter?.updateDeviceName(activity.device!!.id, activity.remark.trim())
    }
}
