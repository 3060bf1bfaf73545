/*
 * Login entry page: it takes a phone number for a code login or starts WeChat authorization, and
 * onClick gates both behind an agreement checkbox. The LoginPresenter is created lazily on first
 * use and carries the requests. The WeChat path registers this fragment on EventBus so that the
 * WeChatEvent callbacks can report the auth result, and a success then trades the code for an
 * access token. A resend cooldown read from disk decides whether a confirm click requests a new
 * code or goes straight to the verify page in LoginActivity's navigation graph.
 */
package com.oblenor.feature.account.view.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import com.oblenor.lib.http.BizException
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import agreement.AgreementDialog
import views.LoginView
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.router.debug.HomeStation
import com.oblenor.common.widget.CleanableEditText
import com.oblenor.feature.account.event.WeChatEvent
import com.oblenor.feature.account.presenter.LoginPresenter
import com.oblenor.feature.account.view.activity.LoginActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.router.Station
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.HashUtil
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import com.bumptech.glide.request.RequestOptions
import app.image2.ImageLoader
import app.image2.RoundedCornersCenterCropTransform
import app.account.dialog.DialogDismissListener
import app.account.dialog.EditorActionListener
import app.account.dialog.LoginPresenterProvider
import app.account.dialog.LoginTextWatcher
import app.account.dialog.PrivacyPolicySpan
import app.account.dialog.UserAgreementSpan
import app.routes.DebugRoutes
import app.routes.HomeRoutes
import app.support.AppInfo
import app.support.CacheManager
import app.support.DateUtil
import app.support.ToastHelper
import util.AccountConst

class LoginInputFragment : BaseCompatFragment(), LoginView, WeChatEvent {

    var phoneInput: CleanableEditText? = null
    var confirmButton: Button? = null
    var warnText: TextView? = null
    var agreementText: TextView? = null
    var agreementCheck: CheckBox? = null
    /**
     * lazy defers building the presenter until the first presenter.value, so a page that never
     * sends a request never creates one.
     */
    val presenter: Lazy<LoginPresenter> = lazy(LoginPresenterProvider(this))
    /**
     * One AgreementDialog is kept and reused each time the page becomes visible while the
     * agreement is not yet applied.
     */
    private var bindDialog: AgreementDialog? = null

