/*
 * Tracks the intro text typed on PersonActivity. onTextChanged stores the trimmed text in
 * inputText. afterTextChanged counts its code points and colours the text red above maxLength and
 * black otherwise.
 */
package app.account.listener

import android.text.Editable
import com.oblenor.feature.account.view.activity.PersonActivity
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R
import constants.BaseTextWatcher

class PersonIntroWatcher(private val activity: PersonActivity) : BaseTextWatcher() {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        if (count > activity.maxLength) {
            activity.inputText = s.toString().trim()
        } else {
            activity.inputText = s.toString().trim()
        }
    }

    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)
        // A null inputText counts as 0.
        var count = 0
        val text = activity.inputText
        if (text != null) {
            // Code points are counted instead of chars, so an emoji stored as a surrogate pair
            // counts once; for example, "ab" plus one emoji gives 3, not 4.
            count = text.codePointCount(0, text.length)
        }
        if (count >= activity.minLength) {
            activity.binding?.confirmButton?.isEnabled = true
            if (count > activity.maxLength) {
                activity.binding?.inputView?.setTextColor(ColorUtils.getColor(R.color.colorRed))
            } else {
                activity.binding?.inputView?.setTextColor(ColorUtils.getColor(R.color.colorBlackText))
            }
        } else {
            activity.binding?.inputView?.setTextColor(ColorUtils.getColor(R.color.colorBlackText))
            activity.binding?.confirmButton?.isEnabled = true
        }
    }
}
