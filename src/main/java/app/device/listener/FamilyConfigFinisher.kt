/*
 * Finishes the PelraRoFamilyConfigActivity when run.
 */
package app.device.listener

import com.oblenor.feature.device.view.activity.PelraRoFamilyConfigActivity

public class FamilyConfigFinisher constructor(private val activity: PelraRoFamilyConfigActivity, private val code: Int) : Runnable {
    override fun run() {
        // Codes 0, 1, 2 and any other value all make the same finish call, so code never changes
        // the outcome.
        when (code) {
            0 -> {
                activity.finish()
            }

            1 -> {
                activity.finish()
            }

            2 -> {
                activity.finish()
            }

            else -> {
                activity.finish()
            }
        }
    }
}
