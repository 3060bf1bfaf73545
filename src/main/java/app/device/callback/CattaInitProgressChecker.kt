/*
 * Calls startProgress on the init fragment, but only while the fragment is visible and its
 * progress view's id_data tag is true.
 */
package app.device.callback

import com.oblenor.feature.device.view.fragment.DeviceGuideCattaInitFragment
import com.oblenor.melvilia.R

class CattaInitProgressChecker(private val fragment: DeviceGuideCattaInitFragment) :
    Function0<Unit> {

    override fun invoke() {
        if (fragment.visibleToUser) {
            // Comparing to true treats a missing or non-Boolean tag as false.
            if (fragment.progressInit.getTag(R.id.id_data) == true) {
                fragment.startProgress()
            }
        }
    }

}
