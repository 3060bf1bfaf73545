/*
 * Collects a phone number and starts one of three code flows: changing the bound phone, logging in
 * by code, or binding a phone after WeChat login. createContentView reads the launch intent once,
 * fixing verifyType and wechatToken. Those two values then pick the layout and, on each confirm
 * click, the branch taken in onClick. Requests go through a PhonePresenter built with each content
 * view; for WeChat binding they go straight to the HTTP client, and an InputPhoneResendObserver
 * handles the reply. The host PhoneActivity's navController moves to the verify page, carrying
 * phoneNumber, the verify type and a cached send type.
 */
package com.oblenor.feature.account.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.helper.widget.PostedAction
import http.HttpClientBuilder
import views.PhoneView
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.router.account.PhoneStation
import com.oblenor.common.widget.CleanableEditText
import com.oblenor.feature.account.presenter.PhonePresenter
import com.oblenor.feature.account.view.activity.PhoneActivity
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.HashUtil
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import manager.DeviceManager
import app.dialog.ConfirmDialog2
import network.HttpClient
import app.account.dialog.EditorActionListener
import app.account.dialog.InputPhoneResendListener
import app.account.dialog.InputPhoneTextWatcher
import app.wechat.ResponseParser
import datasource.RetrofitGateway
import observer.InputPhoneResendObserver
import app.account.login.AccountRepository
import session.UserSession
import app.support.AppInfo
import app.support.CacheHolder
import app.support.CacheManager
import app.support.DateUtil
import app.support.ToastHelper
import util.AccountConst

class InputPhoneFragment : BaseCompatFragment(), PhoneView {

    var phoneInput: CleanableEditText? = null
    var confirmButton: Button? = null
    var warnText: TextView? = null
    @JvmField
    var presenter: PhonePresenter? = null

    @JvmField
    var phoneNumber: String? = null
    private val textWatcher = InputPhoneTextWatcher(this)

    //手机号验证的类型，默认登录验证
    @JvmField
    var verifyType: Int = AccountConst.VERIFY_TYPE_LOGIN

    //弹框
    private var bindDialog: ConfirmDialog2? = null
    /**
     * An empty string when the intent carries no token. A non-empty value switches the title texts
     * and sends confirm clicks down the WeChat bind branch.
     */
    private var wechatToken: String? = ""

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The intent is parsed first because verifyType and wechatToken decide which layout is
        // inflated below.
        val station = PhoneStation()
        station.parseIntent(activity?.intent)
        wechatToken = station.wechatAccessToken ?: ""
        verifyType = station.loginType

        // Changing the phone uses its own layout, which shows the currently bound phone; that text
        // is hidden when the session user has no phone.
        val viewRes = if (verifyType == AccountConst.VERIFY_TYPE_CHANGE_PHONE) {
            val viewRes = inflater.inflate(R.layout.account_fragment_change_phone, null)
            val phoneTv = viewRes.findViewById<TextView>(R.id.tv_phone)
            if (StringUtils.isEmpty(UserSession.getInstance().getUser().getPhone())) {
                phoneTv.visibility = View.GONE
            } else {
                phoneTv.visibility = View.VISIBLE
                phoneTv.text = String.format(
                    StringUtils.getString(
                        R.string.account_phone_change_phone, null
                    ), UserSession.getInstance().getUser().getPhone()
                )
            }
            viewRes
        } else {
            val viewRes = inflater.inflate(R.layout.account_fragment_input_phone, null)
            // INVISIBLE rather than GONE keeps the subtitle's space in the layout. It is made
            // visible further down when a WeChat token is present.
            viewRes.findViewById<TextView>(R.id.tv_subtitle).visibility = View.INVISIBLE
            viewRes
        }
        warnText = viewRes.findViewById(R.id.tv_warn)
        phoneInput = viewRes.findViewById(R.id.et_phone)
        phoneInput?.setIsPhoneFormat(true)
        phoneInput?.addTextChangedListener(textWatcher)
        confirmButton = viewRes.findViewById(R.id.btn_confirm)
        confirmButton?.setOnClickListener(topBarClickListener)
        phoneInput?.setOnEditorActionListener(
            EditorActionListener(this, 0)
        )
        if (activity != null) {
            LogUtil.d("activity:{} phoneVerifyType:{}", activity, verifyType)

            // With a token, the page acts as the phone bind step and shows the login title and the
            // change subtitle.
            if (!StringUtils.isEmpty(wechatToken)) {
                viewRes.findViewById<TextView>(R.id.tv_title)
                    .setText(R.string.account_phone_login_title)
                val tvSubtitle = viewRes.findViewById<TextView>(R.id.tv_subtitle)
                tvSubtitle.visibility = View.VISIBLE
                tvSubtitle.setText(R.string.account_phone_change_subtitle)
            }
        }
        // A new presenter and repository chain is built each time the content view is created. The
        // WeChat branch of onClick reaches into its accountRepository to get the gateway's API
        // paths.
        presenter = PhonePresenter(
            this, AccountRepository(RetrofitGateway(HttpClientBuilder()), ResponseParser())
        )

