/*
 * A fragment for entering a four-part verification code for the phone number passed in its
 * arguments. Depending on verifyType, it sends the code to VerifyPresenter either to log in or to
 * bind the phone. The presenter answers through the VerifyView callbacks: onCodeSent restarts the
 * resend countdown, onBindError shows a dialog, and requestInfo and toHomePage end the flow. The
 * resend countdown lives in resendCountdown. It is restored from a disk-cached timestamp when the
 * page becomes visible, and updateResendButton ticks it once a second through countdownTick on the
 * main handler. createContentView must run before notifyVisibleToUserChanged, which dereferences
 * codeInputs with !!.
 */
package com.oblenor.feature.account.view.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import views.VerifyView
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.router.account.PhoneStation
import com.oblenor.feature.account.presenter.VerifyPresenter
import com.oblenor.feature.account.view.activity.PhoneActivity
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.HashUtil
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import util.AccountConstants
import manager.DeviceManager
import app.dialog.BottomDialog
import app.dialog.ConfirmDialog2
import app.wechat.ResponseParser
import datasource.RetrofitGateway
import app.account.dialog.CallbackRunner
import app.account.dialog.CodeBackspaceListener
import app.account.dialog.PhonePasteWatcher
import app.account.dialog.PhoneVerifyAction
import app.account.dialog.VerifyPhoneConfirmListener
import app.account.dialog.VerifyPhoneResendListener
import http.HttpClientBuilder
import app.account.login.AccountRepository
import app.routes.HomeRoutes
import session.UserSession
import app.support.AppInfo
import app.support.CacheManager
import app.support.DateUtil
import app.support.ToastHelper

class VerifyPhoneFragment : BaseCompatFragment(), VerifyView {
    /**
     * 验证码数据
     */
    var codeInputs: ArrayList<EditText>? = null

    /**
     * 重发验证码
     */
    var resendView: TextView? = null

    /**
     * 验证码时间
     */
    var resendCountdown: Long = 0

    /**
     * 登录验证
     */
    var confirmButton: Button? = null

    /**
     * 帮助信息
     */
    var helpDialog: BottomDialog? = null

    /**
     * 手机号
     */
    @JvmField
    var phoneNumber: String? = ""

    /**
     * 验证码类型
     */
    @JvmField
    var verifyType: Int? = AccountConstants.VERIFY_TYPE_LOGIN

    /**
     * 验证码重发模式
     */
    var resendMode = AccountConstants.RESEND_MODE_DEFAULT
    /**
     * Taken from the hosting activity's intent through PhoneStation, with null turned into an
     * empty string. It is passed to verifyCodeAndLogin.
     */
    var stationToken: String? = ""

    /**
     * 是否是第一次展示页面
     */
    var firstShow = true


    @JvmField
    var presenter: VerifyPresenter? = null

