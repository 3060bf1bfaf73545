/*
 * Clickable span that opens the user license web page, styled the same way as the privacy span:
 * common blue with no underline.
 */
package app.account.dialog

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.oblenor.feature.account.view.fragment.LoginInputFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R
import app.routes.WebRoutes

class UserAgreementSpan(private val agreement: String, private val fragment: LoginInputFragment) :
    ClickableSpan() {

    override fun onClick(widget: View) {
        LogUtil.d("用户协议")
        WebRoutes.webStation().apply {
            // Takes the six characters that end seven before the end, for example indices 7 to 12
            // of a 20-character text. This leaves one character before the six read by
            // PrivacyPolicySpan, and the text needs at least 13 characters.
            title = agreement.substring(agreement.length - 13, agreement.length - 7)
            url = "https://statics.vendor.example/web/user-license.html"
        }.start(-1, fragment)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ColorUtils.getColor(R.color.common_blue)
        ds.isUnderlineText = false // 去掉下划线
    }
}
