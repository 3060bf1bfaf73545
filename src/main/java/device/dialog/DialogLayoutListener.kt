/*
 * Shrinks a device dialog's scrolling content, on each layout change, when the content plus fixed
 * margins would exceed a cap. kind 0 treats group as a DeviceListDialog capped at 390, and any
 * other kind treats it as a DeviceSwitchViewDialog capped at 446. Both caps and margins go through
 * DensityUtil.dp2px. The new height leaves room for the footer or add button below the content.
 */
package device.dialog

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblenor.feature.device.view.dialog.DeviceListDialog
import com.oblenor.feature.device.view.dialog.DeviceSwitchViewDialog
import com.oblenor.lib.utils.DensityUtil

class DialogLayoutListener(private val group: ViewGroup, private val kind: Int) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {

        // caps the content height so the dialog does not exceed its maximum height
        when (kind) {
            0 -> {
                // The cast throws if group is not a DeviceListDialog, so kind must match the
                // dialog type.
                val dialog = group as DeviceListDialog

                val maxHeight = DensityUtil.dp2px(390f)

                val contentHeight = dialog.contentView?.height?.plus(DensityUtil.dp2px(50f))?.plus(DensityUtil.dp2px(40f))

                if (contentHeight != null) {
                    if (contentHeight > maxHeight) {
                        // The content view must sit in a ConstraintLayout, or this cast throws.
                        val tempLayoutParams = dialog.contentView?.layoutParams as ConstraintLayout.LayoutParams
                        // Example, in the units given to dp2px: content of 320 gives 320 + 50 + 40
                        // = 410, which is above 390. With a 60 footer the new height is 390 - 60 -
                        // 40 = 290. A null footer counts as 0.
                        tempLayoutParams.height = maxHeight - (dialog.footerView?.height ?: 0) - DensityUtil.dp2px(40f)
                        tempLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        dialog.contentView?.layoutParams = tempLayoutParams
                    }
                }
            }
            else -> {
                val dialog = group as DeviceSwitchViewDialog
                val maxHeight = DensityUtil.dp2px(446f)

                // Same check with a 446 cap. A recyclerView of 380 gives 470, so with a 50 add
                // button the height becomes 446 - 50 - 40 = 356.
                val contentHeight = dialog.recyclerView?.height?.plus(DensityUtil.dp2px(50f))?.plus(DensityUtil.dp2px(40f))

                if (contentHeight != null) {
                    if (contentHeight > maxHeight) {
                        val tempLayoutParams = dialog.recyclerView?.layoutParams
                        tempLayoutParams?.height = maxHeight - (dialog.addButton?.height ?: 0) - DensityUtil.dp2px(40f)
                        tempLayoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                        dialog.recyclerView?.layoutParams = tempLayoutParams
                    }
                }
            }
        }
    }
}
