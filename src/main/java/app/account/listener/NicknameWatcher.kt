/*
 * Validates the nickname typed on PersonNicknameActivity. onTextChanged stores the trimmed text in
 * the activity's nickname. afterTextChanged shows a warning when the text is longer than maxLength
 * or fails TextChecker. It enables confirm only when the text has at least minLength characters
 * and no warning is visible.
 */
package app.account.listener

import android.text.Editable
import android.view.View
import com.oblenor.feature.account.view.activity.PersonNicknameActivity
import com.oblenor.lib.utils.ResourceUtil
import com.oblenor.melvilia.R
import constants.BaseTextWatcher
import app.support.TextChecker

class NicknameWatcher(private val activity: PersonNicknameActivity) : BaseTextWatcher() {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        if (count > activity.maxLength) {
            activity.nickname = s.toString().trim()
        } else {
            activity.nickname = s.toString().trim()
        }
    }

    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)
        // Length is checked first, so a name that is too long shows the length warning even if it
        // is also invalid.
        if (!ResourceUtil.isEmpty(activity.nickname) && activity.nickname?.length!! > activity.maxLength) {
            activity.warnText?.setText(R.string.account_nickname_add_title_outside)
            activity.warnText?.visibility = View.VISIBLE
        } else if (TextChecker.isInvalid(activity.nickname)) {
            activity.warnText?.setText(R.string.account_nickname_add_title_invalid)
            activity.warnText?.visibility = View.VISIBLE
        } else {
            activity.warnText?.visibility = View.INVISIBLE
        }
        if (null != activity.nicknameEdit?.text && activity.nicknameEdit?.text?.length!! > 0) {
            // This replaces the trimmed value with the raw field text, so the minLength check
            // below also counts leading and trailing spaces.
            activity.nickname = activity.nicknameEdit?.text.toString()
        }
        if (!ResourceUtil.isEmpty(activity.nickname) && activity.nickname?.length!! >= activity.minLength && activity.warnText?.visibility != View.VISIBLE) {
            activity.confirmButton?.isEnabled = true

        } else {
            activity.confirmButton?.isEnabled = false
        }
    }
}
