/*
 * Keeps the name step's warning text, input alignment and confirm button in line with the typed
 * nickname. onTextChanged stores the trimmed text. Then afterTextChanged picks the warning, aligns
 * the input, and sets whether confirm is enabled.
 */
package cat

import android.text.Editable
import android.view.Gravity
import android.view.View
import com.oblenor.feature.cat.view.fragment.SetNameFragment
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.support.NameValidator
import constants.BaseTextWatcher

class SetNameTextWatcher(private val fragment : SetNameFragment) : BaseTextWatcher() {
    override fun afterTextChanged(editable: Editable?) {
        super.afterTextChanged(editable)
        // Length is checked first, so an over-long name shows the max-length warning without
        // running the validator. An empty nickname still goes through the validator.
        if (StringUtils.isEmpty(fragment.nickname) || fragment.nickname!!.length <= fragment.maxLength) {
            if (NameValidator.isInvalid(fragment.nickname)) {
                fragment.warnView?.setText(R.string.cat_add_title_invalid)
                fragment.warnView?.visibility = View.VISIBLE
            } else {
                fragment.warnView?.visibility = View.INVISIBLE
            }
        } else {
            fragment.warnView?.setText(R.string.cat_add_title_max)
            fragment.warnView?.visibility = View.VISIBLE
        }
        // Empty input is left-aligned and leaves nickname unchanged.
        if (fragment.nameInput?.text == null || fragment.nameInput?.text!!.isEmpty()) {
            fragment.nameInput?.gravity = Gravity.LEFT
        } else {
            // This overwrites the trimmed nickname with the raw input text. The confirm check
            // below therefore measures the untrimmed length, while the warnings above used the
            // trimmed value.
            fragment.nickname = fragment.nameInput?.text.toString()
            fragment.nameInput?.gravity = Gravity.CENTER
        }
        // Confirm is enabled only for a non-empty nickname of at least minLength with no visible
        // warning. A null warnView counts as no warning. For example, with minLength 2, "ab" and
        // no warning enables it, but "a" does not.
        if (!StringUtils.isEmpty(fragment.nickname) && fragment.nickname!!.length >= fragment.minLength && (fragment.warnView == null || fragment.warnView?.visibility != View.VISIBLE)) {
            fragment.confirmButton?.isEnabled = true
        } else {
            fragment.confirmButton?.isEnabled = false
        }
    }

    /**
     * TextWatcher calls this before afterTextChanged on each edit, so the warning checks see this
     * trimmed nickname.
     */
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(sequence, start, before, count)
        if (count > fragment.maxLength) {
            fragment.nickname = sequence.toString().trim()
        } else {
            fragment.nickname = sequence.toString().trim()
        }
    }
}
