/*
 * Runs a deferred close of the settings screen. Action 0 only finishes the activity. Any other
 * value first tells CatInfoChangeEvent listeners that a cat was deleted and sets RESULT_OK, then
 * finishes.
 */
package cat.ui

import android.app.Activity
import com.oblenor.common.event.CatInfoChangeEvent
import com.oblenor.feature.cat.view.activity.CatSettingsActivity
import com.oblenor.lib.eventbus.EventBus

class CatSettingsRunnable(private val activity: CatSettingsActivity, private val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 ->
                activity.finish()
            else -> {
                EventBus.get(CatInfoChangeEvent::class.java).onDelCatCallback()
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }
    }
}