    /**
     * 保持绑定手机号错误对话框
     */
    var bindDialog: ConfirmDialog2? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.account_fragment_verify_phone, null)
        val args = arguments
        LogUtil.d("args:{}", args)
        // When arguments is null, phoneNumber and verifyType both become null, while resendMode
        // falls back to RESEND_MODE_DEFAULT through the elvis operator.
        phoneNumber = args?.getString(AccountConstants.KEY_PHONE_NUMBER, "")
        verifyType = args?.getInt(AccountConstants.KEY_VERIFY_TYPE, AccountConstants.VERIFY_TYPE_LOGIN)
        resendMode = args?.getInt(AccountConstants.KEY_RESEND_MODE, AccountConstants.RESEND_MODE_DEFAULT)
            ?: AccountConstants.RESEND_MODE_DEFAULT

        val intent = activity?.intent
        val phoneStation = PhoneStation().apply { parseIntent(intent) }
        stationToken = phoneStation.wechatAccessToken ?: ""

        LogUtil.d("phoneNumber:{}", phoneNumber)
        LogUtil.d("verifyType:{}", verifyType)

        // Splits the number into characters 0–3, 3–7 and 7–11 to fill the subtitle format, so an
        // 11-digit number shows as groups of 3, 4 and 4.
        if (!StringUtils.isEmpty(phoneNumber)) {
            val formatString = getString(R.string.account_phone_verify_subtitle)
            val element = String.format(
                formatString, phoneNumber?.substring(0, 3),
                phoneNumber?.substring(3, 7),
                phoneNumber?.substring(7, 11)
            )
            view.findViewById<TextView>(R.id.tv_subtitle).text = element
        }

        codeInputs = ArrayList<EditText>().apply {
            add(view.findViewById(R.id.edit_code1))
            add(view.findViewById(R.id.edit_code2))
            add(view.findViewById(R.id.edit_code3))
            add(view.findViewById(R.id.edit_code4))
        }

        // Each input gets a watcher that knows its own index, plus the shared keyListener. That
        // field is already initialized here because property initializers run at construction.
        codeInputs!!.forEachIndexed { forIndex, from ->
            from.addTextChangedListener(PhonePasteWatcher(this, from, forIndex))
            from.setOnKeyListener(keyListener)
        }

        confirmButton = view.findViewById(R.id.btn_confirm)
        resendView = view.findViewById(R.id.tv_resend)
        // Help, resend and confirm all use the same click listener, and onClick tells them apart
        // by view id.
        view.findViewById<TextView>(R.id.tv_help)?.also {
            it.setOnClickListener(topBarClickListener)
        }
        resendView?.setOnClickListener(topBarClickListener)
        confirmButton?.setOnClickListener(topBarClickListener)

        // Only VERIFY_TYPE_LOGIN labels the button as login; a null or any other type shows the
        // confirm text.
        if (verifyType == null || verifyType != AccountConstants.VERIFY_TYPE_LOGIN) {
            confirmButton?.setText(R.string.confirm)
        } else {
            confirmButton?.setText(R.string.login)
        }
        presenter = VerifyPresenter(
            this,
            AccountRepository(RetrofitGateway(HttpClientBuilder()), ResponseParser())
        )
        return view
    }

    override fun notifyVisibleToUserChanged(visibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(visibleToUser)
        if (visibleToUser) {
            // 默认聚焦最后一个输入框，若有空的输入框则聚焦第一个空的
            var targetEdit = codeInputs!![codeInputs!!.size - 1]
            for (it in codeInputs!!) {
                if (StringUtils.isEmpty(it.text)) {
                    targetEdit = it
                    break
                }
            }
            // The focus request is posted so that it runs after the current main-thread work
            // instead of during the visibility change.
            AppInfo.getMainHandler().post {
                if (visibleToUser) {
                    targetEdit.requestFocus()
                }
            }
            if (UserSession.isLoggedIn()) {
                if (StringUtils.isEmpty(UserSession.getInstance().getUser().getPhone())) {
                    if (DeviceManager.getInstance().hasDevice()) {
                        if (activity is PhoneActivity) {
                            (activity as PhoneActivity).toolbar?.visibility = View.VISIBLE
                        }
                    }
                }
            }

            // On the first show, restoring and starting the countdown is posted to the main
            // handler, and a missing or expired timestamp falls back to the full countdown. Later
            // shows resume only a countdown that is still running, otherwise leaving it at zero.
            if (firstShow) {
                AppInfo.getMainHandler().post {
                    restoreCountdown(true)
                    updateResendButton()
                }
                firstShow = false
            } else {
                restoreCountdown(false)
                updateResendButton()
            }
        } else {
            // Stops the pending tick while hidden so the countdown does not keep reposting itself,
            // and hides the keyboard for every input.
            AppInfo.getMainHandler().removeCallbacks(countdownTick)
            codeInputs?.forEach { KeyboardUtil.hideSoftInput(it) }
        }
    }

    /**
     * 绑定失败时弹出提示
     */
    override fun onBindError(bizException: BizException) {
        LogUtil.e("toRegister:{}", bizException)
        // The dialog is created once and reused; each error only refreshes its content and
        // listener.
        if (bindDialog == null) {
            bindDialog = ConfirmDialog2(activity)
        }
        bindDialog?.setTitle(R.string.account_phone_wechat_bind_title)
        bindDialog?.content = bizException.error.message
        bindDialog?.showCancel = true
        bindDialog?.confirmText = getString(R.string.confirm)
        bindDialog?.listener = VerifyPhoneResendListener(this)
        activity?.let { KeyboardUtil.hideKeyboard(it) }
        bindDialog?.show()
    }

    /**
     * 重新获取验证码成功
     */
    override fun onCodeSent() {
        LogUtil.d("发送验证码成功")
        // Restarts from the full countdown. The first displayed value is one less, because
        // updateResendButton decrements before showing it.
        resendCountdown = AccountConstants.RESEND_COUNTDOWN
        updateResendButton()
        ToastHelper.showShortToastRes(R.string.account_phone_verify_sended)
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when {
            v?.id == R.id.tv_resend -> {
                //倒计时结束
                LogUtil.d("resend phoneNumber:{} verifyType:{}", phoneNumber, verifyType)
                // Any type other than VERIFY_TYPE_BIND, including null, requests the register
                // code.
                if (verifyType == null || verifyType != AccountConstants.VERIFY_TYPE_BIND) {
                    presenter?.sendRegisterVerifyCode(phoneNumber!!)
                } else {
                    presenter?.sendBindVerifyCode(phoneNumber!!)
                }
            }
            v?.id == R.id.tv_help -> {
                if (helpDialog == null) {
                    helpDialog = BottomDialog(context)
                    helpDialog?.layoutRes = R.layout.account_dialog_verify_help
                }
                helpDialog?.show()
            }
            v?.id == R.id.btn_confirm -> {
                var code = ""
                // Concatenates the inputs in order and stops at the first empty one. Example: "1",
                // "2", "", "4" gives "12", which fails the length check below, so nothing is sent.
                for (input in codeInputs!!) {
                    val codeText = input.text
                    if (codeText != null && codeText.length > 0) {
                        if (codeText.length > 1) {
                            input.setText(codeText.subSequence(0, 0))
                        }
                        code += codeText
                    } else {
                        break
                    }
                }
                LogUtil.d("code:{}", code)
                // A request is sent only when the code has exactly one character per input, which
                // is four.
                if (null != codeInputs && StringUtils.length(code) == codeInputs!!.size) {
                    if (null == verifyType || verifyType != AccountConstants.VERIFY_TYPE_BIND) {
                        presenter?.verifyCodeAndLogin(
                            verifyType!!,
                            stationToken!!,
                            phoneNumber!!,
                            code
                        )
                    } else {
                        presenter?.verifyCodeAndBindPhone(
                            phoneNumber!!,
                            code
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending tick so it cannot fire after the fragment is destroyed.
        AppInfo.getMainHandler().removeCallbacks(countdownTick)
    }

    /**
     * 请求信息
     */
    override fun requestInfo() {
        LogUtil.d("toRequestInfo")
        // Fetches user info through the presenter when the session has none yet; otherwise the
        // flow goes straight to the home page.
        if (!UserSession.getInstance().hasUserInfo()) {
            LogUtil.d("toRequestInfo")
            presenter?.requestInfo()
        } else {
            LogUtil.d("toHomePage")
            toHomePage()
        }
    }

    /**
     * 回到主页面
     */
    override fun toHomePage() {
        LogUtil.d("toHomePage")
        codeInputs?.forEach { KeyboardUtil.hideSoftInput(it) }
        // Clears the cached send timestamp for this phone and type, so a later visit does not
        // resume an old countdown.
        CacheManager.getDiskCache().remove(HashUtil.digest(phoneNumber + verifyType))
        // Login goes to home as a new task with RESULT_OK, while binding returns RESULT_OK to the
        // caller and finishes the activity.
        if (verifyType != AccountConstants.VERIFY_TYPE_BIND) {
            HomeRoutes.homeStation().let {
                it.setNewTaskFlags()
                it.start(Activity.RESULT_OK, this)
            }
        } else {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    val keyboardTask = PhoneVerifyAction(this)
    val keyListener = CodeBackspaceListener(this, 1)
    /**
     * Posted once a second by updateResendButton while counting down; it is removed on hide, on
     * destroy and before each repost.
     */
    private val countdownTick = CallbackRunner(keyboardTask, 6)

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    /**
     * 改变倒计时数值
     */
    fun restoreCountdown(useDefault: Boolean) {
        // Reads the timestamp cached under the hash of phone plus VERIFY_TYPE_LOGIN, whatever
        // verifyType is, and compares it with the adjusted current seconds.
        val currentTime = DateUtil.getAdjustedSeconds()
        val saveTime = CacheManager.getDiskCache().getString(
            HashUtil.digest(
                phoneNumber + AccountConstants.VERIFY_TYPE_LOGIN
            ),
            ""
        )
        // Reset first, so that every path without a usable timestamp leaves either zero or, when
        // useDefault is set, the full countdown.
        resendCountdown = 0L
        if (StringUtils.isEmpty(saveTime)) {
            if (useDefault) {
                resendCountdown = AccountConstants.RESEND_COUNTDOWN
            }
        } else {
            // Remaining = full countdown minus elapsed seconds. Example: with a full countdown of
            // 60 and a timestamp 20 seconds old, 40 remains. A timestamp 70 seconds old gives -10,
            // which is outside 1..60, so the default rule applies.
            val countDown =
                AccountConstants.RESEND_COUNTDOWN - (currentTime - saveTime!!.toLong())
            if (countDown in 1..AccountConstants.RESEND_COUNTDOWN) {
                resendCountdown = countDown
            } else {
                if (useDefault) {
                    resendCountdown = AccountConstants.RESEND_COUNTDOWN
                }
            }
        }
    }

    /**
     * 改变按钮文字显示
     */
    fun updateResendButton() {
        LogUtil.d("updateResendButton:{}", resendCountdown)
        // Decrementing before the check means each call uses up one second, whether it comes from
        // a tick or from a restore.
        resendCountdown--
        val seconds = resendCountdown
        resendView?.also {
            if (seconds > 0) {
                val timeoutText = getString(R.string.account_phone_verify_timeout)
                val hintText = String.format(timeoutText, resendCountdown)
                it.setText("")
                it.hint = hintText
                it.isEnabled = false

                // Cancels any queued tick before reposting, so only one tick is ever pending and
                // calling this again does not speed up the countdown.
                AppInfo.getMainHandler().removeCallbacks(countdownTick)

                if (visibleToUser) {
                    AppInfo.getMainHandler().postDelayed(countdownTick, 1000)
                }
            } else {
                // When the countdown ends, the button is enabled, and RESEND_MODE_VOICE switches
                // its label to the voice-code text.
                it.isEnabled = true
                if (resendMode == AccountConstants.RESEND_MODE_VOICE) {
                    it.setText(R.string.account_phone_verify_voice)
                } else {
                    it.setText(R.string.account_phone_verify_resend)
                }
            }
        }
    }


    /**
     * 请求语音验证码
     */
    override fun showVoiceDialog(source: Int, phoneNumber: String) {
        // A new dialog is built on every call. It cannot be dismissed by back or an outside tap,
        // and the cancel option is highlighted.
        val dialog = ConfirmDialog2(context)
        dialog.setCancelable(false)
        dialog.setTitle(R.string.account_phone_dialog_voice_title)
        dialog.setContentRes(R.string.account_phone_dialog_voice_content_desc)
        dialog.setCancelTextRes(R.string.account_phone_dialog_voice_cancel)
        dialog.setConfirmTextRes(R.string.account_phone_dialog_voice_confirm)
        dialog.showCancel = true
        dialog.highlightCancel = true
        // The listener receives the caller's source and phone number, which may differ from this
        // fragment's phoneNumber field.
        dialog.listener = VerifyPhoneConfirmListener(source, this, phoneNumber)
        codeInputs?.forEach { KeyboardUtil.hideSoftInput(it) }
        dialog.show()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
