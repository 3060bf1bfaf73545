/*
 * Handles a tap on a feedback-screen dialog button. The dialog is always dismissed first. Action 0
 * opens the picker page. Any other action asks for storage permission if it is missing, or else
 * picks images through a MediaPicker created on first use, with results going to a
 * FeedbackFileCallback.
 */
package app.settings.feedback

import android.app.Dialog
import com.oblenor.feature.settings.view.activity.SettingsFeedbackActivity
import com.oblenor.lib.ui.widget.dialog.OnDialogClickListener
import app.support.MediaPicker

class DialogClickListener(
    private val activity: SettingsFeedbackActivity,
    private val action: Int,
) : OnDialogClickListener {
    override fun onClick(dialog: Dialog) {
        with(activity) {
            dialog.dismiss()
            when (action) {
                0 -> {
                    openPickerPage()
                }
                else -> {
                    // Without permission, this tap only makes the request and opens no picker.
                    // Example of the count: with maxImageCount 6 and three entries in the list, 6
                    // - 2 = 4 more images may be picked.
                    if (!hasStoragePermission()) {
                        requestAlbumPermission()
                    } else {
                        if (mediaHelper == null) {
                            mediaHelper = MediaPicker()
                        }

                        // the last list entry is the "add" placeholder, not a picked image
                        mediaHelper?.pickForActivity(
                            this,
                            maxImageCount - (imageList.size - 1),
                            FeedbackFileCallback(this)
                        )
                    }
                }
            }
        }
    }
}
