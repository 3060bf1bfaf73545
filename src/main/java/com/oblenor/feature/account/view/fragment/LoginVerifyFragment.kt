/*
 * Drives a four-box verification code screen for phone login. It reads the phone number and code
 * type from the fragment arguments, gives each box its own paste watcher and a shared backspace
 * listener, and passes resend, submit and profile requests to a VerifyPresenter. The resend link
 * runs a seconds countdown kept in resendCountdown. That countdown is seeded from a send stamp in
 * the disk cache, keyed by the phone number plus VERIFY_TYPE_LOGIN, and advanced by reposting
 * resendTickRunner on the main handler. Hiding the page stops the ticker and empties the boxes;
 * showing it again refocuses the first empty box and reloads the countdown.
 */
package com.oblenor.feature.account.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.account.dialog.CallbackRunner
import app.account.dialog.CodeBackspaceListener
import app.account.dialog.LoginPasteWatcher
import app.account.dialog.LoginResendAction
import app.account.dialog.LoginVerifyConfirmListener
import views.VerifyView
import datasource.RetrofitGateway
import app.wechat.ResponseParser
import app.dialog.BottomDialog
import app.dialog.ConfirmDialog2
import http.HttpClientBuilder
import app.account.login.AccountRepository
import app.routes.HomeRoutes
import session.UserSession
import app.support.AppInfo
import app.support.CacheManager
import app.support.DateUtil
import app.support.ToastHelper
import uisupport.FocusInputRunnable
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.account.presenter.VerifyPresenter
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.CacheKeyUtil
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import kotlin.jvm.internal.Ref
import util.AccountConstants

class LoginVerifyFragment : BaseCompatFragment(), VerifyView {

    /**
     * The four code boxes in on-screen order, filled in createContentView; the methods that use !!
     * on it must not run before the view is created.
     */
    var codeInputs: ArrayList<EditText>? = null
    var resendView: TextView? = null

    @JvmField
    var presenter: VerifyPresenter? = null
    var helpDialog: BottomDialog? = null

    /**
     * Set to null when the fragment has no arguments; the resend and submit clicks dereference it
     * with !!, so they need arguments to have been supplied.
     */
    var phoneNumber: String? = ""
    /**
     * Chooses the resend label once the countdown ends: CODE_TYPE_VOICE shows the voice-code text
     * and anything else shows the plain resend text; showVoiceDialog switches it to voice.
     */
    var verifyType: Int = AccountConstants.CODE_TYPE_SMS
    var voiceDialog: ConfirmDialog2? = null
    var confirmButton: Button? = null
    /**
     * True until the page first becomes visible; that first showing loads the countdown with
     * update = true and defers the work to the main handler.
     */
    var firstResume2 = true
    /**
     * Seconds left before a resend is allowed; updateResendButton decrements it before drawing, so
     * a value of 1 or less enables the link on the next update.
     */
    var resendCountdown = 0L

