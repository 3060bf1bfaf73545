/*
 * Handles a tap on one entry of the image source dialog; the dialog is dismissed first in every
 * case.
 */
package callbacks

import android.app.Dialog
import app.support.MediaPicker
import com.oblenor.feature.settings.view.fragment.ProductSendFragment
import com.oblenor.lib.ui.widget.dialog.OnDialogClickListener

/**
 * The feedback form's add-image choices: action 0 takes a photo, any other picks from the album
 * once storage permission is granted.
 */
class PhotoDialogClickListener(
    private val fragment: ProductSendFragment,
    private val action: Int,
) : OnDialogClickListener {
    override fun onClick(dialog: Dialog) {
        dialog.dismiss()
        when (action) {
            0 -> fragment.openPicker()
            else -> {
                if (!fragment.hasStoragePermissions()) {
                    // The tap ends here and the picker is not opened.
                    fragment.requestStoragePermission()
                } else {
                    // The last entry is the add slot, not a picked image.
                    MediaPicker().pickForFragment(
                        fragment,
                        fragment.maxImageCount - (fragment.imageItems.size - 1),
                        PickerCallback(fragment)
                    )
                }
            }
        }
    }
}
