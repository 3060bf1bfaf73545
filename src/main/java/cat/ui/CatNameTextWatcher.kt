/*
 * Checks the nickname after each edit and stores the trimmed text on the activity whether it is
 * valid or not. The result toggles the confirm button of the dialog, if one is showing.
 */
package cat.ui

import android.text.Editable
import app.support.TextChecker
import com.oblenor.feature.cat.view.activity.CatSettingsActivity
import constants.BaseTextWatcher

/**
 * Nickname dialog of the cat settings: save is enabled only for a valid nickname of 2 to 10
 * characters.
 */
class CatNameTextWatcher(private val activity: CatSettingsActivity) : BaseTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)
        val nickname = s?.toString()?.trim() ?: ""
        activity.nickname = nickname
        // Length counts UTF-16 chars after trimming: "  Mo " becomes "Mo" (2) and passes the
        // length check. Null text becomes empty and fails.
        val valid = nickname.length in MIN_LENGTH..MAX_LENGTH && !TextChecker.isInvalid(nickname)
        activity.nicknameDialog?.confirmButton?.isEnabled = valid
    }

    companion object {
        const val MIN_LENGTH = 2
        const val MAX_LENGTH = 10
    }
}