    /** 验证码时间处理 */
    val resendTicker = LoginResendAction(this)
    /**
     * The runnable updateResendButton posts one second ahead while the countdown runs; it is
     * removed on hide, on destroy and before each repost, so at most one copy is queued at a time.
     */
    private val resendTickRunner = CallbackRunner(resendTicker, 1)
    /**
     * One backspace listener shared by all four boxes.
     */
    val keyListener = CodeBackspaceListener(this, 0)

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.account_fragment_login_verify, null)

        val argument = arguments
        LogUtil.d("args:{}", argument)
        if (argument != null) {
            phoneNumber = argument.getString(AccountConstants.KEY_PHONE_NUMBER, "")
            verifyType = argument.getInt(AccountConstants.KEY_VERIFY_TYPE, AccountConstants.CODE_TYPE_SMS)
        } else {
            phoneNumber = null
            verifyType = AccountConstants.CODE_TYPE_SMS
        }

        // The subtitle splits the number into groups of 3, 4 and 4 characters (indexes 0–3, 3–7,
        // 7–11), so a non-empty number must be at least 11 characters long or substring throws.
        if (!StringUtils.isEmpty(phoneNumber)) {
            val format = getString(R.string.account_phone_verify_subtitle)
            val text = String.format(
                format,
                phoneNumber?.substring(0, 3),
                phoneNumber?.substring(3, 7),
                phoneNumber?.substring(7, 11)
            )
            root.findViewById<TextView>(R.id.tv_subtitle).text = text
        }

        codeInputs = ArrayList()
        codeInputs?.add(root.findViewById(R.id.edit_code1))
        codeInputs?.add(root.findViewById(R.id.edit_code2))
        codeInputs?.add(root.findViewById(R.id.edit_code3))
        codeInputs?.add(root.findViewById(R.id.edit_code4))

        // Each box gets its own paste watcher, which is told the box's index, while the key
        // listener is shared.
        codeInputs!!.forEachIndexed { index, editText ->
            editText.addTextChangedListener(LoginPasteWatcher(this, editText, index))

            //处理删除键
            editText.setOnKeyListener(keyListener)
        }

        confirmButton = root.findViewById(R.id.btn_confirm)
        resendView = root.findViewById<TextView>(R.id.tv_resend)
        val helpView = root.findViewById<TextView>(R.id.tv_help)

        // All three clickable views use the base class's shared listener, and onClick tells them
        // apart by id.
        helpView?.setOnClickListener(topBarClickListener)
        resendView?.setOnClickListener(topBarClickListener)
        confirmButton?.setOnClickListener(topBarClickListener)

        presenter = VerifyPresenter(
            this,
            AccountRepository(RetrofitGateway(HttpClientBuilder()), ResponseParser())
        )

        return root
    }

    override fun notifyVisibleToUserChanged(visibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(visibleToUser)
        if (visibleToUser) {
            //处理键盘事件
            val focusView = Ref.ObjectRef<EditText>()
            val codeInputs = codeInputs!!
            focusView.element = codeInputs[codeInputs.size - 1]
            for (input in codeInputs) {
                if (StringUtils.isEmpty(input.text)) {
                    focusView.element = input
                    break
                }
            }

            AppInfo.getMainHandler().post(FocusInputRunnable(visibleToUser, this, focusView, 1))

            // The first showing posts the countdown work to the main handler instead of running it
            // inline, and passes update = true so a missing or expired stamp still starts a full
            // interval; later showings only resume a countdown that is still live.
            if (firstResume2) {
                AppInfo.getMainHandler().post {
                    loadResendCountdown(true)
                    updateResendButton()
                }
            } else {
                loadResendCountdown(false)
                updateResendButton()
            }
            firstResume2 = false
        } else {
            // When the page is hidden, the tick is cancelled so the countdown does not advance in
            // the background, and any typed digits are discarded.
            AppInfo.getMainHandler()
                .removeCallbacks(resendTickRunner)

            clearCodeInputs()
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        if (view?.id == R.id.tv_resend) {
            LogUtil.d("resend phoneNumber:{} verifyType:{}", phoneNumber, AccountConstants.VERIFY_TYPE_LOGIN)
            presenter?.sendRegisterVerifyCode(phoneNumber!!)

        } else if (view?.id == R.id.tv_help) {
            // The help dialog is built once and reused, and opening it clears the boxes.
            if (helpDialog == null) {
                val helpDialog = BottomDialog(context)
                helpDialog.layoutRes = R.layout.account_dialog_verify_help
                this.helpDialog = helpDialog
            }
            clearCodeInputs()
            helpDialog?.show()

        } else if (view?.id == R.id.btn_confirm) {
            // Joins the boxes in order and stops at the first empty one, so a gap keeps only the
            // digits before it; for example, boxes 1, 2, empty, 4 give "12".
            var requestCode = ""
            for (item in codeInputs!!) {
                val text = item.text
                if (text == null || text.isEmpty()) {
                    break
                }
                if (text.length > 1) {
                    item.setText(text.subSequence(0, 0))
                }
                requestCode += text
            }
            LogUtil.d("code length:{}", requestCode.length)

            // Submits only when StringUtils.countNonEmpty of the joined code equals the number of
            // boxes; otherwise the tap does nothing.
            if (StringUtils.countNonEmpty(requestCode) == codeInputs?.size) {
                presenter?.verifyCodeAndLogin(AccountConstants.VERIFY_TYPE_LOGIN, "", phoneNumber!!, requestCode)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppInfo.getMainHandler().removeCallbacks(resendTickRunner)
    }

    override fun requestInfo() {
        LogUtil.d("toRequestInfo")
        // If the user is not yet logged in, the presenter is asked for user info; if already
        // logged in, the page goes straight home.
        if (!UserSession.isLoggedIn()) {
            LogUtil.d("toRequestInfo")
            presenter?.requestInfo()
        } else {
            LogUtil.d("toHomePage")
            toHomePage()
        }
    }

    override fun toHomePage() {
        LogUtil.d("toHomePage")
        clearCodeInputs()
        // With the send stamp removed, loadResendCountdown finds no stamp for this number the next
        // time the page opens.
        CacheManager.getDiskCache()
            .remove(CacheKeyUtil.build(phoneNumber + AccountConstants.VERIFY_TYPE_LOGIN))

        val station = HomeRoutes.homeStation()
        station.setNewTaskFlags()
        station.start(-1, this)
    }

    override fun showVoiceDialog(type: Int, phoneNumber: String) {
        // Switched to voice before the type check, so any call changes the label the resend link
        // shows once the countdown ends.
        verifyType = AccountConstants.CODE_TYPE_VOICE
        if (type == AccountConstants.VERIFY_TYPE_LOGIN) {
            // Built only once; its confirm listener keeps the phoneNumber from this first call,
            // and later calls just show it again.
            if (voiceDialog == null) {
                val dialog = ConfirmDialog2(context)
                dialog.setCancelable(false)
                dialog.setTitle(R.string.account_phone_dialog_voice_title)
                dialog.setContentRes(R.string.account_phone_dialog_voice_content_desc)
                dialog.setCancelTextRes(R.string.account_phone_dialog_voice_cancel)
                dialog.setConfirmTextRes(R.string.account_phone_dialog_voice_confirm)
                dialog.setShowCancel()
                dialog.highlightCancel = true
                dialog.setListener(LoginVerifyConfirmListener(this, phoneNumber))
                voiceDialog = dialog
            }
            voiceDialog?.show()

            clearCodeInputs()
        }
    }

    override fun onCodeSent() {
        LogUtil.d("发送验证码成功")
        // Restarts at the full interval; updateResendButton decrements at once, so the first label
        // shows RESEND_INTERVAL − 1.
        resendCountdown =
            AccountConstants.RESEND_INTERVAL
        updateResendButton()
        ToastHelper.showShortToastRes(R.string.account_phone_verify_sended)
    }

    override fun onBindError(e: BizException) {
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    /**
     * Moves the countdown one step and redraws the link. Example: with resendCountdown 3, the
     * label shows 2 and a tick is queued; after two more updates the value reaches 0 and the link
     * is enabled.
     */
    fun updateResendButton() {
        LogUtil.d("updateResendButton:{}", resendCountdown)
        resendCountdown -= 1
        val countdown = resendCountdown

        resendView?.run {
            if (countdown > 0) {
                val content = getString(R.string.account_phone_verify_timeout)
                val text = String.format(content, resendCountdown)

                // While the countdown runs, it is drawn as a hint with empty text and the link is
                // disabled.
                this.text = ""
                this.hint = text
                this.isEnabled = false

                AppInfo.getMainHandler().removeCallbacks(resendTickRunner)
                // Reschedules only while the page is visible; a hidden page leaves the countdown
                // where it is until notifyVisibleToUserChanged reloads it.
                if (isVisibleToUser) {
                    AppInfo.getMainHandler().postDelayed(
                        resendTickRunner, 1000
                    )
                }
            } else {
                this.isEnabled = true
                if (verifyType == AccountConstants.CODE_TYPE_VOICE) {
                    this.setText(R.string.account_phone_verify_voice)
                } else {
                    this.setText(R.string.account_phone_verify_resend)
                }
            }
        }
    }

    fun clearCodeInputs() {
        codeInputs?.forEach { KeyboardUtil.clearText(it) }
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    /**
     * Rebuilds resendCountdown from the stored send time. Example: with an interval of 60 and a
     * stamp written 20 seconds ago, remaining is 60 − 20 = 40 and is used as is. A stamp 60 or
     * more seconds old, or one later than now, falls through: update = true restarts the full
     * interval, and update = false sets 0 so the next updateResendButton enables the link.
     */
    fun loadResendCountdown(update: Boolean) {
        val now = DateUtil.getAdjustedSeconds()
        val cache = CacheManager.getDiskCache()

        val lastTs = cache.getString(
            CacheKeyUtil.build(phoneNumber + AccountConstants.VERIFY_TYPE_LOGIN),
            ""
        )
        var countdown = 0L
        // A stored value that is not a number makes toLong throw.
        if (!StringUtils.isEmpty(lastTs)) {
            val remaining = AccountConstants.RESEND_INTERVAL -
                    (now - lastTs.toLong())
            if (remaining > 0 && remaining <= AccountConstants.RESEND_INTERVAL) {
                this.resendCountdown = remaining
                return
            } else if (update) {
                countdown =
                    AccountConstants.RESEND_INTERVAL
            }
        } else if (update) {
            countdown =
                AccountConstants.RESEND_INTERVAL
        }
        this.resendCountdown = countdown
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
