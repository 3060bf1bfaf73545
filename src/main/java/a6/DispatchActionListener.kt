/*
 * A click dismisses the owning dialog only when the listener was built with kind 8; any other kind
 * ignores the click.
 */
package a6

import android.view.View
import com.oblenor.feature.settings.view.dialog.SuggestReplyDialog

/**
 * Click listener of the reply dialog's own controls; kind 8 is the close button.
 */
class DispatchActionListener(val owner: SuggestReplyDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 8) {
            owner.dismiss()
        }
    }
}