    private val textWatcher = LoginTextWatcher(this)

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.account_fragment_login_input, null)
        val iv = view.findViewById<ImageView>(R.id.iv_login)
        warnText = view.findViewById(R.id.tv_warn)
        agreementCheck = view.findViewById(R.id.cb_agreement)
        phoneInput = view.findViewById(R.id.et_phone)
        phoneInput?.setIsPhoneFormat(true)
        phoneInput?.addTextChangedListener(textWatcher)
        confirmButton = view.findViewById(R.id.btn_confirm)
        confirmButton?.setOnClickListener(topBarClickListener)
        // Loads the launcher icon with rounded corners of 10 dp, converted to pixels.
        ImageLoader.fromFragment(this).load(R.mipmap.ic_launcher).apply(
            RequestOptions.bitmapTransform(
                RoundedCornersCenterCropTransform(
                    DensityUtil.dp2px(10f)
                )
            )
        ).into(iv)
        phoneInput?.setOnEditorActionListener(
            EditorActionListener(
                this, 1
            )
        )
        // The WeChat icon shares the click listener, so its clicks also pass through the agreement
        // gate in onClick.
        view.findViewById<View>(R.id.iv_wechat).setOnClickListener(topBarClickListener)
        agreementText = view.findViewById(R.id.tv_agreement)

        AppInfo.ensureApp()
        if (!("release" == "release")) {
            AppInfo.ensureApp()
            if (!("release" == "factory")) {
                view.findViewById<View>(R.id.tv_debug).visibility = View.VISIBLE
                view.findViewById<View>(R.id.tv_debug).setOnClickListener(topBarClickListener)
            } else {
                view.findViewById<View>(R.id.tv_debug).visibility = View.GONE
            }
        } else {
            view.findViewById<View>(R.id.tv_debug).visibility = View.GONE
        }

        // The spans are placed by counting from the end of the string, so the resource text must
        // end with the two link texts at these offsets and be at least 13 characters long, or
        // setSpan throws. For a 40-character string, the user agreement span covers 27 to 33 and
        // the privacy span 34 to 40, leaving the character at index 33 without a span.
        val content = StringUtils.getString(R.string.account_login_agreement, null)
        val ssb = SpannableString(content)
        ssb.setSpan(UserAgreementSpan(content, this), content.length - 13, content.length - 7,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(PrivacyPolicySpan(content, this), content.length - 6, content.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        agreementText?.text = ssb
        // A transparent highlight hides the tap flash, and LinkMovementMethod lets clickable spans
        // in the text receive taps.
        agreementText?.highlightColor = ColorUtils.getColor(R.color.colorTransparent)
        agreementText?.movementMethod = LinkMovementMethod.getInstance()

        return view
    }

    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
        if (isVisibleToUser) {
            // Until the agreement is applied, the dialog is shown on every visibility gain. After
            // that, any typed number gets the cursor placed at its end and the keyboard raised.
            if (!AppInfo.isAgreementApplied()) {
                if (bindDialog == null) {
                    bindDialog = AgreementDialog(requireContext())
                }
                bindDialog?.setOnDismissListener(DialogDismissListener(this, 0))
                bindDialog?.show()
            } else {
                val textLength = phoneInput?.text?.length ?: 0
                if (textLength > 0) {
                    phoneInput?.setSelection(textLength)
                    KeyboardUtil.showSoftInput(phoneInput!!)
                }
            }
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        AppInfo.prepareApp()
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        // A null checkbox counts as unchecked. While it is unchecked, every click except the debug
        // entry hides the keyboard, shows the agreement tip and stops here.
        if (agreementCheck?.isChecked != true) {
            AppInfo.ensureApp()
            if (!(v?.id == R.id.tv_debug)) {
                phoneInput?.let { KeyboardUtil.hideSoftInput(it) }
                ToastHelper.showShortToastRes(R.string.account_agreement_tip)
                return
            }
        }
        when (v?.id) {
            R.id.iv_wechat -> { //微信登录
                // Registration comes before the auth request so the WeChat callbacks can reach
                // this fragment. The loading dialog is shown only when requestWeChatAuth returns
                // true.
                EventBus.register(this)
                val presenter = presenter.value
                if (presenter.accountRepository.requestWeChatAuth()) {
                    (presenter.loginView as LoginInputFragment).showLoadingDialog()
                }
            }

            R.id.tv_debug -> {
                val station: Station = HomeStation()
                // Routes to the first debug path and names the debug activity by its class name.
                station.setRoute("Debug", DebugRoutes.debugPaths[0], "com.oblenor.common.debug.activity.DebugActivity")
                station.start(-1, this)
            }

            R.id.btn_confirm -> {
                val phone = phoneInput?.formatText
                LogUtil.d("phone:{}", phone)
                // A null formatted text leaves the click with no effect.
                if (null != phone) {
                    AppInfo.ensureApp()

                    // Same cooldown rule as the phone page: need becomes the time since the last
                    // login send when that is below RESEND_INTERVAL, and the interval otherwise.
                    // Only a value from 1 to 59 skips the request. In that case the cached send
                    // type is read, defaulting to SEND_TYPE_DEFAULT when empty, and the verify
                    // page opens without a toast.
                    var need = AccountConst.RESEND_INTERVAL
                    val now = DateUtil.getAdjustedSeconds()
                    val lastSendTime = CacheManager.getDiskCache().getString(
                        HashUtil.hash(phone + AccountConst.VERIFY_TYPE_LOGIN), ""
                    )
                    if (!StringUtils.isEmpty(lastSendTime) && now - lastSendTime.toLong() < need) {
                        need = now - lastSendTime.toLong()
                    }
                    if (need <= 0 || need > AccountConst.RESEND_INTERVAL) {
                        need = AccountConst.RESEND_INTERVAL
                    }
                    if (need < 60 && need > 0) {
                        val sendCodeType =
                            CacheManager.getDiskCache().getString(HashUtil.hash(phone + AccountConst.KEY_SEND_TYPE), "")
                        var sendType = AccountConst.SEND_TYPE_DEFAULT
                        if (!StringUtils.isEmpty(sendCodeType)) {
                            sendType = sendCodeType.toInt()
                        }
                        navigateToVerify(sendType, phone, false)
                    } else {
                        // A fresh request always uses the default send type, whatever was cached.
                        presenter.value.requestLoginCode(AccountConst.SEND_TYPE_DEFAULT, phone)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made on the WeChat click. onWeChatLoginError also unregisters,
        // so this call may follow an earlier unregister.
        EventBus.unregister(this)
    }

    /**
     * Ends a failed WeChat attempt: it drops the loading dialog, shows the failure toast and stops
     * listening for events.
     */
    override fun onWeChatLoginError() {
        dismissLoadingDialog()
        ToastHelper.showLongToastRes(R.string.account_wechat_auth_fail)
        EventBus.unregister(this)
    }

    /**
     * The code is exchanged for an access token only when the host is LoginActivity. This method
     * leaves the loading dialog and the EventBus registration in place.
     */
    override fun onWeChatLoginSuccess(code: String) {
        LogUtil.d("onWeChatLoginSuccess:{}", if (StringUtils.isEmpty(code)) "" else "***")
        if (activity is LoginActivity) {
            presenter.value.requestWeChatAccessToken(code)
        }
    }

    /** Shows a business error of the code request under the phone input, until the input changes. */
    fun showError(e: BizException) {
        warnText?.text = e.message
        warnText?.visibility = View.VISIBLE
    }

    /**
     * The verify type is always login, and sendType is passed through unchanged. Navigation
     * happens only when the host is LoginActivity, while AppInfo.prepareApp runs in every case.
     */
    fun navigateToVerify(sendType: Int, phoneNumber: String?, showToast: Boolean) {
        LogUtil.d("checkCodeSuccess phoneNumber:{} showToast:{}", phoneNumber, showToast)
        if (showToast) {
            ToastHelper.showShortToastRes(R.string.account_phone_verify_sended)
        }
        LogUtil.d("checkCodeSuccess phoneNumber:{}", phoneNumber)
        if (activity is LoginActivity) {
            val args = Bundle()
            args.putString(AccountConst.KEY_PHONE, phoneNumber)
            args.putInt(AccountConst.KEY_VERIFY_TYPE, AccountConst.VERIFY_TYPE_LOGIN)
            args.putInt(AccountConst.KEY_SEND_TYPE, sendType)
            val loginActivity = activity as LoginActivity
            LogUtil.d("navigationNext id:{} args:{}", R.id.fg_phone_input, args)
            loginActivity.navController?.navigate(R.id.action_fg_login_input_to_fg_login_verify, args)
        }
        AppInfo.prepareApp()
    }

    /**
     * Starts the home route with the station's new-task flags set.
     */
    fun goToHome() {
        LogUtil.d("login success 微信号登录成功")
        val station: com.oblenor.common.router.home.HomeStation = HomeRoutes.homeStation()
        station.setNewTaskFlags()
        station.start(-1, this)
    }
}
