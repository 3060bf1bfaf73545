/*
 * Finishes the PelraRoConfigActivity when run.
 */
package app.device.listener

import com.oblenor.feature.device.view.activity.PelraRoConfigActivity

public class WidgetConfigFinisher constructor(private val activity: PelraRoConfigActivity, private val code: Int) : Runnable {
    override fun run() {
        // Codes 0 through 4 and any other value all make the same finish call, so the code passed
        // in never changes the result.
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

            3 -> {
                activity.finish()
            }

            4 -> {
                activity.finish()
            }

            else -> {
                activity.finish()
            }
        }
    }
}
