/*
 * Checks the weight field on every edit and copies the trimmed text to the activity even when it
 * is not a valid number.
 */
package cat.ui

import android.text.Editable
import android.view.View
import com.oblenor.feature.cat.view.activity.CatWeightActivity
import com.oblenor.melvilia.R
import constants.BaseTextWatcher

/**
 * Keeps the typed weight (kilograms) on the activity; confirm is enabled only for a number above 0
 * and up to maxWeight grams, otherwise the warning shows.
 */
class CatWeightTextWatcher(private val activity: CatWeightActivity) : BaseTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)
        val text = s?.toString()?.trim() ?: ""
        activity.weight = text
        val kilograms = text.toFloatOrNull()
        // Kilograms are compared with grams: with maxWeight 5000, "5" passes and "5.2" fails, as
        // do "0", "-1" and "abc".
        val valid = kilograms != null && kilograms > 0f && kilograms * 1000 <= activity.maxWeight
        // Empty text hides the warning, but valid stays false, so confirm is still disabled.
        if (text.isEmpty() || valid) {
            activity.warnView?.visibility = View.INVISIBLE
        } else {
            activity.warnView?.setText(R.string.cat_weight_dialog_warn)
            activity.warnView?.visibility = View.VISIBLE
        }
        activity.confirmButton?.isEnabled = valid
    }
}