        return viewRes
    }

    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
        if (isVisibleToUser) {
            // Each time the page becomes visible, a PostedAction for this fragment is handed to
            // the shared pool executor.
            AppInfo.getExecutors().poolExecutor.execute(PostedAction(this, 23))
            // The host toolbar is shown only for a logged-in user who has no phone and has a
            // device, and only when the host is PhoneActivity.
            if (UserSession.isLogin() && StringUtils.isEmpty(UserSession.getInstance().getUser().getPhone())
                && DeviceManager.getInstance().hasDevice() && activity is PhoneActivity) {
                (activity as PhoneActivity).toolbar?.visibility = View.VISIBLE
            }
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        AppInfo.prepareApp()
    }

    /** Shows a business error of the code request under the phone input, until the input changes. */
    fun showError(e: BizException) {
        warnText?.text = e.message
        warnText?.visibility = View.VISIBLE
    }

    /**
     * Reuses one ConfirmDialog2 across calls and refreshes its texts each time; the content comes
     * from e.error's message rather than e.message. Both keyboard hides run before show, and the
     * confirm action goes to an InputPhoneResendListener bound to this fragment.
     */
    fun showBindDialog(e: BizException) {
        LogUtil.e("toRegister:{}", e)
        if (bindDialog == null) {
            bindDialog = ConfirmDialog2(activity)
        }
        bindDialog?.setTitle(R.string.account_phone_wechat_bind_title)
        bindDialog?.content = e.error.message
        bindDialog?.showCancel = true
        val confrim = getString(R.string.confirm)
        bindDialog?.confirmText = confrim

        bindDialog?.listener = InputPhoneResendListener(this)
        activity?.let {
            KeyboardUtil.hideKeyboard(it)
        }
        phoneInput?.let {
            KeyboardUtil.hideSoftInput(it)
        }
        bindDialog?.show()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.btn_confirm) {
            val phone = phoneInput?.formatText
            LogUtil.d("phone:{}", phone)
            LogUtil.d("phoneVerifyType:{}", verifyType)
            // Only whether a token exists is logged, never the token itself.
            LogUtil.d("wechatToken:{}", if (StringUtils.isEmpty(wechatToken)) "" else "***")
            phoneNumber = phone
            // verifyType is read once, so every check below sees the same value.
            val theVerifyType = verifyType
            KeyboardUtil.showSoftInput(phoneInput!!)
            //更换手机号
            AppInfo.ensureApp()
            if (theVerifyType == AccountConst.VERIFY_TYPE_CHANGE_PHONE) {
                presenter?.sendVerifyCode(AccountConst.VERIFY_TYPE_CHANGE_PHONE, phoneNumber!!)
            } else if (StringUtils.isEmpty(wechatToken)) {
                // need starts at RESEND_INTERVAL. A last-send time is read from disk, keyed by the
                // hash of the phone plus the login type, and it must parse as a Long or toLong
                // throws. If the elapsed time is below the interval, need becomes that elapsed
                // value; the clamp below puts zero, negative or too-large values back to the
                // interval. Example with an interval above 90: a send 20 s ago gives need 20, so
                // no request is made and the verify page opens; a send 90 s ago gives 90, and a
                // new code is requested.
                var need = AccountConst.RESEND_INTERVAL
                val now = DateUtil.getAdjustedSeconds()
                val lastSendTime = CacheManager.getDiskCache().getString(
                    HashUtil.hash(phoneNumber + AccountConst.VERIFY_TYPE_LOGIN), ""
                )
                if (!StringUtils.isEmpty(lastSendTime) && now - lastSendTime.toLong() < need) {
                    need = now - lastSendTime.toLong()
                }
                if (need <= 0 || need > AccountConst.RESEND_INTERVAL) {
                    need = AccountConst.RESEND_INTERVAL
                }
                // With no stored time, need stays at the interval, so a code is requested unless
                // the interval itself lies between 1 and 59.
                if (need < 60 && need > 0) {
                    // No toast is shown here, because no new code was sent.
                    navigateToVerify(AccountConst.VERIFY_TYPE_LOGIN, false)
                } else {
                    presenter?.sendVerifyCode(AccountConst.VERIFY_TYPE_LOGIN, phoneNumber!!)
                }
            } else {
                //微信登录后绑定手机号
                val phonePresenter = presenter
                // If the presenter or its repository is null, the click does nothing.
                if (phonePresenter != null) {
                    val phoneNumber = phoneNumber!!
                    val repository = phonePresenter.accountRepository
                    if (repository != null) {
                        val api = repository.gateway.api
                        // The bind request carries the fixed country code 86, the platform wx and
                        // this device's uuid. The observer is given the presenter, the phone, the
                        // login verify type and the repository to carry the flow on.
                        val params = HashMap<String, Any>(4)
                        params["countryCode"] = "86"
                        params["phoneNumber"] = phoneNumber
                        params["platform"] = "wx"
                        params["deviceId"] = AppInfo.getDeviceInfo().uuid
                        HttpClient.getInstance()
                            .post(api.getUrl(api.wechatBindPath), params, Void::class.java, true, false)
                            .subscribe(
                                InputPhoneResendObserver(
                                    phonePresenter, phoneNumber, AccountConst.VERIFY_TYPE_LOGIN,
                                    repository
                                )
                            )
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        AppInfo.ensureApp()
        if (!("release" == "release")) {
            AppInfo.ensureApp()
            if (!("release" == "factory")) {
                if (!StringUtils.isEmpty(phoneNumber)) {
                    CacheHolder.getDefaultCache().put("app_last_phone", phoneNumber, false)
                }
            }
        }
    }

    /**
     * Only logs and shows the optional toast unless the host is PhoneActivity. The verifyType
     * parameter, not the field, goes into the arguments. The send type is read from disk under the
     * hash of the phone plus KEY_SEND_TYPE; an empty value falls back to SEND_TYPE_DEFAULT, and a
     * non-numeric one makes toInt throw.
     */
    fun navigateToVerify(verifyType: Int, showToast: Boolean) {
        LogUtil.d("checkCodeSuccess phoneNumber:{} showToast:{}", phoneNumber, showToast)
        if (showToast) {
            ToastHelper.showShortToastRes(R.string.account_phone_verify_sended)
        }
        LogUtil.d("checkCodeSuccess phoneNumber:{}", phoneNumber)
        if (activity is PhoneActivity) {
            val args = Bundle()
            args.putString(AccountConst.KEY_PHONE, phoneNumber)
            args.putInt(AccountConst.KEY_VERIFY_TYPE, verifyType)
            val sendCodeType =
                CacheManager.getDiskCache().getString(
                    HashUtil.hash(phoneNumber + AccountConst.KEY_SEND_TYPE),
                    ""
                )
            var sendType = AccountConst.SEND_TYPE_DEFAULT
            if (!StringUtils.isEmpty(sendCodeType)) {
                sendType = sendCodeType.toInt()
            }
            args.putInt(
                AccountConst.KEY_SEND_TYPE,
                sendType
            )
            //跳到验证码页
            val phoneActivity = activity as PhoneActivity
            LogUtil.d("navigationNext id:{} args:{}", R.id.fg_phone_input, args)
            phoneActivity.navController?.navigate(R.id.action_fg_phone_input_to_fg_phone_verify, args)
        }
    }

    companion object {
        const val defaultCode = "86"
    }
}
