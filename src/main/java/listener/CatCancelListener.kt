/*
 * Closes the whole settings activity from a dialog button, regardless of which button was pressed
 * or of the dialog itself.
 */
package listener

import android.content.DialogInterface
import com.oblenor.feature.cat.view.activity.CatSettingsActivity

/**
 * "Do not use" in the dialog shown after a cat is added: the screen closes with its result set.
 */
class CatCancelListener(private val activity: CatSettingsActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.finish()
    }
}
