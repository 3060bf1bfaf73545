package app.dialog2

/**
 * Closes the ad dialog when its countdown runs out, if it is still showing.
 */
class DismissTask(private val dialog: AdsDialog) : Runnable {
    override fun run() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
