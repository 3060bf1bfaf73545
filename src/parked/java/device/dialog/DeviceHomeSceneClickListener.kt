package device.dialog

import android.view.View
import com.oblenor.melvilia.R

/**
 * mode 0 is confirm: the entered scene name rides on the button's id_view_data tag to the
 * dialog's listener, then the dialog closes. Any other mode only closes.
 */
class DeviceHomeSceneClickListener(private val dialog: HomeSceneDialog, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (mode == 0) {
            v.setTag(R.id.id_view_data, dialog.sceneName)
            dialog.listener?.onClick(v)
        }
        dialog.dismiss()
    }
}
