/*
 * Shows a non-cancelable agreement dialog whose detail text holds two clickable spans that open
 * the privacy and license pages. Confirm publishes the privacy-accepted and public-IP update
 * events, then closes. Exit closes the dialog, finishes all activities and posts a maintenance
 * task to the main handler.
 */
package agreement

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.events.AppMaintenanceTask
import app.support.AppInfo
import com.oblenor.common.event.ProfileUpdateEvent
import com.oblenor.common.event.UpdatePrivacyEvent
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog2
import com.oblenor.lib.utils.ActivityUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class AgreementDialog : BaseDialog2, View.OnClickListener {

  companion object {
    const val DEFAULT_STATE = 0
  }
  constructor(context: Context) : super(context, R.style.CustomDialog)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    LogUtil.d("onCreate")
    setContentView(R.layout.account_dialog_agreement)
    setCancelable(false)
    findViewById<View>(R.id.btn_confirm).setOnClickListener(this)
    findViewById<View>(R.id.tv_exit).setOnClickListener(this)
    val tvDetail: TextView = findViewById<View>(R.id.tv_detail) as TextView
    tvDetail.setOnClickListener(this)
    val agreement: String = StringUtils.getString(R.string.account_agreement_detail, null)
    val string: SpannableString = SpannableString(agreement)
    // The string needs at least 13 characters: the privacy span covers the six characters ending
    // seven from the end, and the license span covers the last six. For a 30-character string
    // these are indices 17 to 22 and 24 to 29.
    string.setSpan(PrivacyLinkSpan(agreement, this), agreement.length - 13, agreement.length - 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    string.setSpan(LicenseLinkSpan(agreement, this), agreement.length - 6, agreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    tvDetail.text = string
    // LinkMovementMethod routes taps to the spans, and the transparent highlight hides the press
    // background it draws.
    tvDetail.highlightColor = ColorUtils.getColor(R.color.colorTransparent)
    tvDetail.movementMethod = LinkMovementMethod.getInstance()
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    // Together with setCancelable(false), swallowing back leaves the two buttons as the dialog's
    // only exits.
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      return true
    }
    return super.onKeyDown(keyCode, event)
  }

  override fun show() {
    super.show()
    LogUtil.d("show")
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
  }

  override fun onClick(v: View) {
    val id: Int = v.id
    if (id == R.id.btn_confirm) {
      EventBus.get(UpdatePrivacyEvent::class.java).onPrivacyApply()
      EventBus.getProfileUpdateChannel().onUpdatePublicIpInfo()
      dismiss()
    } else if (id == R.id.tv_exit) {
      dismiss()
      ActivityUtil.finishAllActivities()
      // This is posted rather than run inline, so the task runs after this click handler returns.
      AppInfo.getMainHandler().post(AppMaintenanceTask(8))
    }
  }

}
