/*
 * Applies the same one-character-per-box rule to the phone verification boxes held in
 * VerifyPhoneFragment.codeInputs. onTextChanged captures the inserted character, and
 * afterTextChanged trims the box to it and sends focus to the next box. In the last box's watcher
 * it also builds the code and sets the confirm button's enabled state. afterTextChanged
 * dereferences codeInputs with !!, so that list has to exist by then.
 */
package app.account.dialog

import android.text.Editable
import android.view.View
import android.widget.EditText
import com.oblenor.feature.account.view.fragment.VerifyPhoneFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.lib.utils.StringUtils
import constants.BaseTextWatcher

open class PhoneCodeWatcher(protected val fragment: VerifyPhoneFragment, private val editText: EditText, private val index: Int) : BaseTextWatcher() {
    /**
     * This is the character that the edit in progress inserted. It stays null after a pure
     * deletion, and beforeTextChanged clears it at the start of each change.
     */
    private var lastText: CharSequence? = null
    override fun afterTextChanged(editable: Editable) {
        LogUtil.d("afterTextChanged:{} changeText:{} index:{}", editable, lastText, index)
        val nextIndex = index + 1
        val nextView: View? = if (fragment.codeInputs != null && nextIndex < fragment.codeInputs!!.size) fragment.codeInputs?.get(nextIndex) else null

        // 判断是否有改变的内容，有则需要回滚成一位数字
        if (lastText != null) {
            val amountEditText: EditText = editText
            // Detaching the watcher around setText stops the rollback from re-entering this
            // watcher and looping.
            amountEditText.removeTextChangedListener(this)
            amountEditText.setText(lastText)
            amountEditText.addTextChangedListener(this)

            // 光标移动至下个EditText
            if (nextView != null) {
                nextView.requestFocus()
                KeyboardUtil.showKeyboard(nextView)
            }
        }
        // A complete code is checked for only when this watcher belongs to the final box in
        // codeInputs.
        if (nextIndex == fragment.codeInputs!!.size) {
            // 判断每个都有输入值,则拼接成code
            if (fragment.codeInputs?.all { e -> e.length() != 0 } == true) {
                if (fragment.activity != null) {
                    var code = ""
                    for (e in fragment.codeInputs!!) {
                        val c: CharSequence? = e.text
                        if (c != null && c.isNotEmpty()) {
                            if (c.length > 1) {
                                e.setText(c.subSequence(0, 0))
                            }
                            code += c
                        } else {
                            break
                        }
                    }
                    LogUtil.d("code:{}", code)

                    // 回滚成一位数字，则光标还要跳至数字后一位
                    if (fragment.codeInputs != null && index + 1 == fragment.codeInputs?.size && lastText != null) {
                        // The caret is placed right after the kept character once the last box has
                        // been rolled back.
                        fragment.codeInputs!![index].setSelection(lastText?.length!!)
                    }

                    // 已经输入完成，则启用确认按钮
                    if (fragment.codeInputs != null && StringUtils.length(code) == fragment.codeInputs?.size && fragment.phoneNumber != null) {
                        LogUtil.d("满足条件，请求登录/注册:{}", code)
                        if (fragment.confirmButton == null) {
                            return
                        }
                        fragment.confirmButton?.setEnabled(true)
                    } else {
                        if (fragment.confirmButton == null) {
                            return
                        }
                        fragment.confirmButton?.setEnabled(false)
                    }
                }
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        super.beforeTextChanged(charSequence, start, count, after)
        lastText = null
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(charSequence, start, before, count)
        // Only the character at start is kept. A box holding "5" that receives "2" becomes "52"
        // with start 1, so lastText is "2". A removal has count 0, so the box is not trimmed.
        if (count > 0) {
            // 在start的地方输入了以为，修改截取字符串
            lastText = charSequence?.subSequence(start, start + 1)
        }
    }

}
