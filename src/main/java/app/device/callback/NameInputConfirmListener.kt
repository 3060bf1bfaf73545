/*
 * Checks a device name typed in the home screen's edit dialog and renames the selected device once
 * it passes. The checks run in order: too short, too long, then rejected by NameValidator. Only
 * the first failure is shown, and the dialog stays open. A valid name closes the dialog, hides the
 * keyboard and goes to the repository's updateName, with HomeNameUpdateObserver receiving the
 * result.
 */
package app.device.callback

import app.device.subscriber.HomeNameUpdateObserver
import app.support.NameValidator
import com.oblenor.common.widget.CleanableEditText
import com.oblenor.feature.device.presenter.HomePresenter
import com.oblenor.feature.device.view.fragment.DeviceHomeFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.melvilia.R
import device.dialog.EditTextDialog
import device.dialog.SceneSelectListener

internal class NameInputConfirmListener(
    private val view: DeviceHomeFragment,
    private val dialog: EditTextDialog
) : SceneSelectListener {

    override fun onSceneSelected(dialog: EditTextDialog, nameView: CleanableEditText?) {
        val name: String? = nameView?.text?.toString()
        // Counts code points rather than chars, so an emoji stored as a surrogate pair counts as
        // 1; a null name counts as 0.
        val length: Int = name?.codePointCount(0, name.length) ?: 0
        when {
            // The minimum and maximum lengths come from the fragment's spanCount and itemSpacing
            // values.
            length < view.spanCount -> {
                this.dialog.showError(R.string.device_name_min)
            }

            length > view.itemSpacing -> {
                this.dialog.showError(R.string.device_name_outside)
            }

            NameValidator.isInvalid(name) -> {
                this.dialog.showError(R.string.device_name_invalid)
            }

            else -> {
                dialog.dismiss()
                KeyboardUtil.hideKeyboardFromView(nameView!!)
                val presenter: HomePresenter = view.presenter
                // Throws if no device is selected at the moment of confirming.
                updateName(presenter, view.selectDevice?.getId()!!, name!!)
            }
        }
    }

    /** 修改设备名称 */
    private fun updateName(
        presenter: HomePresenter,
        deviceId: Long,
        name: String
    ) {
        // Trimming happens only here, after the length checks, so surrounding spaces count toward
        // the limits; for example, " ab " is measured as 4.
        val finalName: String = name.trim()
        LogUtil.d("updateName deviceId:{} name:{}", deviceId, finalName)
        val controller = presenter.deviceRepository
        controller.updateName(deviceId, finalName).subscribe(
            HomeNameUpdateObserver(presenter, finalName, controller) as io.reactivex.Observer<Any?>
        )
    }
}
