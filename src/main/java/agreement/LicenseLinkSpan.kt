/*
 * A clickable span for the license link: tapping it opens a web page whose title is cut from the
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

class LicenseLinkSpan(private val agreement: String, private val dialog: AgreementDialog) : ClickableSpan() {

  override fun onClick(widget: View) {
    LogUtil.d("用户协议")
    val station = WebRoutes.webStation()
    // The title is the four characters inside the span's last-six range, dropping its first and
    // last; for length 30 that is indices 25 to 28.
    station.title = agreement.substring(agreement.length - 5, agreement.length - 1)
    station.url = "https://statics.petcare.example/web/app-user-license.html"
    station.start(dialog.context)
  }

  override fun updateDrawState(textPaint: TextPaint) {
    super.updateDrawState(textPaint)
    textPaint.color = ColorUtils.getColor(R.color.account_agreement_yellow)
    textPaint.isUnderlineText = true
  }

}
