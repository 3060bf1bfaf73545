/*
 * A clickable span for the privacy link: tapping it opens a web page whose title is cut from the
 * agreement text, and it is drawn yellow and underlined.
 */
package agreement

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.routes.WebRoutes
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R

class PrivacyLinkSpan(private val agreement: String, private val dialog: AgreementDialog) : ClickableSpan() {

  override fun onClick(widget: View) {
    LogUtil.d("隐私协议")
    val station = WebRoutes.webStation()
    // The title is the four characters inside the span's range from length-13 to length-7,
    // dropping its first and last; for length 30 that is indices 18 to 21.
    station.title = agreement.substring(agreement.length - 12, agreement.length - 8)
    station.url = "https://statics.petcare.example/web/app-user-privacy.html"
    station.start(dialog.context)
  }

  override fun updateDrawState(textPaint: TextPaint) {
    super.updateDrawState(textPaint)
    textPaint.color = ColorUtils.getColor(R.color.account_agreement_yellow)
    textPaint.isUnderlineText = true
  }

}
