/*
 * Makes part of the DeviceRemindDialog text a link: a tap opens the feedback station route with
 * the dialog's context, and the text is drawn blue and underlined.
 */
package device.dialog

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.routes.FeedbackRoutes
import com.oblenor.feature.device.view.dialog.DeviceRemindDialog
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R

class DeviceRemindLinkSpan(val dialog: DeviceRemindDialog) : ClickableSpan() {

    override fun onClick(view: View) {
        FeedbackRoutes.feedbackStation().start(dialog.context)
    }

    override fun updateDrawState(paint: TextPaint) {
        // The super call applies the default link styling first, and the lines below then override
        // the color.
        super.updateDrawState(paint)
        paint.color = ColorUtils.getColor(R.color.common_blue)
        paint.isUnderlineText = true
    }
}
