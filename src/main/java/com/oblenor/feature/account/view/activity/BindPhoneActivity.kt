/*
 * Drives a phone-binding screen: the user enters a phone number, requests a verification code,
 * then submits the code to bind it. Text watchers and button clicks feed BindPhonePresenter, which
 * reaches back into this activity through BindPhoneView. The send-code button shows a countdown
 * that is kept going by reposting countdownRunnable on handler, and onDestroy removes that
 * runnable so no tick runs afterwards.
 */
package com.oblenor.feature.account.view.activity

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import androidx.constraintlayout.helper.widget.PostedAction
import app.account.listener.BindPhoneCodeWatcher
import app.account.listener.BindPhoneNumberWatcher
import views.BindPhoneView
import app.support.TextSizeUtil
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.widget.CleanableEditText
import com.oblenor.feature.account.presenter.BindPhonePresenter
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import text.ActivityNameMatcher
import app.account.login.AccountRepository
import http.HttpClientBuilder
import app.wechat.ResponseParser
import datasource.RetrofitGateway

class BindPhoneActivity : BaseCompatActivity(), BindPhoneView {

    companion object {
        /**
         * JvmField exposes this to Java callers as a plain static field rather than through a
         * getter on the companion.
         */
        @JvmField
        val defaultValue = 0
    }

    var phoneEditText: CleanableEditText? = null
    var codeEditText: CleanableEditText? = null
    var sendCodeButton: Button? = null
    var bindButton: Button? = null

    /**
     * Seconds left before another code may be requested; zero is the state in which the send
     * button is enabled again.
     */
    var countdownSeconds: Long = 0
    var presenter: BindPhonePresenter? = null
    val handler: Handler = Handler()
    /**
     * Posted on handler 1000 ms ahead by updateResendButton while countdownSeconds is positive,
     * and removed in onDestroy.
     */
    val countdownRunnable: Runnable = PostedAction(this, 21)
    var phoneNumber: String = ""
    override fun getTitleResId(): Int = R.string.account_bindphone_title
    val phoneTextWatcher: BindPhoneNumberWatcher = BindPhoneNumberWatcher(this)
    val codeTextWatcher: BindPhoneCodeWatcher = BindPhoneCodeWatcher(this)

    /**
     * Redraws the send button from countdownSeconds and does nothing before onCreate has found the
     * button. For example, with 30 the text is cleared, the timeout string formatted with 30
     * becomes the hint, the button is disabled and countdownRunnable is scheduled; a negative
     * value is shown and disabled too, but schedules nothing.
     */
    fun updateResendButton() {
        LogUtil.d("updateResendButton:{}", countdownSeconds)
        if (sendCodeButton != null) {
            if (0L != countdownSeconds) {
                val format = getString(R.string.account_phone_verify_timeout)
                val args = countdownSeconds
                val formatArgs = String.format(format, args)
                sendCodeButton?.text = ""
                sendCodeButton?.hint = formatArgs
                sendCodeButton?.isEnabled = false
                if (args > 0L) {
                    handler.postDelayed(countdownRunnable, 1000L)
                }
            } else {
                sendCodeButton?.isEnabled = true
                // Once the countdown is over, the label becomes the resend string when
                // ActivityNameMatcher matches the current text against it, and the send-code
                // string otherwise.
                if (ActivityNameMatcher.matches(sendCodeButton?.text!!, StringUtils.getString(R.string.account_phone_verify_resend, null))
                ) {
                    sendCodeButton?.setText(R.string.account_phone_verify_resend)
                } else {
                    sendCodeButton?.setText(R.string.account_bindphone_send_code)
                }
            }
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.btn_send -> {
                LogUtil.d("phoneNumber:{}", phoneNumber)
                presenter?.sendVerifyCode(phoneNumber)
            }
            R.id.btn_bind -> {
                LogUtil.d("phoneNumber:{}", phoneNumber)
                // An empty code makes this click do nothing.
                if (!StringUtils.isEmpty(codeEditText?.getFormatText())) {
                    presenter?.bindPhone(phoneNumber, codeEditText?.getFormatText()!!)
                }
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.account_activity_bind_phone)
        phoneEditText = findViewById(R.id.et_phone)
        phoneEditText?.setIsPhoneFormat(true)
        phoneEditText?.addTextChangedListener(phoneTextWatcher)
        codeEditText = findViewById(R.id.et_code)
        codeEditText?.addTextChangedListener(codeTextWatcher)
        // Code entry and both buttons start out disabled.
        codeEditText?.isEnabled = false
        sendCodeButton = findViewById(R.id.btn_send)
        sendCodeButton?.setOnClickListener(navClickListener)
        sendCodeButton?.text = ""
        sendCodeButton?.isEnabled = false
        bindButton = findViewById(R.id.btn_bind)
        bindButton?.setOnClickListener(navClickListener)
        TextSizeUtil.setScaledTextSize(bindButton, 16f)
        bindButton?.isEnabled = false
        // The repository is built from a Retrofit gateway over a new HTTP client builder, plus a
        // response parser.
        presenter = BindPhonePresenter(this, AccountRepository(RetrofitGateway(HttpClientBuilder()), ResponseParser()))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, pending countdown ticks would still fire against the destroyed activity.
        handler.removeCallbacks(countdownRunnable)
    }
}
