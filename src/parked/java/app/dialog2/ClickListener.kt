package app.dialog2

import android.view.View

/**
 * Hands the ad dialog's view clicks to the dialog itself.
 */
class ClickListener(private val dialog: AdsDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.onClick(v)
    }
}
