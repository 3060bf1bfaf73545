/*
 * Checks the nickname typed on the nickname screen and keeps the warning text and the confirm
 * button in step with it. onTextChanged first stores the trimmed text in activity.nickname.
 * afterTextChanged then shows a too-long or invalid warning, or hides it. When the field is
 * non-empty, it copies the untrimmed field text back into nickname. It enables the confirm button
 * only when nickname is non-empty, at least minLength long and no warning is visible.
 */
package cat.ui

import android.text.Editable
import android.view.View
import app.support.TextChecker
import com.oblenor.feature.cat.view.activity.CatNicknameActivity
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import constants.BaseTextWatcher

class CatNicknameWatcher(val activity: CatNicknameActivity) : BaseTextWatcher() {

    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)

        // This checks the trimmed value from onTextChanged: with maxLength 10, an 11-character
        // name shows the max-length warning.
        if (!StringUtils.isEmpty(activity.nickname) && activity.nickname!!.length > activity.maxLength) {
             activity.warnView?.setText(R.string.cat_add_title_max)
             activity.warnView?.visibility = View.VISIBLE
        } else {
            //刷新输入框提示
            if (TextChecker.isInvalid(activity.nickname)) {
                activity.warnView?.setText(R.string.cat_add_title_invalid)
                activity.warnView?.visibility = View.VISIBLE
            } else {
                activity.warnView?.visibility = View.INVISIBLE
            }
        }

        if (activity.nicknameInput?.getText() != null && activity.nicknameInput?.getText()!!.length > 0) {
             activity.nickname = activity.nicknameInput?.getText().toString()
        }

        //更新确认按钮状态
        val result = !StringUtils.isEmpty(activity.nickname)
                && activity.nickname!!.length >= activity.minLength
                && !(activity.warnView != null && activity.warnView?.visibility == View.VISIBLE)
       // The button state reads the warning visibility set above, so the warning block must run
       // first.
       activity.confirmButton?.setEnabled(result)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        if (count > activity.maxLength) {
             activity.nickname = s.toString().trim()
        } else {
             activity.nickname = s.toString().trim()
        }
    }
}
