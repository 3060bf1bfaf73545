package app.account.login

import accountapi.SendCodeResponseCheck
import accountapi.SmsCodeResponseMapper
import androidx.activity.result.a
import app.base.BaseRepository2
import app.base.HttpClient
import app.support.AppInfo
import app.support.ToastHelper
import app.upload.KotlinFunctionAdapter
import app.wechat.ResponseParser
import app.wechat.RetrofitGateway
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityUtil
import com.oblenor.melvilia.R
import operators.BleResponseObservable
import operators.ChainedObservable
import operators.Message2
import io.reactivex.Observable
import util.AccountConstant

class AccountRepository(private val remoteDataSource: RetrofitGateway, private val localDataSource: ResponseParser) : BaseRepository2(remoteDataSource, localDataSource) {
    fun logoutAccount(): Observable {
        val api = remoteDataSource.accountApi
        return HttpClient.getClient()
                .request<Void>(api.buildUrl(api.logoutPath), null, Void::class.java, false, false)
    }

    fun requestSmsCode(countryCode: String, verifyType: Int, phoneNumber: String): Message2 {
        val api = remoteDataSource.accountApi
        val param: MutableMap<String, Any?> = HashMap(4)
        param["countryCode"] = countryCode
        param["phoneNumber"] = phoneNumber
        param["deviceId"] = AppInfo.getDeviceInfo().uuid
        param["verifyType"] = verifyType
        val url = api.buildUrl(api.smsCodePath)
        return api.client.post(url, param, String::class.java, true, true)
                .map(KotlinFunctionAdapter(7, SmsCodeResponseMapper))
    }

    fun verifyPhoneCode(countryCode: String, phoneNumber: String?, smsCode: String?): Observable {
        val api = remoteDataSource.accountApi
        val param = HashMap<String?, Any?>(3)
        param["countryCode"] = countryCode
        param["phoneNumber"] = phoneNumber
        param["verifyCode"] = smsCode
        return HttpClient.getClient()
                .request<Void>(api.buildUrl(api.verifyCodePath), param, Void::class.java, true, true)
    }

    /**
     * Returns true only when the authorization request was sent, and false when WeChat is not
     * installed.
     */
    fun loginWithWeChat(): Boolean {
        val local = localDataSource
        var result = false
        LogUtil.d("requestWithWeChatSDK")
        // The API object is created once from the current activity and then reused. Registration
        // below runs on every call.
        if (local.wxApi == null) {
            val activity = ActivityUtil.currentActivity()
            LogUtil.d("requestWithWeChatSDK:{}", activity)
            local.wxApi = WXAPIFactory.createWXAPI(activity, AccountConstant.WECHAT_APPID, true)
        }
        local.wxApi?.registerApp(AccountConstant.WECHAT_APPID)
        val installed = local.wxApi?.isWXAppInstalled
        if (!installed!!) {
            LogUtil.d("wechat no installed")
            ToastHelper.show(R.string.account_wechat_no_install)
        } else {
            val req = SendAuth.Req()
            // This scope asks for the user's profile, and WeChat echoes the state value back with
            // the auth result.
            req.scope = "snsapi_userinfo"
            req.state = "melvilia_wx_login"
            local.wxApi?.sendReq(req)
            result = true
        }
        return result
    }

    /**
     * Exchanges the one-time code from the auth result for an access token. Unlike the other
     * calls, this URL is not passed through buildUrl.
     */
    fun getWeChatAccessToken(wxCode: String): BleResponseObservable {
        val api = remoteDataSource.accountApi
        val params = HashMap<String, Any>(4)
        params["appid"] = AccountConstant.WECHAT_APPID
        params["secret"] = AccountConstant.WECHAT_SECRET
        params["code"] = wxCode
        params["grant_type"] = "authorization_code"
        return api.client.fetch(api.weChatTokenUrl, params)
    }

    /**
     * The response passes through DeviceListCallback, which stores its "list" field in
     * DeviceManager and returns the raw string unchanged.
     */
    fun getDeviceList(): Observable {
        val api = remoteDataSource.accountApi
        LogUtil.d("getDeviceList")
        val url = api.buildUrl(api.deviceListPath)
        return api.client.get(url, null, String::class.java, false)
                .map(KotlinFunctionAdapter(6, DeviceListCallback))
    }

    /**
     * Sends the same fields as requestSmsCode, plus sendType.
     */
    fun sendVerifyCode(verifyType: Int, sendType: Int, countryCode: String, phoneNumber: String): ChainedObservable {
        val api = remoteDataSource.accountApi
        val param: MutableMap<String, Any?> = HashMap(4)
        param["countryCode"] = countryCode
        param["phoneNumber"] = phoneNumber
        param["deviceId"] = AppInfo.getDeviceInfo().uuid
        param["verifyType"] = verifyType
        param["sendType"] = sendType
        val url = api.buildUrl(api.sendCodePath)
        // The response check is chained before the cache write that records send time and
        // sendType. Keep this order so the write follows the check.
        return api.client.post(url, param, Void::class.java, true, false)
                .transform(a(4, SendCodeResponseCheck(true, url)))
                .doOnResult(a(3, SaveVerifyCodeAction(phoneNumber, verifyType, sendType)))
    }
}
