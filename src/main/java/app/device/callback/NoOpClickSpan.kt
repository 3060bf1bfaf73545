/*
 * A ClickableSpan whose onClick is empty, so tapping its text does nothing.
 */
package app.device.callback

import android.text.style.ClickableSpan
import android.view.View

class NoOpClickSpan : ClickableSpan() {

    override fun onClick(widget: View) {
    }
}
