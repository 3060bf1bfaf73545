/*
 * Handles the two items of the screenshot picker's action dialog: kind 0 takes a photo, and any
 * other kind picks images from the album. Both act only when the owner dialog's activity is a
 * SettingSuggestReplyActivity. The ImageCapture, MediaPicker and PermissionDialog are created
 * lazily and cached on the owner, so later clicks reuse them.
 */
package app.feedback.ui2

import android.app.Dialog
import app.support.ImageCapture
import app.support.MediaPicker
import app.dialog.PermissionDialog
import com.oblenor.feature.settings.view.activity.SettingSuggestReplyActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.OnDialogClickListener
import com.oblenor.melvilia.R

class DialogActionListener(val owner: ScreenshotPickerDialog, private val kind: Int) :
    OnDialogClickListener {
    override fun onClick(dialog: Dialog) {
        when (kind) {
            0 -> {
                // 拍照
                dialog.dismiss()
                LogUtil.d("toPickerPage")
                if (owner.imageCapture == null) {
                    owner.imageCapture = ImageCapture()
                }
                // For an owner activity of any other type nothing further happens, though the
                // action dialog has already been dismissed.
                if (owner.ownerActivity is SettingSuggestReplyActivity) {
                    owner.imageCapture?.apply {
                        val feedbackActivity =
                            owner.ownerActivity as SettingSuggestReplyActivity
                        takePhotoInActivity(feedbackActivity, ScreenshotCallback(owner))
                    }
                }
            }
            else -> {
                dialog.dismiss()
                // Without storage permission, the album path stops after showing a non-cancelable
                // permission dialog, and no picker is opened.
                if (!owner.hasStoragePermission()) {
                    if (!owner.hasStoragePermission()) {
                        val listener = PermissionDialogListener()
                        if (owner.permissionDialog == null) {
                            owner.permissionDialog = PermissionDialog(owner.context)
                        }
                        owner.permissionDialog
                            ?.setTitle(R.string.common_permission_content_album)
                        owner.permissionDialog?.listener = listener
                        owner.permissionDialog?.setCancelable(false)
                        owner.permissionDialog?.show()
                    }
                    return
                }
                if (owner.mediaPicker == null) {
                    owner.mediaPicker = MediaPicker()
                }
                if (owner.ownerActivity is SettingSuggestReplyActivity) {
                    owner.mediaPicker
                        ?.apply {
                            val activity = owner.ownerActivity as SettingSuggestReplyActivity
                            // One list entry is left out of the count, in line with the empty
                            // PendingImage slot kept in the list. For example, maxImageCount 3
                            // with 2 entries gives size 1, so 2 more images may be picked.
                            val size: Int = owner.imageList.size - 1
                            val maxCount = owner.maxImageCount - size
                            pickForActivity(
                                activity,
                                maxCount,
                                ImagePickCallback(owner)
                            )
                        }
                }
            }
        }
    }
}
