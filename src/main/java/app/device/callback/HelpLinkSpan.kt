/*
 * A clickable text span in the help screen that opens the add-device station and then finishes the
 * help fragment's activity.
 */
package app.device.callback

import android.text.style.ClickableSpan
import android.view.View
import app.routes.DeviceRoutes
import com.oblenor.feature.device.view.fragment.DeviceHelpFragment

class HelpLinkSpan(
    private val fragment: DeviceHelpFragment
) : ClickableSpan() {

    override fun onClick(widget: View) {
        DeviceRoutes.addStation().start(fragment.activity)
        fragment.activity?.finish()
    }
}
