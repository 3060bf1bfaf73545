/*
 * Sends the account calls to the server and hands each back as an RxJava Observable for the caller
 * to subscribe to. Each server call takes accountApi from remoteDataSource, and most fill a
 * HashMap body before they post, get or fetch. Some calls attach side effects: DeviceListCallback
 * caches the device list, and SaveVerifyCodeAction stores when a code was sent. WeChat sign-in
 * starts in loginWithWeChat on the wxApi held by localDataSource, while getWeChatAccessToken and
 * requestWeChatUserInfo call WeChat URLs directly. Several public methods only forward to others
 * under new names, some with unchecked casts.
 */
package app.account.login

import accountapi.SendCodeResponseCheck
import accountapi.SmsCodeResponseMapper

import app.base.BaseRepository2
import network.HttpClient
import app.support.AppInfo
import app.support.ToastHelper
import app.upload.KotlinFunctionAdapter
import app.wechat.ResponseParser
import datasource.RetrofitGateway
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityUtil
import com.oblenor.melvilia.R
import io.reactivex.Observable
import app.user.UserInfo
import com.oblenor.common.entity.TypedFile
import util.AccountConstant
import util.AccountConstants

/**
 * Both sources also go to BaseRepository2, and remoteDataSource is a public val, so the gateway
 * and dataSource getters below return this same object.
 */
class AccountRepository(val remoteDataSource: RetrofitGateway, private val localDataSource: ResponseParser) : BaseRepository2(remoteDataSource, localDataSource) {
    /**
     * Goes through the shared HttpClient instance rather than api.client and sends no body; logout
     * and queryAccount forward here and get the Observable unmapped.
     */
    fun logoutAccount(): Observable<*> {
        val api = remoteDataSource.accountApi
        return HttpClient.getInstance()
                .request<Void>(api.buildUrl(api.logoutPath), null, Void::class.java, false, false)
    }

