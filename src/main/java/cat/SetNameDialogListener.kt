/*
 * Dismisses the clicked dialog, then posts a SetNameDelayedAction to the main handler. Kind 0
 * leads to a picture, any other kind to the album.
 */
package cat

import android.app.Dialog
import app.support.AppInfo
import com.oblenor.feature.cat.view.fragment.SetNameFragment
import com.oblenor.lib.ui.widget.dialog.OnDialogClickListener

class SetNameDialogListener(private val fragment : SetNameFragment, private val kind: Int) : OnDialogClickListener {
    override fun onClick(dialog: Dialog) {
        if (kind == 0){
            dialog.dismiss()
            // Posting instead of calling directly lets the action run on a later main-thread turn,
            // after the dismissal.
            AppInfo.getMainHandler().post(SetNameDelayedAction(fragment,0))
        } else {
            dialog.dismiss()
            AppInfo.getMainHandler().post(SetNameDelayedAction(fragment,1))
        }
    }
}
