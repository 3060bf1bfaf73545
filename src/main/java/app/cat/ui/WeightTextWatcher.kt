/*
 * Checks the weight field of CatInputWeightDialog as the user types. onTextChanged copies the text
 * into dialog.weightText, and afterTextChanged reads that copy to toggle the warning and the
 * confirm button. For input that breaks the rules, it drops the last typed character instead.
 * Dropping a character calls setText, which triggers this watcher again on the shorter text.
 */
package app.cat.ui

import android.text.Editable
import android.view.View
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import constants.BaseTextWatcher

class WeightTextWatcher(dialog: CatInputWeightDialog) : BaseTextWatcher() {
    private val dialog: CatInputWeightDialog

    init {
        this.dialog = dialog
    }

    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)

        if (StringUtils.isEmpty(dialog!!.weightText)) {
            dialog!!.warnView?.setVisibility(View.INVISIBLE)
            dialog!!.confirmButton?.setEnabled(false)

            return
        }
        // Counts digits after the decimal point: "4.25" gives 2. A leading dot such as ".5" leaves
        // it at 0.
        var digitIndex = 0

        if (dialog!!.weightText.indexOf(".") > 0) {
            digitIndex = dialog!!.weightText.length - 1 - dialog!!.weightText.indexOf(".")

        }
        // Unparsable text counts as 0 and falls into the disabled branch below.
        val fWeight = (dialog!!.weightText.toFloatOrNull() ?: 0f) * 1000
        if (fWeight > 0) {

            val maxWeight = dialog!!.maxWeight
            // With exactly one decimal, the value is checked against maxWeight: "23.5" gives 23500
            // > 23000, so the warning shows and confirm is disabled.
            if (digitIndex == 1) {
                if (fWeight > maxWeight) {
                    dialog!!.warnView?.setText(R.string.cat_weight_dialog_warn)
                    dialog!!.warnView?.setVisibility(View.VISIBLE)
                    dialog!!.confirmButton?.setEnabled(false)
                } else {
                    dialog!!.warnView?.setVisibility(View.INVISIBLE)
                    dialog!!.confirmButton?.setEnabled(true)
                }
            } else if (digitIndex > 1) {
                // More than one decimal drops the last character ("4.25" becomes "4.2") and moves
                // the cursor to the end.
                dialog!!.weightInput?.setText(dialog!!.weightText.subSequence(0, dialog!!.weightText.length - 1))
                dialog!!.weightInput?.setSelection(dialog!!.weightInput!!.getText().length)
            } else if (fWeight > maxWeight) {
                // An integer over the limit warns if it has at most 3 characters ("100" gives
                // 100000). A longer one is trimmed ("1000" becomes "100"), and the re-run then
                // warns.
                if (dialog!!.weightText.length <= 3) {
                    dialog!!.warnView?.setText(R.string.cat_weight_dialog_warn)
                    dialog!!.warnView?.setVisibility(View.VISIBLE)
                    dialog!!.confirmButton?.setEnabled(false)
                } else {
                    dialog!!.weightInput?.setText(dialog!!.weightText.subSequence(0, dialog!!.weightText.length - 1))
                    dialog!!.weightInput?.setSelection(dialog!!.weightInput!!.getText().length)
                }
            } else {
                dialog!!.warnView?.setVisibility(View.INVISIBLE)
                dialog!!.confirmButton?.setEnabled(true)
            }
        } else {

            dialog!!.warnView?.setVisibility(View.INVISIBLE)
            dialog!!.confirmButton?.setEnabled(false)

        }

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)

        // Runs before afterTextChanged for the same edit, so weightText is current when it is
        // checked.
        dialog!!.weightText = s.toString()
    }

}
