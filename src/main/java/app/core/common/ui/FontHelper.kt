/*
 * Stateless helper that Java can call as a static method.
 */
package app.core.common.ui

import android.graphics.Typeface
import android.widget.TextView

/**
 * Gives number and price labels the app's figure font: the view's own typeface in bold.
 */
object FontHelper {

    /**
     * A view that is missing from the layout (null) is skipped.
     */
    @JvmStatic
    fun applyFont(textView: TextView?) {
        textView ?: return
        // Passing the view's current typeface keeps its family and adds only the bold style, so a
        // second call changes nothing more.
        textView.setTypeface(textView.typeface, Typeface.BOLD)
    }
}
