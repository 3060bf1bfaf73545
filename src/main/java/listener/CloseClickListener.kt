/*
 * Click handler shared by a dialog's buttons. It opens a route first when the clicked view carries
 * one, and always dismisses the dialog afterwards.
 */
package listener

import android.app.Dialog
import android.view.View
import app.routes.RouteResolver
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityUtil
import com.oblenor.melvilia.R

/**
 * Closes a dialog from one of its buttons; a button that carries a route in its id_view_data tag
 * (a jump link) opens that route first.
 */
class CloseClickListener(private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val route = view.getTag(R.id.id_view_data)
        // kind is only logged and does not change behaviour.
        LogUtil.d("kind:{} route:{}", kind, route)
        if (route is String && route.isNotEmpty()) {
            // The route resolves against the current top activity; a route that resolves to null
            // opens nothing, yet the dialog still closes.
            RouteResolver.toStation(route)?.start(ActivityUtil.getTopActivity())
        }
        dialog.dismiss()
    }
}
