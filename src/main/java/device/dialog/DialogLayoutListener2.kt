package device.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.oblenor.lib.utils.DensityUtil

/**
 * On the first layout pass after show the switch dialog is pinned to the top at full width, with
 * height capped at 387dp; the listener then removes itself.
 */
class DialogLayoutListener2(private val dialog: DeviceSwitchDialog) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        v.removeOnLayoutChangeListener(this)
        // Throws if the dialog has no window or decor view; only called from a listener on that
        // decor view.
        val currentHeight = dialog.window?.decorView?.height!!
        val attributes = dialog.window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.gravity = Gravity.TOP
        val maxHeight = DensityUtil.dpToPx(387f)
        if (currentHeight > maxHeight) {
            // Height is set only above the cap, so a shorter dialog keeps its own height.
            attributes?.height = maxHeight
        }
        dialog.window?.attributes = attributes
    }
}
