/*
 * Clickable span that opens the privacy policy web page, titled from the agreement text and drawn
 * in the common blue color without an underline.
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

class PrivacyPolicySpan(private val agreement: String, private val fragment: LoginInputFragment) :
    ClickableSpan() {

    override fun onClick(widget: View) {
        LogUtil.d("隐私协议")
        WebRoutes.webStation().apply {
            // The title is the last six characters, for example indices 14 to 19 of a 20-character
            // text. A text shorter than six characters makes substring throw.
            title = agreement.substring(agreement.length - 6, agreement.length)
            url = "https://statics.vendor.example/web/user-privacy.html"
        }.start(-1, fragment)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ColorUtils.getColor(R.color.common_blue)
        ds.isUnderlineText = false // 去掉下划线

    }
}
