/*
 * Drives the confirm button of a cancel-confirm footer from a checkbox. The checked state combined
 * with a fixed enabled flag picks either the yellow, enabled look or the gray, disabled look.
 */
package accountui

import android.widget.CompoundButton
import com.oblenor.feature.account.view.holder.CancelConfirmFooterHolder
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R

/**
 * 注销确认复选框切换监听器
 *
 * 用于切换确认按钮的启用状态
 */
class CancelToggleListener(
    val enabled: Boolean,
    val footerHolder: CancelConfirmFooterHolder
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val holder = footerHolder
        val confirmButton = holder.confirmButton
        // Both conditions must hold, so with enabled set to false, checking the box still leaves
        // the button gray and disabled.
        if (isChecked && enabled) {
            confirmButton.setBackgroundResource(R.drawable.release_btn_yellew_bg)
            confirmButton.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
            confirmButton.setEnabled(true)
        } else {
            confirmButton.setBackgroundResource(R.drawable.release_btn_gray_bg)
            confirmButton.setTextColor(ColorUtils.getColor(R.color.common_gray))
            confirmButton.setEnabled(false)
        }
    }
}