    /**
     * The String reply is mapped through SmsCodeResponseMapper, so subscribers get that mapper's
     * result; the nullable-phone sendVerifyCode overload casts this stream to Observable<Int> and
     * passes an empty string for a null number.
     */
    fun requestSmsCode(countryCode: String, verifyType: Int, phoneNumber: String): Observable<*> {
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

    /**
     * A null phoneNumber or smsCode is put into the map as a null value; like logoutAccount, this
     * call uses HttpClient.getInstance() and expects no body back.
     */
    fun verifyPhoneCode(countryCode: String, phoneNumber: String?, smsCode: String?): Observable<Void> {
        val api = remoteDataSource.accountApi
        val param = HashMap<String?, Any?>(3)
        param["countryCode"] = countryCode
        param["phoneNumber"] = phoneNumber
        param["verifyCode"] = smsCode
        return HttpClient.getInstance()
                .request<Void>(api.buildUrl(api.verifyCodePath), param, Void::class.java, true, true)
    }

    /**
     * Returns true as soon as the auth request is handed to sendReq, and false after the
     * not-installed toast; it never waits for WeChat's answer.
     */
    fun loginWithWeChat(): Boolean {
        val local = localDataSource
        var result = false
        LogUtil.d("requestWithWeChatSDK")
        // wxApi lives on localDataSource, so it is built once with whichever activity is current
        // at the first call and reused later, while registerApp runs on every call.
        if (local.wxApi == null) {
            val activity = ActivityUtil.currentActivity()
            LogUtil.d("requestWithWeChatSDK:{}", activity)
            local.wxApi = WXAPIFactory.createWXAPI(activity, AccountConstant.WECHAT_APPID, true)
        }
        local.wxApi?.registerApp(AccountConstant.WECHAT_APPID)
        val installed = local.wxApi?.isWXAppInstalled
        // When isWXAppInstalled is false, only the toast shows, no request goes out and result
        // stays false.
        if (!installed!!) {
            LogUtil.d("wechat no installed")
            ToastHelper.show(R.string.account_wechat_no_install)
        } else {
            val req = SendAuth.Req()
            // snsapi_userinfo asks for profile access, which requestWeChatUserInfo reads later
            // with the resulting token; the state string travels with the request.
            req.scope = "snsapi_userinfo"
            req.state = "melvilia_wx_login"
            local.wxApi?.sendReq(req)
            result = true
        }
        return result
    }

    /**
     * Trades the wxCode for a token with the authorization_code grant and the AccountConstant app
     * credentials; it fetches the full weChatTokenUrl rather than a buildUrl path and returns the
     * reply unmapped.
     */
    fun getWeChatAccessToken(wxCode: String): Observable<*> {
        val api = remoteDataSource.accountApi
        val params = HashMap<String, Any>(4)
        params["appid"] = AccountConstant.WECHAT_APPID
        params["secret"] = AccountConstant.WECHAT_SECRET
        params["code"] = wxCode
        params["grant_type"] = "authorization_code"
        return api.client.fetch(api.weChatTokenUrl, params)
    }

    /**
     * DeviceListCallback caches the list and returns the same string, so subscribers such as
     * accountLogin still see the raw body.
     */
    fun getDeviceList(): Observable<*> {
        val api = remoteDataSource.accountApi
        LogUtil.d("getDeviceList")
        val url = api.buildUrl(api.deviceListPath)
        return api.client.get(url, null, String::class.java, false)
                .map(KotlinFunctionAdapter(6, DeviceListCallback))
    }

    /**
     * flatMap runs each reply through SendCodeResponseCheck, built with true and this url. Only
     * items that come out of that check reach doOnNext, where SaveVerifyCodeAction records the
     * send time and the sendType for phoneNumber.
     */
    fun sendVerifyCode(verifyType: Int, sendType: Int, countryCode: String, phoneNumber: String): Observable<Void> {
        val api = remoteDataSource.accountApi
        val param: MutableMap<String, Any?> = HashMap(4)
        param["countryCode"] = countryCode
        param["phoneNumber"] = phoneNumber
        param["deviceId"] = AppInfo.getDeviceInfo().uuid
        param["verifyType"] = verifyType
        param["sendType"] = sendType
        val url = api.buildUrl(api.sendCodePath)
        return api.client.post(url, param, Void::class.java, true, false)
                .flatMap(KotlinFunctionAdapter(4, SendCodeResponseCheck(true, url)) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Void>>)
                .doOnNext(KotlinFunctionAdapter(3, SaveVerifyCodeAction(phoneNumber, verifyType, sendType) as (Any?) -> Any?))
    }

    /** The remote source under the names the presenters and listeners use. */
    val gateway: RetrofitGateway
        get() = remoteDataSource
    val dataSource: RetrofitGateway
        get() = remoteDataSource

    fun logout() = logoutAccount()

    /** Ends the session on the server; the caller then clears it locally and starts over. */
    fun queryAccount() = logoutAccount()

    /** After login, the device list is loaded into DeviceManager before going home. */
    @Suppress("UNCHECKED_CAST")
    fun accountLogin(): Observable<String> = getDeviceList() as Observable<String>

    /**
     * requestWeChatAuth and fetchWechatToken only forward under other names and add no behaviour.
     */
    fun requestWeChatAuth(): Boolean = loginWithWeChat()

    fun fetchWechatToken(code: String) = getWeChatAccessToken(code)

    /** verifyType is what the code is for; sendType picks how it is sent. */
    fun requestVerifyCode(verifyType: Int, sendType: Int, countryCode: String, phoneNumber: String) =
        sendVerifyCode(verifyType, sendType, countryCode, phoneNumber)

    /** Asks for an SMS code for verifyType; answers the number requestSmsCode reads. */
    @Suppress("UNCHECKED_CAST")
    fun sendVerifyCode(countryCode: String, verifyType: Int, phoneNumber: String?): Observable<Int> =
        requestSmsCode(countryCode, verifyType, phoneNumber ?: "") as Observable<Int>

    /** Signs in with the phone number and the code sent to it; answers the user. */
    fun verifyLogin(countryCode: String, phoneNumber: String?, verifyCode: String) =
        remoteDataSource.accountApi.let { api ->
            val param: MutableMap<String, Any?> = HashMap(4)
            param["countryCode"] = countryCode
            param["phoneNumber"] = phoneNumber
            param["verifyCode"] = verifyCode
            param["deviceId"] = AppInfo.getDeviceInfo().uuid
            // Unlike verifyPhoneCode, this posts through api.client to LOGIN_PATH, adds deviceId
            // and parses the reply as UserInfo.
            api.client.post(api.buildUrl(LOGIN_PATH), param, UserInfo::class.java, true, false)
        }

    /** Signs in after a WeChat login, binding the phone number to the WeChat account. */
    fun verifyCodeAndLogin(wechatToken: String?, phoneNumber: String?, verifyCode: String) =
        remoteDataSource.accountApi.let { api ->
            val param: MutableMap<String, Any?> = HashMap(5)
            // The country code comes from AccountConstants, not from the caller, so every call of
            // this method sends that shared value.
            param["countryCode"] = AccountConstants.countryCode
            param["phoneNumber"] = phoneNumber
            param["verifyCode"] = verifyCode
            param["wxAccessToken"] = wechatToken
            param["deviceId"] = AppInfo.getDeviceInfo().uuid
            // Same LOGIN_PATH and reply type as verifyLogin; this body differs by carrying
            // wxAccessToken.
            api.client.post(api.buildUrl(LOGIN_PATH), param, UserInfo::class.java, true, false)
        }

    /** Answers the gender the server keeps (UpdateGenderObserver reads a number). */
    fun updateSex(gender: Int): Observable<Int> = updateUser("gender", gender).map { it.gender }

    /** Answers the nickname the server keeps (UpdateNicknameObserver reads a string). */
    fun updateNickname(nickname: String?): Observable<String> = updateUser("nickname", nickname).map { it.nickname }

    /** Sets the uploaded image as the avatar; answers the avatar the server keeps. */
    fun updateAvatar(avatar: TypedFile): Observable<TypedFile> = updateUser("avatar", avatar).map { it.avatar }

    /** Changes one field of the user; updateFields names it so the others stay. */
    private fun updateUser(field: String, value: Any?) =
        remoteDataSource.accountApi.let { api ->
            val param: MutableMap<String, Any?> = HashMap(2)
            param[field] = value
            // For example, updateSex(1) posts {gender: 1, updateFields: [gender]}, and the
            // UserInfo reply is then mapped to its gender field.
            param["updateFields"] = listOf(field)
            api.client.post(api.buildUrl(USER_UPDATE_PATH), param, UserInfo::class.java, true, false)
        }

    /** The conditions of an account release and its state; refresh skips any cached answer. */
    fun getReleaseInfo(refresh: Boolean) =
        remoteDataSource.accountApi.let { api ->
            val param: MutableMap<String, Any?> = HashMap(1)
            // refresh goes into the body as a boolean, and the reply comes back as a raw String.
            param["refresh"] = refresh
            api.client.post(api.buildUrl(RELEASE_INFO_PATH), param, String::class.java, true, false)
        }

    fun updateReleaseType(type: Int) =
        remoteDataSource.accountApi.let { api ->
            val param: MutableMap<String, Any?> = HashMap(1)
            param["type"] = type
            // Sends the chosen type number and expects no body back.
            api.client.post(api.buildUrl(RELEASE_TYPE_PATH), param, Void::class.java, true, false)
        }

    /** WeChat's profile of the signed-in WeChat user, fetched with the token from getWeChatAccessToken. */
    fun requestWeChatUserInfo(accessToken: String, openId: String) =
        remoteDataSource.accountApi.let { api ->
            val params = HashMap<String, Any>(2)
            params["access_token"] = accessToken
            params["openid"] = openId
            // Like getWeChatAccessToken, this fetches a full WeChat URL with the params rather
            // than a buildUrl path.
            api.client.fetch(api.weChatUserInfoUrl, params)
        }

    /**
     * These paths are relative and are joined by api.buildUrl; LOGIN_PATH serves both verifyLogin
     * and verifyCodeAndLogin.
     */
    companion object {
        const val LOGIN_PATH = "/user.AccountApi/LoginBySms"
        const val USER_UPDATE_PATH = "/user.UserApi/Update"
        const val RELEASE_INFO_PATH = "/user.AccountApi/GetReleaseInfo"
        const val RELEASE_TYPE_PATH = "/user.AccountApi/UpdateReleaseType"
    }
}
