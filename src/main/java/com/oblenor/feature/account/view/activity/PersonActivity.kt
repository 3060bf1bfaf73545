/*
 * Shows the signed-in user's profile as a vertical list of SettingItem rows and lets the user
 * change avatar, nickname, gender, phone and WeChat binding, or log out. onCreate sets up the
 * RecyclerView and a PersonPresenter over an AccountRepository. onWindowFirstShow fills items from
 * UserSession, and onClick dispatches row taps by comparing each row's title with localized
 * strings. For the avatar, pendingItem holds the tapped row so the permission callbacks can resume
 * camera or album capture. Results come back through picker callbacks, onActivityResult or the
 * WeChatEvent methods, and rows are refreshed in place through updateItem; dialogs are built on
 * first use and reused.
 */
package com.oblenor.feature.account.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import http.HttpClientBuilder
import app.callbacks.ActionCallbackC
import app.wechat.ResponseParser
import datasource.RetrofitGateway
import app.dialog.ConfirmDialog2
import app.dialog.InputDialog
import app.upload.KotlinFunctionAdapter
import app.account.listener.AvatarPickCallback
import app.account.listener.AvatarUploadCallback
import app.account.listener.GenderDialogListener
import app.account.listener.PersonConfirmListener
import app.account.listener.PersonDialogListener
import app.account.listener.PersonFilePickCallback
import app.account.listener.PersonIntroWatcher
import network.HttpClient
import account.observer.BindWechatObserver
import account.observer.WechatTokenFunction
import account.observer.WechatUserInfoObserver
import app.account.login.AccountRepository
import app.routes.AccountRoutes
import app.routes.SettingsRoutes
import app.support.AppInfo
import app.support.CropHelper
import app.support.ImageCapture
import support.InputUtil
import app.support.MediaPicker
import app.support.ToastHelper
import session.UserSession

import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.entity.TypedFile
import com.oblenor.common.router.BaseStation
import com.oblenor.common.router.account.PhoneStation
import com.oblenor.feature.account.event.WeChatEvent
import com.oblenor.feature.account.presenter.PersonPresenter
import com.oblenor.feature.account.view.widget.RvLineExceptLastTwo
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.router.Station
import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.ui.widget.dialog.DialogBuilder
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import java.util.LinkedList

import util.RequestCodes

// 个人信息页
class PersonActivity : BaseCompatActivity(), ActionCallbackC, WeChatEvent {

    /**
     * Assigned in onCreate; every later access is null-safe.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Rows in display order, which is also their adapter position; updateItem finds a row by its
     * title, so titles of editable rows must stay distinct.
     */
    val items = LinkedList<SettingItem>()
    var cropper: CropHelper? = null
    /**
     * The avatar row from the last avatar tap, kept so onCameraPermissionGranted and
     * onStoragePermissionGranted can restart capture for it after a permission prompt.
     */
    @JvmField
    var pendingItem: SettingItem? = null

    /**
     * Each dialog below stays null until its row is first tapped, then is kept and shown again on
     * later taps.
     */
    var avatarDialog: BaseDialog? = null
    var unbindWeChatDialog: ConfirmDialog2? = null
    var logoutDialog: ConfirmDialog2? = null
    var genderDialog: BaseDialog? = null
    var nicknameDialog: InputDialog? = null
    /** Bounds and text of the nickname dialog's input, kept by PersonIntroWatcher. */
    val minLength = 2
    val maxLength = 20
    var inputText: String? = null
    /**
     * Same object as nicknameDialog, so it is null until the nickname row has been tapped once.
     */
    val binding: InputDialog?
        get() = nicknameDialog
    var cameraPicker: ImageCapture? = null
    var photoPicker: MediaPicker? = null

