/*
 * Reacts to edits of the phone field on BindPhoneActivity. An 11-character number is stored in
 * phoneNumber, and the code field is enabled. The resend countdown is restored from a cached send
 * time stored under an encoded key built from that number. Any other length disables the send
 * button and the code field and resets the countdown. Both paths clear the code field at the end.
 */
package app.account.listener

import android.graphics.Typeface
import android.text.Editable
import com.oblenor.feature.account.view.activity.BindPhoneActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.EncodeUtils
import com.oblenor.lib.utils.ResourceUtil
import constants.BaseTextWatcher
import app.support.CacheManager
import app.support.DateUtil
import util.AccountConstants

class BindPhoneNumberWatcher(private val activity: BindPhoneActivity) : BaseTextWatcher() {

    override fun afterTextChanged(editable: Editable) {
        super.afterTextChanged(editable)
        val phoneLengthValid = activity.phoneEditText?.getFormatText()?.length == 11
        if (phoneLengthValid) {
            activity.phoneEditText?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            activity.phoneNumber = activity.phoneEditText?.getFormatText()!!
            // restore the remaining resend countdown stored for this number
            val lastTs = CacheManager.getDefault().getString(EncodeUtils.encode(activity.phoneNumber + AccountConstants.SEND_CODE_KEY_SUFFIX), "")
            if (!ResourceUtil.isEmpty(lastTs)) {
                val now: Long = DateUtil.now()
                val lastRequestTime: Long = lastTs.toLong()
                // The remaining wait is the interval minus the time since the last request. For
                // example, an interval of 60, a last request at 100 and now at 130 give 30.
                val nextTime: Long = AccountConstants.SEND_CODE_INTERVAL - (now - lastRequestTime)
                activity.countdownSeconds = nextTime
                LogUtil.d("interval:{}", activity.countdownSeconds)
                // A value at or below zero means the wait is over. A value above the interval
                // means the stored time lies after now. Both fall back to 0.
                if (activity.countdownSeconds <= 0 || activity.countdownSeconds > AccountConstants.SEND_CODE_INTERVAL) {
                    activity.countdownSeconds = 0
                }
                LogUtil.d("interval:{}", activity.countdownSeconds)
            } else {
                activity.countdownSeconds = 0
            }
            activity.updateResendButton()
            activity.codeEditText?.isEnabled = true
        } else {
            val empty = activity.phoneEditText?.getFormatText()?.isEmpty()
            if (empty!!) {
                // An empty field uses the normal typeface, and a partial number stays bold.
                activity.phoneEditText?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            } else {
                activity.phoneEditText?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            activity.sendCodeButton?.text = ""
            activity.sendCodeButton?.isEnabled = false
            activity.codeEditText?.isEnabled = false
            activity.countdownSeconds = 0
        }
        activity.codeEditText?.setText("")
    }
}