    @JvmField
    var presenter: PersonPresenter? = null
    /**
     * The three WeChat credentials below are read on a WECHAT_CODE result, and a bind request is
     * posted only when all three are non-empty.
     */
    var accessToken: String = ""
    var openId: String = ""
    var unionId: String = ""
    var extraText: String = ""

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Starts cropping for the given avatar row, creating the activity's CropHelper on first
         * use; the cropped result goes to an AvatarUploadCallback holding the same item and
         * activity.
         */
        @JvmStatic
        fun startCropImage(activity: PersonActivity, item: SettingItem, uri: Uri?) {
            LogUtil.d("startCropImage:{}", uri)
            if (activity.cropper == null) activity.cropper = CropHelper()
            activity.cropper?.startCrop(activity, uri, AvatarUploadCallback(item, activity))
        }
    }

    /**
     * Constants 2 and 12, not read anywhere else in this class.
     */
    val itemTypeMain = 2
    val itemTypeSub = 12

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_person)
        recyclerView = findViewById(R.id.rv_settings)
        // Rows are laid out top to bottom without reversal.
        recyclerView?.layoutManager = LinearLayoutManager(recyclerView?.context, RecyclerView.VERTICAL, false)
        // Separators use the common line color, a width argument of 1 and a 24dp argument.
        recyclerView?.addItemDecoration(
            RvLineExceptLastTwo(ColorUtils.getColor(R.color.common_line), 1, DensityUtil.dp(24f))
        )
        recyclerView?.adapter = PersonActivityOnCreateClosure(this)

        val repo = AccountRepository(RetrofitGateway(HttpClientBuilder()), ResponseParser())
        // The presenter receives this activity as its view; the WeChat flows below reach the
        // repository through it.
        presenter = PersonPresenter(this, repo)
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // Rows are appended in a fixed order: base header, avatar, nickname, gender, bind header,
        // phone, WeChat, message header, message and two empty items, which gives the phone row
        // index 5.
        val main = SettingItem().apply { title = StringUtils.getString(R.string.account_person_item_base, null); value = null }
        items.add(main)
        // The row gets a fresh TypedFile, and the session avatar's url, type and path are copied
        // into it one field at a time.
        val avatar = SettingItem().apply { title = StringUtils.getString(R.string.account_person_item_avatar, null); setAvatar(TypedFile()) }
        avatar.avatar!!.url = UserSession.getInstance().user.avatar.url
        avatar.avatar!!.type = UserSession.getInstance().user.avatar.type
        avatar.avatar!!.path = UserSession.getInstance().user.avatar.path
        items.add(avatar)
        val nick = SettingItem().apply { title = StringUtils.getString(R.string.account_person_item_nickname, null); value = UserSession.getInstance().user.nickname }
        items.add(nick)
        val gender = SettingItem().apply { title = StringUtils.getString(R.string.account_person_item_gender, null) }
        // Gender 1 shows male, 2 shows female, and any other value, including 0, shows unknown.
        if (1 == UserSession.getInstance().user.gender) gender.value = StringUtils.getString(R.string.account_person_item_male, null)
        else if (2 == UserSession.getInstance().user.gender) gender.value = StringUtils.getString(R.string.account_person_item_female, null)
        else gender.value = StringUtils.getString(R.string.account_person_item_unknown, null)
        items.add(gender)

        val bind = SettingItem().apply { title = StringUtils.getString(R.string.account_person_item_bind, null); value = null }
        items.add(bind)
        val phone = SettingItem().apply { title = StringUtils.getString(R.string.account_person_item_phone, null) }
        val phoneNum = UserSession.getInstance().user.phone
        if (!StringUtils.isEmpty(phoneNum)) {
            // In environment 0 the number is masked to its first three and last four characters,
            // so 13812345678 becomes 138****5678; other environments show it whole.
            if (AppInfo.getEnvironment() == 0) {
                val prefix = phoneNum.subSequence(0, 3)
                val suffix = phoneNum.subSequence(phoneNum.length - 4, phoneNum.length)
                phone.value = "$prefix****$suffix"
            } else {
                phone.value = phoneNum
            }
        } else phone.value = StringUtils.getString(R.string.account_person_unbind, null)
        items.add(phone)

        val weixin = SettingItem().apply { title = StringUtils.getString(R.string.account_person_item_wechat, null) }
        if (UserSession.getInstance().user.isWechatBound) weixin.value = StringUtils.getString(R.string.account_person_bind, null) else weixin.value = StringUtils.getString(R.string.account_person_unbind, null)
        items.add(weixin)

        val messageMain = SettingItem().apply { title = StringUtils.getString(R.string.account_person_item_message_title, null); value = null }
        items.add(messageMain)
        val message = SettingItem().apply { title = StringUtils.getString(R.string.account_person_item_message, null); value = "  " }
        items.add(message)
        items.add(SettingItem())
        items.add(SettingItem())
        // One full refresh once all rows are in the list.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * No permission check happens here; onCameraPermissionGranted calls this again after the
     * grant. The ImageCapture is created on first use and reused.
     */
    fun takePicFromCamera(item: SettingItem) {
        LogUtil.d("takePicFromCamera:{}", avatarDialog)
        if (cameraPicker == null) cameraPicker = ImageCapture()
        cameraPicker?.takePhotoInActivity(this, AvatarPickCallback(this, item))
    }

    fun takePicFromPhoto(item: SettingItem) {
        LogUtil.d("takePicFromPhoto:{}", item.avatar)
        // Without storage permission this only asks for it and returns; onStoragePermissionGranted
        // resumes from pendingItem.
        if (!hasStoragePermission()) { requestAlbumPermission(); return }
        if (photoPicker == null) photoPicker = MediaPicker()
        // Requests one item from the picker; the result goes to PersonFilePickCallback with this
        // row.
        photoPicker?.pickForActivity(this, 1, PersonFilePickCallback(this, item))
    }

    override fun onCameraPermissionGranted() {
        super.onCameraPermissionGranted()
        // Acts only when the pending row is the avatar row, checked by comparing its title with
        // the avatar title string.
        if (pendingItem != null && StringUtils.getString(R.string.account_person_item_avatar, null) == pendingItem?.title) {
            takePicFromCamera(pendingItem!!)
        }
    }

    override fun onStoragePermissionGranted() {
        super.onStoragePermissionGranted()
        if (pendingItem != null && StringUtils.getString(R.string.account_person_item_avatar, null) == pendingItem?.title) {
            // A badge other than -1 resumes album picking; -1 resumes camera capture.
            if (pendingItem!!.badge != -1) takePicFromPhoto(pendingItem!!) else takePicFromCamera(pendingItem!!)
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.item_root -> {
                // Each row view carries its SettingItem as a tag under id_view_data; taps without
                // one are ignored.
                val data = view?.getTag(R.id.id_view_data)
                if (data is SettingItem) {
                    val dataItem: SettingItem = data
                    LogUtil.d("title:{}", dataItem.title)
                    LogUtil.d("avatar:{}", dataItem.avatar)
                    LogUtil.d("value:{}", dataItem.value)
                    // Rows are told apart only by their localized title, so each branch matches a
                    // resource string, and rows whose title matches none do nothing.
                    when (dataItem.title) {
                        StringUtils.getString(R.string.account_person_item_avatar, null) -> {
                            LogUtil.d("showAvatarSelectDialog:{}", avatarDialog)
                            pendingItem = dataItem
                            // The dialog's listeners capture dataItem when the dialog is first
                            // built, so later taps reuse that first item; the two entries get
                            // codes 0 and 1.
                            if (avatarDialog == null) {
                                val dialogBuilder = DialogBuilder(this)
                                dialogBuilder.addItem(R.string.avatar_camera, GenderDialogListener(this, dataItem, 0))
                                dialogBuilder.addItem(R.string.avatar_album, GenderDialogListener(this, dataItem, 1))
                                avatarDialog = dialogBuilder.build()
                            }
                            avatarDialog?.show()
                        }
                        StringUtils.getString(R.string.account_person_item_nickname, null) -> {
                            // Built once: the same PersonIntroWatcher is stored on the dialog and
                            // also attached to its input view.
                            if (nicknameDialog == null) {
                                nicknameDialog = InputDialog(this)
                                val hint = StringUtils.getString(R.string.account_nickname_input, null)
                                nicknameDialog?.hint = hint
                                nicknameDialog?.inputView?.hint = hint
                                nicknameDialog?.setConfirmText(R.string.save)
                                nicknameDialog?.listener = androidx.core.view.inputmethod.CallbackRouter(this, 10)
                                val watcher = PersonIntroWatcher(this)
                                nicknameDialog?.textWatcher = watcher
                                nicknameDialog?.inputView?.addTextChangedListener(watcher)
                            }
                            val text = nicknameDialog?.inputView?.getFormatText()
                            // The current nickname is filled in only when the input is empty, so
                            // text left from an earlier opening is kept.
                            if (InputUtil.count(text) == 0) nicknameDialog?.setInputText(UserSession.getInstance().user.nickname)
                            nicknameDialog?.show()
                        }
                        StringUtils.getString(R.string.account_person_item_gender, null) -> {
                            LogUtil.d("showGenderSelectDialog:{}", genderDialog)
                            // Built once, like the avatar dialog, with codes 2 and 3 for the two
                            // entries.
                            if (genderDialog == null) {
                                val dialogBuilder = DialogBuilder(this)
                                dialogBuilder.addItem(R.string.account_person_item_male, GenderDialogListener(dataItem, this, 2))
                                dialogBuilder.addItem(R.string.account_person_item_female, GenderDialogListener(dataItem, this, 3))
                                genderDialog = dialogBuilder.build()
                            }
                            genderDialog?.show()
                        }
                        StringUtils.getString(R.string.account_person_item_phone, null) -> {
                            // In the special environment the phone and WeChat rows do nothing.
                            if (AppInfo.isSpecialEnvironment()) return
                            val station: PhoneStation = AccountRoutes.phoneStation()
                            station.loginType = 2
                            // Started with PHONE_CODE, so onActivityResult refreshes the phone row
                            // when the screen returns RESULT_OK.
                            station.start(RequestCodes.PHONE_CODE, this)
                        }
                        StringUtils.getString(R.string.account_person_item_wechat, null) -> {
                            if (AppInfo.isSpecialEnvironment()) return
                            if (UserSession.getInstance().user.isWechatBound) {
                                // Unbinding WeChat is offered only when a phone number is stored;
                                // otherwise a toast explains why.
                                if (!StringUtils.isEmpty(UserSession.getInstance().user.phone)) {
                                    // The dialog is reused, but its text, cancel button, confirm
                                    // label and listener are reset on every tap.
                                    if (unbindWeChatDialog == null) unbindWeChatDialog = ConfirmDialog2(this)
                                    unbindWeChatDialog?.setContentRes(R.string.account_person_wechat_unbind)
                                    unbindWeChatDialog?.showCancel = true
                                    unbindWeChatDialog?.confirmText = getString(R.string.confirm)
                                    unbindWeChatDialog?.listener = PersonConfirmListener(this)
                                    unbindWeChatDialog?.show()
                                } else ToastHelper.showLongToastRes(R.string.account_person_unbind_phone)
                            } else {
                                val presenter = this.presenter
                                // The loading dialog appears only when the auth request returns
                                // true; registering on EventBus lets onWeChatLoginSuccess or
                                // onWeChatLoginError receive the result, and both unregister.
                                if (presenter != null && presenter.accountRepository.requestWeChatAuth()) (presenter.view as PersonActivity).showLoadingDialog()
                                EventBus.register(this)
                            }
                        }
                        StringUtils.getString(R.string.account_person_item_message, null) -> {
                            val station: Station = BaseStation()
                            // Routes to the settings module by the first notify path and the
                            // target activity's class name.
                            station.setRoute("Settings", SettingsRoutes.notifyPaths[0], "com.oblenor.feature.settings.view.activity.SettingNotifyActivity")
                            station.start(this)
                        }
                    }
                }
            }
            R.id.btn_logout -> {
                LogUtil.d("logout")
                // The button's tag is a string resource id that tells logout apart from account
                // destruction.
                val pendingTag = view?.getTag(R.id.id_view_data)
                if (pendingTag is Int) {
                    if (pendingTag == R.string.account_person_item_logout) {
                        if (logoutDialog == null) logoutDialog = ConfirmDialog2(this)
                        logoutDialog?.setTitle(R.string.account_person_item_logout)
                        logoutDialog?.setContentRes(R.string.account_person_logout_confirm)
                        logoutDialog?.showCancel = true
                        logoutDialog?.confirmText = getString(R.string.confirm)
                        logoutDialog?.listener = PersonDialogListener(this)
                        logoutDialog?.show()
                    } else if (pendingTag == R.string.account_person_item_destroy) {
                        if (AppInfo.isSpecialEnvironment()) return
                        val station: Station = BaseStation()
                        station.setRoute("Account", AccountRoutes.releasePaths[0], "com.oblenor.feature.account.view.activity.ReleaseAccountActivity")
                        station.start(this)
                    }
                }
            }
        }
    }

    /**
     * Copies avatar and value from the given item into the cached row with the same title, keeping
     * the cached object, then refreshes that position. For the phone row, index stops at 5. When
     * no title matches, nothing is copied and index ends equal to items.size.
     */
    fun updateItem(item: SettingItem) {
        var index = 0
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val cacheItem = iterator.next()
            if (cacheItem.title == item.title) {
                cacheItem.avatar = item.avatar
                cacheItem.value = item.value
                LogUtil.d("更新 index:{} title:{} value:{} url:{}", index, cacheItem.title, cacheItem.value, cacheItem.avatar?.url)
                break
            }
            index++
        }
        recyclerView?.adapter?.notifyItemChanged(index)
    }

    override fun getTitleResId(): Int = R.string.account_person_title

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every branch runs only on RESULT_OK; other result codes are ignored.
        if (RESULT_OK == resultCode) {
            if (RequestCodes.NICKNAME_CODE == requestCode) {
                val nickname = if (RESULT_OK == resultCode) data?.getStringExtra(RequestCodes.NICKNAME_EXTRA) else null
                LogUtil.d("nickname:{}", nickname)
                // The presenter is asked to update the nickname only when the returned extra is
                // non-empty.
                if (!StringUtils.isEmpty(nickname)) presenter?.updateNickname(nickname!!)
            } else if (RequestCodes.PHONE_CODE == requestCode) {
                // Builds a row with only the phone title and the new masked or full number, so
                // updateItem overwrites the cached phone row's value and sets its avatar to null.
                val item = SettingItem()
                item.title = StringUtils.getString(R.string.account_person_item_phone, null)
                val phone = UserSession.getInstance().user.phone
                if (AppInfo.getEnvironment() == 0) {
                    val prefix = phone.subSequence(0, 3)
                    val suffix = phone.subSequence(phone.length - 4, phone.length)
                    item.value = "$prefix****$suffix"
                } else item.value = phone
                updateItem(item)
            } else if (RequestCodes.WECHAT_CODE == requestCode) {
                if (!StringUtils.isEmpty(accessToken) && !StringUtils.isEmpty(openId) && !StringUtils.isEmpty(unionId)) {
                    val presenter = this.presenter
                    if (presenter != null) {
                        val repository = presenter.accountRepository
                        val api = repository.gateway.api
                        // Posts openid, unionid and wxAccessToken to the bind path with a Void
                        // response type; BindWechatObserver receives the outcome with the
                        // presenter and repository.
                        val params = HashMap<String, String>(3)
                        params["wxAccessToken"] = accessToken
                        params["openid"] = openId
                        params["unionid"] = unionId
                        HttpClient.getInstance().post(api.buildUrl(api.bindWechatPath), params, Void::class.java, false, true)
                            .subscribe(BindWechatObserver(presenter, repository))
                    }
                }
            }
        }
    }

    /**
     * The auth code is exchanged for a token, WechatTokenFunction turns that result into the next
     * request through flatMap, and WechatUserInfoObserver receives the final result.
     */
    override fun onWeChatLoginSuccess(code: String) {
        LogUtil.d("onWeChatLoginSuccess:{}", code)
        val presenter = this.presenter
        if (presenter != null) {
            // The repository is taken from presenter.model through a nullable cast, and the chain
            // starts only when that is non-null.
            val repository = presenter.model as AccountRepository?
            if (repository != null) {
                val tokenRequest = repository.fetchWechatToken(code)
                val tokenFunction = WechatTokenFunction(presenter)
                tokenRequest.flatMap(KotlinFunctionAdapter(5, tokenFunction as (Any?) -> Any?) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any>>)?.subscribe(WechatUserInfoObserver(presenter, repository))
            }
        }
        // Unregisters even when no presenter or repository was found, so each auth attempt
        // delivers one event at most.
        EventBus.unregister(this)
    }

    override fun onWeChatLoginError() {
        LogUtil.d("onWeChatLoginError")
        // Closes the loading dialog opened when auth was requested, then tells the user auth
        // failed.
        dismissLoading()
        ToastHelper.showLongToastRes(R.string.account_wechat_auth_fail)
        EventBus.unregister(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The soft keyboard is hidden each time the window regains focus.
        if (hasFocus) KeyboardUtil.hideSoftInput(this@PersonActivity)
    }
}
