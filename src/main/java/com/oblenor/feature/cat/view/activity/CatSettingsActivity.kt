/*
 * Shows a cat's profile as an editable list in a RecyclerView and works in one of two modes chosen
 * from the launching intent: adding a new cat or editing an existing one. showCatProfile builds
 * the rows, and updateItem and updateGender patch them later, finding each row by comparing its
 * localized title string. Tapping a row opens the matching input dialog, option sheet, date wheel,
 * weight dialog or breed screen. In add mode each choice is kept in catProfile and the submit
 * button sends them all in one add request. In edit mode gender, state and breed changes go to the
 * server at once, and their results go to subscribers that hold the presenter. Any row update sets
 * changed, which becomes RESULT_OK when the user navigates back.
 */
package com.oblenor.feature.cat.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.DialogConfig
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.entity.TypedFile
import com.oblenor.common.router.cat.BreedsStation
import com.oblenor.common.router.cat.SettingsStation
import com.oblenor.feature.cat.presenter.CatSettingsPresenter
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.router.Station
import com.oblenor.lib.ui.cardlayout.CardButton
import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.ui.widget.dialog.DialogBuilder
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import device.holder.ApiConstants
import app.listener.ClickListener
import app.cat.ApiClient
import datasource.RemoteCatDataSource
import app.dialog.ConfirmDialog
import app.dialog.ConfirmDialog2
import app.dialog.InputDialog
import functions.DeviceSettingHolder
import io.reactivex.Observable
import network.HttpClient
import listener.CatAvatarPickCallback
import cat.ui.CatAvatarUploadCallback
import listener.CatCancelListener
import listener.CatDeleteListener
import cat.ui.CatImagePickCallback
import cat.ui.CatNameTextWatcher
import cat.ui.CatOptionDialogListener
import cat.ui.CatSettingsHost
import cat.ui.SettingsTimeListener
import app.cat.model.Breed
import app.cat.model.CatProfile
import app.cat.model.DeleteCommentData
import app.parse.CatApi
import app.parse.ParseBreedFunction
import app.parse.ParseStateFunction
import app.widget.PickerBuilder
import app.widget.TimePickerView2
import app.cat.repository.UploadTaskFactory
import app.upload.UploadRepository
import app.cat.repository.CatMatchRepository
import app.routes.CatRoutes
import app.support.CropHelper
import app.support.DateUtil
import app.support.DividerUtil
import app.support.ImageCapture
import app.support.MathUtils
import app.support.MediaPicker
import app.support.TextLengthUtil
import app.support.ToastHelper
import app.cat.task.CatHolderFunction
import app.cat.task.CatSettingsUpdateSubscriber
import app.cat.task.CatLabelSubscriber
import app.cat.task.CatSettingsAddSubscriber
import app.cat.task.CatTypeSubscriber
import app.cat.task.CatValueSubscriber
import app.cat.ui.CatWeighDialog
import java.util.Calendar
import java.util.LinkedList

/**
 * 猫咪设置主页面
 */
class CatSettingsActivity : BaseCompatActivity(), ClickListener {

    /**
     * Adapter rows in display order. Most entries are SettingItem, and in edit mode a
     * DeleteCommentData row comes last. Rows are found by their title text, so that text works as
     * the row key.
     */
    val itemList = LinkedList<Any?>()

    var placeholder: String? = ""

    val limitSmall: Int = 2

    val limitLarge: Int = 12

    /**
     * Created the first time showConfirmDialog runs and reused after that.
     */
    var confirmDialog: ConfirmDialog? = null

    var recyclerView: RecyclerView? = null

    var submitButton: Button? = null

    /**
     * Built the first time the birthday row is tapped and reused after that. It is attached to the
     * window's decor view instead of being shown as a dialog.
     */
    var datePicker: TimePickerView2? = null

    /**
     * Each of these option sheets is built on its first tap and then cached. Their option
     * listeners keep the SettingItem that was tapped when the sheet was built.
     */
    var avatarDialog: BaseDialog? = null

    var genderDialog: BaseDialog? = null

    var stateDialog: BaseDialog? = null

    var imageCapture: ImageCapture? = null

    var mediaPicker: MediaPicker? = null

    var cropHelper: CropHelper? = null

    var deleteDialog: ConfirmDialog2? = null

    var presenter: CatSettingsPresenter? = null

    /**
     * Avatar row waiting for a permission result. Its badge records the requested source: -1 for
     * camera and -2 for album. The permission callbacks read it to resume the right action.
     */
    var pendingItem: SettingItem? = null

    var nicknameDialog: InputDialog? = null
    /** Text of the nickname dialog's input and its bounds, kept by CatNameTextWatcher. */
    var nickname: String? = null
    val minLength = CatNameTextWatcher.MIN_LENGTH
    val maxLength = CatNameTextWatcher.MAX_LENGTH

    /**
     * Read from SettingsStation in onCreate. With no cat id, a positive logId puts the screen in
     * add mode. Only add mode reads logId; the add request itself always sends logId as 0.
     */
    var logId: Long = 0

    /**
     * Sent with the add request and used to fetch the cat's data in edit mode.
     */
    var groupId: Long = 0

    /**
     * Taken from the station's type flag. When true, add mode applies whatever the ids are.
     */
    var forceAdd: Boolean = false

    /**
     * Set by every row update. onBackNavigationClick turns it into the result code.
     */
    var changed: Boolean = false

    /**
     * The one profile this screen edits. In add mode it collects the user's choices until submit
     * sends them.
     */
    val catProfile = CatProfile()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The intent is parsed before anything calls isAddMode, because that check reads
        // catProfile.id, logId and forceAdd.
        super.onCreate(savedInstanceState)
        val intent = intent
        val settingsStation = SettingsStation()
        settingsStation.parseIntent(intent)
        groupId = settingsStation.groupId
        logId = settingsStation.logId
        forceAdd = settingsStation.type
        val catId = settingsStation.catId
        catProfile.id = catId
        // The owner flag starts as the add-mode result. onClick rejects every tap while it is
        // false.
        catProfile.isOwner = isAddMode()
        setContentView(R.layout.cat_activity_settings)
        recyclerView = findViewById(R.id.rv_settings)
        submitButton = findViewById(R.id.btn_submit)
        // The submit button only exists in add mode. Its grey text marks it as not ready until
        // updateItem or updateNickname recolors it once a nickname and a weight are set.
        if (isAddMode()) {
            submitButton?.visibility = View.VISIBLE
            submitButton?.setTextColor(ColorUtils.getColor(R.color.common_gray))
        } else {
            submitButton?.visibility = View.GONE
        }
        submitButton?.setOnClickListener(navClickListener)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        DividerUtil.addDividerLine(recyclerView)
        val adapter = CatSettingsActivityOnCreateClosure(this)
        recyclerView?.adapter = adapter
        // The presenter wraps a CatMatchRepository. Later request code reaches the endpoints
        // through repository.remoteDatasource.catApi.
        presenter = CatSettingsPresenter(this,
            CatMatchRepository(ApiClient(CatApi()),
                RemoteCatDataSource()))
    }

    override fun getTitleResId(): Int {
        if (isAddMode()) {
            return R.string.cat_settings_add_title
        }
        return R.string.cat_settings_edit_title
    }

    /**
     * Add mode shows the empty profile at once. Edit mode requests the cat by group and id and
     * hands the result to CatSettingsUpdateSubscriber. This method adds no rows in edit mode.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        val profile = catProfile
        if (isAddMode()) {
            showCatProfile(profile)
        } else {
            //根据猫咪id调用请求接口
            if (presenter != null) {
                presenter!!.repository.fetchBreedsByGroup(groupId, profile.id)
                    .subscribe(CatSettingsUpdateSubscriber(presenter!!))
            }
        }
    }

    /**
     * Rebuilds every row from the profile, in this order: avatar, nickname, birthday, gender, the
     * state row for a plain female, breed, weight, and the delete row in edit mode. Clearing first
     * and ending with notifyDataSetChanged lets the number of rows change between calls.
     */
    fun showCatProfile(catProfile: CatProfile) {
        itemList.clear()
        val avatarItem = SettingItem()
        avatarItem.title = StringUtils.getString(R.string.cat_settings_avatar, null)
        val avatar = catProfile.avatar
        // An avatar with no URL is replaced by an empty TypedFile, so the avatar row always has an
        // avatar object.
        if (avatar != null && !StringUtils.isEmpty(avatar.url)) {
            avatarItem.avatar = avatar
        } else {
            avatarItem.avatar = TypedFile()
        }
        itemList.add(avatarItem)
        val nicknameItem = SettingItem()
        nicknameItem.title = StringUtils.getString(R.string.cat_settings_nickname, null)
        nicknameItem.value = catProfile.nickname
        itemList.add(nicknameItem)
        val birthday = catProfile.birthday
        // A birthday row is always added. Its text shows only the parts that are known: a day
        // above 0 gives year/month/day, else a month above 0 gives year/month, else a year above 0
        // gives just the year, else the text is empty. For example, month 3 and day 0 give the
        // year followed by "/03". %4d pads a short year with leading spaces.
        if (birthday != null) {
            val year = birthday.year
            val month = birthday.month
            val day = birthday.day
            val birthdayItem = SettingItem()
            birthdayItem.title = StringUtils.getString(R.string.cat_settings_birthday, null)
            if (day > 0) {
                birthdayItem.value = String.format("%4d/%02d/%02d", year, month, day)
                itemList.add(birthdayItem)
            } else if (month > 0) {
                birthdayItem.value = String.format("%4d/%02d", year, month)
                itemList.add(birthdayItem)
            } else if (year > 0) {
                birthdayItem.value = String.format("%4d", year)
                itemList.add(birthdayItem)
            } else {
                birthdayItem.value = ""
                itemList.add(birthdayItem)
            }
        } else {
            val birthdayItem = SettingItem()
            birthdayItem.title = StringUtils.getString(R.string.cat_settings_birthday, null)
            birthdayItem.value = ""
            itemList.add(birthdayItem)
        }
        val sex = catProfile.sex
        val genderItem = SettingItem()
        genderItem.title = StringUtils.getString(R.string.cat_settings_gender, null)
        // The text comes from the four gender constants. Any other code, including an unset one,
        // shows the empty string resource.
        if (sex == ApiConstants.GENDER_MALE) {
            genderItem.value = StringUtils.getString(R.string.cat_gender_male, null)
        } else if (sex == ApiConstants.GENDER_FEMALE) {
            genderItem.value = StringUtils.getString(R.string.cat_gender_female, null)
        } else if (sex == ApiConstants.GENDER_MALE_NEUTERED) {
            genderItem.value = StringUtils.getString(R.string.cat_gender_male_sterilization, null)
        } else if (sex == ApiConstants.GENDER_FEMALE_NEUTERED) {
            genderItem.value = StringUtils.getString(R.string.cat_gender_female_sterilization, null)
        } else {
            genderItem.value = StringUtils.getString(R.string.empty, null)
        }
        itemList.add(genderItem)

        // The state row is added only for exactly GENDER_FEMALE. A neutered female gets no state
        // row.
        if (sex == ApiConstants.GENDER_FEMALE) {
            val stateItem = SettingItem()
            stateItem.title = StringUtils.getString(R.string.cat_settings_state, null)
            val state = catProfile.state
            if (state == ApiConstants.STATE_GIRL) {
                stateItem.value = StringUtils.getString(R.string.cat_state_girl, null)
            } else if (state == ApiConstants.STATE_PREGNANT) {
                stateItem.value = StringUtils.getString(R.string.cat_state_pregnant, null)
            } else if (state == ApiConstants.STATE_LACTATION) {
                stateItem.value = StringUtils.getString(R.string.cat_state_lactation, null)
            } else if (state == ApiConstants.STATE_HEAT) {
                stateItem.value = StringUtils.getString(R.string.cat_state_hot, null)
            } else {
                stateItem.value = StringUtils.getString(R.string.empty, null)
            }
            itemList.add(stateItem)
        }

        val breedItem = SettingItem()
        breedItem.title = StringUtils.getString(R.string.cat_settings_breed, null)
        val breed = catProfile.breed
        // With no breed, the row's value stays null.
        breedItem.value = breed?.name
        itemList.add(breedItem)

        val weightItem = SettingItem()
        weightItem.title = StringUtils.getString(R.string.cat_settings_weight, null)
        // realWeight is divided by 1000, rounded half-up to one decimal, and shown with "kg". For
        // example, 4250 gives 4.25, which rounds to 4.3 and shows as "4.3kg". In add mode the
        // weight row has no value.
        if (!isAddMode()) {
            weightItem.value = MathUtils.roundHalfUp(catProfile.realWeight / 1000f, 1).toString() + "kg"
        }
        itemList.add(weightItem)
        if (!isAddMode()) {
            // The delete row is a DeleteCommentData, not a SettingItem. It carries the owner flag,
            // so the row can react to who is viewing.
            val deleteItem = DeleteCommentData(1)
            deleteItem.deleteContent = StringUtils.getString(R.string.cat_settings_delete_cat, null)
            deleteItem.isOwner = catProfile.isOwner
            itemList.add(deleteItem)
        }
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun goBack() {
        finish()
    }

    /**
     * The result is set before the base navigation runs, because a result must be set before the
     * activity finishes for the caller to receive it.
     */
    override fun onBackNavigationClick() {
        //核对内容是否需要修改
        if (changed) {
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        super.onBackNavigationClick()
    }

    override fun onCameraPermissionGranted() {
        super.onCameraPermissionGranted()
        // Resumes the camera capture only when the pending row is the avatar row, checked by its
        // title.
        if (pendingItem != null && pendingItem!!.title == StringUtils.getString(R.string.cat_settings_avatar, null)) {
            takePicFromCamera(pendingItem!!)
        }
    }

    override fun onStoragePermissionGranted() {
        super.onStoragePermissionGranted()
        if (pendingItem != null && pendingItem!!.title == StringUtils.getString(R.string.cat_settings_avatar, null)) {
            // A badge of -2 (set by pickAvatarFromAlbum) resumes the album pick. A badge of -1
            // means the camera path asked first, so the camera is started.
            if (pendingItem!!.badge != -1) {
                pickAvatarFromAlbum(pendingItem!!)
            } else {
                takePicFromCamera(pendingItem!!)
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val profile = catProfile
        // When the viewer is not the owner, every click shows a toast and does nothing else.
        if (!profile.isOwner) {
            ToastHelper.showShortToast(getString(R.string.cat_setting_edit_info))
            return
        } else {
            val viewId = v?.id
            // Each list row shares the id item_root and carries its SettingItem as a view tag.
            // Below, the row kind is chosen by comparing the item's title with each localized
            // title string.
            if (viewId != null && viewId == R.id.item_root) {
                val itemTag = v?.getTag(R.id.id_view_data)
                if (itemTag is SettingItem) {
                    val item: SettingItem = itemTag
                    LogUtil.d("title:{}", item.title)
                    LogUtil.d("avatar:{}", item.avatar)
                    LogUtil.d("value:{}", item.value)
                    if (item.title == StringUtils.getString(R.string.cat_settings_nickname, null)) {
                        // The nickname dialog is built once. CatNameTextWatcher is stored on the
                        // dialog and also attached to its input view, so it sees every edit.
                        if (nicknameDialog == null) {
                            nicknameDialog = InputDialog(this)
                            nicknameDialog!!.setTitle(R.string.cat_nickname_title)
                            nicknameDialog!!.setInputText(profile.nickname)
                            nicknameDialog!!.hint = StringUtils.getString(R.string.cat_nickname_input,
                                null)
                            nicknameDialog!!.inputView?.hint = nicknameDialog!!.hint
                            nicknameDialog!!.setConfirmText(R.string.save)
                            nicknameDialog!!.listener = androidx.core.view.inputmethod.CallbackRouter(this, 12)
                            val textWatcher = CatNameTextWatcher(this)
                            nicknameDialog!!.textWatcher = textWatcher
                            nicknameDialog!!.inputView?.addTextChangedListener(textWatcher)
                        }
                        var inputString: String? = null
                        val inputView = nicknameDialog?.inputView
                        if (inputView != null) {
                            inputString = inputView.formatText
                        }
                        // Text typed earlier is kept between openings. Only an empty input is
                        // refilled with the profile's current nickname.
                        if (TextLengthUtil.getLength(inputString) == 0) {
                            nicknameDialog?.setInputText(profile.nickname)
                        }
                        nicknameDialog?.show()
                    } else if (item.title == StringUtils.getString(R.string.cat_settings_avatar, null)) {
                        LogUtil.d("showAvatarSelectDialog:{}", avatarDialog)
                        // The camera entry uses option code 0 and the album entry uses code 1. The
                        // sheet keeps the avatar row from its first tap.
                        if (avatarDialog == null) {
                            val dialogBuilder = DialogBuilder(this)
                            dialogBuilder.setTitle(R.string.photo_picker)
                            dialogBuilder.addItem(R.string.avatar_camera,
                                CatOptionDialogListener(this, item, 0))
                            dialogBuilder.addItem(R.string.avatar_album,
                                CatOptionDialogListener(this, item, 1))
                            avatarDialog = dialogBuilder.build()
                        }
                        avatarDialog?.show()
                    } else if (item.title == StringUtils.getString(R.string.cat_settings_birthday, null)) {
                        LogUtil.d("showDatePicker value:{}", item.value)
                        if (datePicker == null) {
                            // The wheel range runs from January 1st twenty years before the
                            // adjusted current time up to that current time. The initial selection
                            // is the current time.
                            val currentDate = Calendar.getInstance()
                            currentDate.timeInMillis = DateUtil.getAdjustedMillis()
                            val startDate = Calendar.getInstance()
                            startDate.timeInMillis = DateUtil.getAdjustedMillis()
                            startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 20)
                            startDate.set(Calendar.MONTH, Calendar.JANUARY)
                            startDate.set(Calendar.DAY_OF_MONTH, 1)
                            val timePickerBuilder = PickerBuilder(this, SettingsTimeListener(this))
                            val color = ColorUtils.getColor(R.color.common_text_level_1)
                            val options = timePickerBuilder.options
                            options.cancelColor = color
                            options.confirmColor = ColorUtils.getColor(R.color.common_text_level_1)
                            options.dividerColor = ColorUtils.getColor(R.color.colorGray)
                            options.dividerWidth = 2f
                            options.titleBackgroundColor = ColorUtils.getColor(R.color.colorTransparent)
                            // Of the six wheel columns, only the first three are enabled. The
                            // labels for all six columns are blank.
                            val booleanArray = BooleanArray(6)
                            booleanArray[0] = true
                            booleanArray[1] = true
                            booleanArray[2] = true
                            options.type = booleanArray
                            options.cancelText = getString(R.string.cancel)
                            options.submitText = getString(R.string.confirm)
                            options.labelSize = 18
                            options.textSize = 18
                            options.titleText = getString(R.string.cat_birthday_date)
                            options.touchOutside = true
                            options.isCenterLabel = false
                            ColorUtils.getColor(R.color.colorWhite)
                            options.titleColor = ColorUtils.getColor(R.color.colorWhite)
                            options.selectedDate = currentDate
                            options.startDate = startDate
                            options.endDate = currentDate
                            options.labelYear = ""
                            options.labelMonth = ""
                            options.labelDay = ""
                            options.labelHours = ""
                            options.labelMinutes = ""
                            options.labelSeconds = ""
                            options.dialogMode = false
                            // With dialog mode off, the picker's root view is added to the
                            // window's decor view and covers the screen.
                            options.wheelParent = window.decorView as ViewGroup
                            datePicker = TimePickerView2(options)
                        }
                        val birthday = profile.birthday
                        // The wheels are moved to the stored birthday, or to zeros when none is
                        // stored. The time columns are always set to zero.
                        if (birthday != null) {
                            LogUtil.d("year:{} month:{} day:{}", birthday.year,
                                birthday.month, birthday.day)
                            val picker = datePicker
                            if (picker != null) {
                                picker.wheelGroup!!.setPicker(birthday.year, birthday.month, birthday.day,
                                    0, 0, 0)
                            }
                        } else {
                            val picker = datePicker
                            if (picker != null) {
                                picker.wheelGroup!!.setPicker(0, 0, 0, 0, 0, 0)
                            }
                        }
                        //把选择器的根布局挂到页面根布局上显示
                        val timePicker = datePicker
                        if (timePicker != null) {
                            timePicker.isDialogMode()
                            timePicker.isDialogMode()
                            // The root view is added only when it has no parent and the picker is
                            // not marked as showing. Adding a view that already has a parent
                            // throws on Android, so a second tap before it closes does nothing.
                            if (!(timePicker.rootView.parent != null || timePicker.showing)) {
                                timePicker.showing = true
                                val rootView = timePicker.rootView
                                timePicker.mPickerOptions.wheelParent.addView(rootView)
                                if (timePicker.animationEnabled) {
                                    timePicker.contentContainer.startAnimation(timePicker.animIn)
                                }
                                timePicker.rootView.requestFocus()
                            }
                        }
                    } else if (item.title == StringUtils.getString(R.string.cat_settings_gender, null)) {
                        LogUtil.d("showGenderSelectDialog:{}", genderDialog)
                        // Option codes 6 to 9 go with male, female, neutered male and neutered
                        // female. The first action button and its container get a background
                        // rounded at the top, but only when the container has at least one child.
                        if (genderDialog == null) {
                            val dialogBuilder = DialogBuilder(this)
                            dialogBuilder.addItem(R.string.cat_gender_male,
                                CatOptionDialogListener(item, this, 6))
                            dialogBuilder.addItem(R.string.cat_gender_female,
                                CatOptionDialogListener(item, this, 7))
                            dialogBuilder.addItem(R.string.cat_gender_male_sterilization,
                                CatOptionDialogListener(item, this, 8))
                            dialogBuilder.addItem(R.string.cat_gender_female_sterilization,
                                CatOptionDialogListener(item, this, 9))
                            val dialog = dialogBuilder.build()
                            genderDialog = dialog
                            val actionButtonsLayout: ViewGroup? = dialog?.contentView
                                    ?.findViewById<ViewGroup>(R.id.ll_action_btn_container)
                            if (actionButtonsLayout != null && actionButtonsLayout.childCount > 0) {
                                actionButtonsLayout.apply {
                                    setBackgroundResource(R.drawable.common_background_top)
                                    getChildAt(0)
                                        .setBackgroundResource(R.drawable.common_background_top)
                                }
                            }
                        }
                        genderDialog?.show()
                    } else if (item.title == StringUtils.getString(R.string.cat_settings_state, null)) {
                        LogUtil.d("showGenitalSelectDialog:{}", stateDialog)
                        // Option codes 2 to 5 go with the four female states. The top-rounded
                        // background is applied only when the first child is a CardButton.
                        if (stateDialog == null) {
                            val dialogBuild = DialogBuilder(this)
                            dialogBuild.addItem(R.string.cat_state_girl,
                                CatOptionDialogListener(item, this, 2))
                            dialogBuild.addItem(R.string.cat_state_pregnant,
                                CatOptionDialogListener(item, this, 3))
                            dialogBuild.addItem(R.string.cat_state_lactation,
                                CatOptionDialogListener(item, this, 4))
                            dialogBuild.addItem(R.string.cat_state_hot,
                                CatOptionDialogListener(item, this, 5))
                            val dialog = dialogBuild.build()
                            stateDialog = dialog
                            val actionButtonsLayout: ViewGroup? =
                                dialog?.contentView
                                    ?.findViewById<ViewGroup>(R.id.ll_action_btn_container)
                            if (actionButtonsLayout != null && actionButtonsLayout.childCount > 0) {
                                val topItemView: View = actionButtonsLayout.getChildAt(0)
                                if (topItemView is CardButton) {
                                    actionButtonsLayout.setBackgroundResource(R.drawable.common_background_top)
                                    topItemView.setBackgroundResource(R.drawable.common_background_top)
                                }
                            }
                        }
                        stateDialog?.show()
                    } else if (item.title == StringUtils.getString(R.string.cat_settings_breed, null)) {
                        // Opens CatBreedsActivity with request code REQUEST_BREED, and the choice
                        // comes back in onActivityResult. When a breed is already set, its id and
                        // name are passed along. Both branches read the first entry of
                        // CatRoutes.managerPaths.
                        val breed = profile.breed
                        val managerPaths: Array<String> = CatRoutes.managerPaths
                        if (breed != null) {
                            val breedsStation = BreedsStation()
                            breedsStation.setRoute("Cat", managerPaths[0],
                                "com.oblenor.feature.cat.view.activity.CatBreedsActivity")
                            breedsStation.breedId = profile.breed!!.id
                            breedsStation.name = profile.breed!!.name
                            breedsStation.start(ApiConstants.REQUEST_BREED, this)
                        } else {
                            val breedsStation: Station = BreedsStation()
                            breedsStation.setRoute("Cat", managerPaths[0],
                                "com.oblenor.feature.cat.view.activity.CatBreedsActivity")
                            breedsStation.start(ApiConstants.REQUEST_BREED, this)
                        }
                    } else if (item.title == StringUtils.getString(R.string.cat_settings_weight, null)) {
                        // A new weight dialog is made on every tap. The stored weight is divided
                        // by 100 with integer division before it is shown, so 4250 becomes 42. A
                        // weight of 0 leaves the dialog's own starting value.
                        val catWeighDialog = CatWeighDialog(this)
                        val realWeight: Int = profile.realWeight
                        if (realWeight != 0) {
                            catWeighDialog.currentWeight = realWeight / 100
                        }
                        catWeighDialog.host = CatSettingsHost(this)
                        catWeighDialog.show()
                    }
                }
            } else if (viewId != null && viewId == R.id.btn_submit) {
                // Submit is refused while profile.weight is 0. updateWeight sets weight and
                // realWeight together.
                if (profile.weight == 0) {
                    ToastHelper.showShortToast(getString(R.string.cat_setting_weight_zero_tip))
                } else if (isAddMode() && !StringUtils.isEmpty(profile.nickname)) {
                    if (presenter != null) {
                        val groupId = groupId
                        val currentLogId = logId
                        LogUtil.d("add logId:{} cat:{}", currentLogId, profile)
                        if (!StringUtils.isEmpty(profile.nickname)) {
                            val nickname = profile.nickname!!
                            val profileAvatar = profile.avatar
                            val birthday = profile.birthday
                            val gender = profile.sex
                            val state = profile.state
                            val breedId = profile.breed?.id
                            val weight = profile.realWeight
                            val repository = presenter!!.repository
                            LogUtil.d("添加猫咪调用接口 groupId:{}  groupId:{} logId:{} nickname:{} avatar:{} " + "birthday:{} sex:{} state:{} breed:{} weight:{}",
                                groupId, currentLogId, nickname, profileAvatar, birthday, gender,
                                state, breedId, weight)
                            val api = repository.remoteDatasource.catApi
                            // Avatar, breed and birthday are sent only when set. logId and weight
                            // are sent as 0, and the weighed value goes in realWeight.
                            val catParams = HashMap<String, Any>(8)
                            if (profileAvatar != null) {
                                catParams["avatar"] = profileAvatar
                            }
                            catParams["nickname"] = nickname
                            catParams["sex"] = gender
                            if (breedId != null) {
                                catParams["breed"] = breedId
                            }
                            if (birthday != null) {
                                catParams["birthday"] = birthday
                            }
                            catParams["state"] = state
                            catParams["logId"] = 0
                            catParams["weight"] = 0
                            catParams["realWeight"] = weight
                            catParams["groupId"] = groupId

                            var addCatProfile = HttpClient.getInstance()
                                .request(
                                    api.buildUrl(api.addCatPath),
                                    catParams,
                                    CatProfile::class.java,
                                    false,
                                    true,
                                )
                            // When an avatar with a URL was chosen, the add request is not
                            // subscribed to directly. A flatMap chain first fetches an upload
                            // token, then runs the UploadTaskFactory step for the avatar, then
                            // hands the add observable to CatHolderFunction, so the add happens
                            // after the avatar step.
                            if (profile.avatar != null && !StringUtils.isEmpty(profile.avatar?.url)) {
                                val model = presenter!!.model as CatMatchRepository
                                val avatar = profile.avatar!!
                                val uploadCatAvatar: Observable<Any> = UploadRepository()
                                    .fetchUploadToken("upload_cat_avatar", false)
                                    .flatMap(DeviceSettingHolder<Observable<Any>>(13, UploadTaskFactory(avatar)))
                                addCatProfile = uploadCatAvatar
                                    .flatMap<CatProfile>(DeviceSettingHolder<Observable<CatProfile>>(12, CatHolderFunction(addCatProfile)))
                            }
                            // Either chain ends in CatSettingsAddSubscriber, which holds the
                            // presenter.
                            addCatProfile.subscribe(
                                CatSettingsAddSubscriber(presenter!!))
                        }
                    }
                }
            } else if (viewId != null && viewId == R.id.btn_delete) {
                LogUtil.d("delete")
                // The delete confirmation is created once but set up again before each show.
                // Confirming is handled by CatDeleteListener.
                if (deleteDialog == null) {
                    deleteDialog = ConfirmDialog2(this)
                }
                deleteDialog?.apply {
                    setTitle(R.string.cat_settings_delete_cat)
                    setContentRes(R.string.cat_settings_delete_cat_content)
                    showCancel = true
                    confirmText = getString(R.string.confirm)
                    listener = CatDeleteListener(this@CatSettingsActivity)
                }?.show()
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val catProfile = catProfile
        // Handles three request codes: a chosen breed, a new nickname and a new weight. Results
        // other than RESULT_OK are ignored.
        if (ApiConstants.REQUEST_BREED == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing breed id extra reads as 0. The breed is applied only when a non-empty
                // name also came back.
                val breedId = data?.getIntExtra(ApiConstants.EXTRA_BREED_ID, 0)
                val breedText = data?.getStringExtra(ApiConstants.EXTRA_BREED_NAME)
                LogUtil.d("breedId:{} breedText:{}", breedId,
                    breedText)
                if (breedId != null && !StringUtils.isEmpty(breedText)) {
                    // Add mode keeps the breed in the profile and updates the row locally. The
                    // server gets it with the add request.
                    if (isAddMode()) {
                        catProfile.breed = Breed().also { it.id = breedId }.also {
                            it.name = breedText!!
                        }
                        updateBreed(breedId, breedText!!)
                    } else {
                        // Edit mode sends an update only when the breed id actually changed. The
                        // profile is updated before the request, and this method does not change
                        // the row text. updateFields names "breed" as the only field to change.
                        val oldBreedId = catProfile.breed?.id
                        //判断品种有无变化
                        if (oldBreedId != breedId) {
                            //品种发生改变，重新赋值
                            catProfile.breed = Breed().also { it.id = breedId }.also {
                                it.name = breedText!!
                            }
                            if (presenter != null) {
                                val catId = catProfile.id
                                LogUtil.d("updateBreed id:{} breedId:{} name:{}", catId,
                                    breedId, breedText)
                                val repository = presenter!!.repository
                                val api = repository.remoteDatasource.catApi
                                //品种发生改变，调用接口修改
                                val catParams = HashMap<String, Any>(3)
                                catParams["catId"] = catId
                                catParams["updateFields"] = JsonArray().apply { add("breed") }
                                catParams["breed"] = breedId

                                val updateCatProfile = HttpClient.getInstance()
                                    .request(
                                        api.buildUrl(api.updateCatPath),
                                        catParams,
                                        String::class.java,
                                        false,
                                        true,
                                    )
                                // The raw string response is mapped through ParseBreedFunction for
                                // the chosen id. CatValueSubscriber then gets the breed text to
                                // show.
                                val handled = updateCatProfile
                                    .map(
                                        DeviceSettingHolder<Int>(16,
                                            ParseBreedFunction(breedId))
                                    )

                                handled.subscribe(
                                    CatValueSubscriber(
                                        presenter!!,
                                        breedText!!,
                                        repository,
                                    )
                                )
                            }
                        }
                    }
                }
            }
        } else if (ApiConstants.REQUEST_NICKNAME == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                val nickname: String? = data?.getStringExtra(ApiConstants.EXTRA_NICKNAME)
                LogUtil.d("nickname:{}", nickname)
                // A non-empty nickname is passed to the presenter along with the cat id. The row
                // is updated through updateNickname.
                if (!StringUtils.isEmpty(nickname) && presenter != null) {
                    presenter!!.updateNickname(catProfile.id, nickname!!)
                }
            }
        } else if (ApiConstants.REQUEST_WEIGHT == requestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val weightToReport = data.getIntExtra(ApiConstants.EXTRA_WEIGHT, 0)
                LogUtil.d("weight:{}", weightToReport)
                // Only a weight above 0 is forwarded to the presenter.
                if (weightToReport > 0 && presenter != null) {
                    presenter!!.updateRealWeight(weightToReport, catProfile.id)
                }
            }
        }
    }

    //没有猫咪id且带有记录id，或明确指定添加时，为添加模式
    fun isAddMode(): Boolean {
        // && binds tighter than ||, so this reads as "no cat id and a positive logId, or
        // forceAdd". For example, id 0 with logId 5 is add mode, while id 7 with logId 5 is edit
        // mode unless forceAdd is set.
        return catProfile.id <= 0 && logId > 0 || forceAdd
    }

    /**
     * Records the row and sets its badge to -1 before starting capture, so a permission grant can
     * resume the camera. ImageCapture is created once, and the captured image goes to
     * CatImagePickCallback.
     */
    fun takePicFromCamera(actionSheetItem: SettingItem) {
        LogUtil.d("takePicFromCamera:{}",
            avatarDialog)
        pendingItem = actionSheetItem
        actionSheetItem.badge = -1
        if (imageCapture == null) {
            imageCapture = ImageCapture()
        }
        imageCapture?.takePhotoInActivity(this, CatImagePickCallback(this, actionSheetItem))
    }

    /**
     * Sets the badge to -2 first. Without storage permission it asks for it and returns, and
     * onStoragePermissionGranted calls this method again. The picked image goes to
     * CatAvatarPickCallback.
     */
    fun pickAvatarFromAlbum(actionSheetItem: SettingItem) {
        pendingItem = actionSheetItem
        actionSheetItem.badge = -2
        if (!hasStoragePermission()) {
            requestAlbumPermission()
            return
        }
        if (mediaPicker == null) {
            mediaPicker = MediaPicker()
        }
        mediaPicker?.pickForActivity(this, 1,
            CatAvatarPickCallback(this, actionSheetItem))
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0

        @JvmStatic
        fun startCropImage(
            activity: CatSettingsActivity,
            actionSheet: SettingItem,
            sourceUri: Uri,
        ) {
            LogUtil.d("startCropImage:{}",
                sourceUri)
            if (activity.cropHelper == null) {
                activity.cropHelper = CropHelper()
            }
            activity.cropHelper?.startCrop(activity, sourceUri,
                CatAvatarUploadCallback(actionSheet, activity))
        }
    }

    /**
     * Builds a probe item keyed by the avatar title. updateItem copies both avatar and value onto
     * the matched row, so the avatar row's value becomes null here.
     */
    fun updateAvatar(avatar: TypedFile) {
        LogUtil.d("updateAvatar:{}", avatar)
        val newSettingItem = SettingItem()
        newSettingItem.title = StringUtils.getString(R.string.cat_settings_avatar, null)
        newSettingItem.avatar = avatar
        updateItem(newSettingItem)
    }

    /**
     * Uses the same precision rules and formats as showCatProfile. Every branch updates the row,
     * and an all-zero date gives an empty value.
     */
    fun updateBirthday(year: Int, month: Int, day: Int) {
        LogUtil.d("updateBirthday year:{} month:{} day:{}", year,
            month, day)
        val newItem = SettingItem()
        newItem.title = StringUtils.getString(R.string.cat_settings_birthday, null)
        if (day > 0) {
            newItem.value = String.format("%4d/%02d/%02d", year, month, day)
            updateItem(newItem)
        } else if (month > 0) {
            newItem.value = String.format("%4d/%02d", year, month)
            updateItem(newItem)
        } else if (year > 0) {
            newItem.value = String.format("%4d", year)
            updateItem(newItem)
        } else {
            newItem.value = ""
            updateItem(newItem)
        }
    }

    fun updateBreed(breedId: Int, breedText: String) {
        LogUtil.d("updateBreed breedId:{} breedText:{}", breedId, breedText)
        val newItem = SettingItem()
        newItem.title = StringUtils.getString(R.string.cat_settings_breed, null)
        newItem.value = breedText
        updateItem(newItem)
    }

    /**
     * Searches the list in order for the first row with the same title. It copies the probe's
     * avatar and value onto that row and refreshes only that position. Because both fields are
     * copied, each probe should set only the field its row shows.
     */
    fun updateItem(item: SettingItem) {
        var index = 0
        val list = itemList
        val mutableIterator = list.iterator()
        while (mutableIterator.hasNext()) {
            val any = mutableIterator.next()
            val itemView = any as SettingItem
            if (itemView.title == item.title) {
                itemView.avatar = item.avatar
                itemView.value = item.value
                LogUtil.d("更新 index:{} title:{} value:{} url:{}", index, itemView.title,
                    itemView.value,
                    itemView.avatar?.url)
                break
            }
            index++
        }
        recyclerView?.adapter?.notifyItemChanged(index)
        // Any row update counts as a change, even when it comes from a server response.
        changed = true
        val profile = catProfile
        // Submit is recolored and enabled once the profile has a nickname and a non-zero
        // realWeight. Nothing here turns it off again.
        if (!StringUtils.isEmpty(profile.nickname) && profile.realWeight != 0) {
            submitButton?.setTextColor(ColorUtils.getColor(R.color.common_btn_text))
            submitButton?.isEnabled = true
        }
    }

    fun updateNickname(nickname: String) {
        LogUtil.d("updateNickname nickname:{}",
            nickname)
        // Closes the input dialog before updating the row. In add mode the submit button is then
        // shown and enabled if a weight is set. In edit mode a success toast confirms the change.
        nicknameDialog?.dismiss()
        val item = SettingItem()
        item.title = StringUtils.getString(R.string.cat_settings_nickname, null)
        item.value = nickname
        updateItem(item)
        if (isAddMode()) {
            submitButton?.visibility = View.VISIBLE
            if (catProfile.realWeight != 0) {
                submitButton?.setTextColor(ColorUtils.getColor(R.color.common_btn_text))
                submitButton?.isEnabled = true
            }
        } else {
            //修改昵称成功提示
            ToastHelper.showShortToastRes(R.string.cat_nickname_change_success)
        }
    }

    /**
     * The row text comes from the gender code, not from genderText. Each branch walks the list
     * with one ListIterator so rows can be added or removed during the walk.
     */
    fun updateGender(gender: Int, genderText: String) {
        LogUtil.d("updateGender:{} {}", gender,
            genderText)
        val list = itemList
        val listIterator = list.listIterator()
        val label =
        if (gender == ApiConstants.GENDER_MALE) {
            StringUtils.getString(R.string.cat_gender_male, null)
        } else if (gender == ApiConstants.GENDER_FEMALE) {
            StringUtils.getString(R.string.cat_gender_female, null)
        } else if (gender == ApiConstants.GENDER_MALE_NEUTERED) {
            StringUtils.getString(R.string.cat_gender_male_sterilization, null)
        } else if (gender == ApiConstants.GENDER_FEMALE_NEUTERED) {
            StringUtils.getString(R.string.cat_gender_female_sterilization, null)
        } else {
            StringUtils.getString(R.string.empty, null)
        }
        // For a plain female, the gender row is updated and an empty state row is added right
        // after it through the iterator, then the walk stops.
        if (gender == ApiConstants.GENDER_FEMALE) {
            while (listIterator.hasNext()) {
                val value = listIterator.next()
                val item = value as SettingItem
                if (item.title == StringUtils.getString(R.string.cat_settings_gender, null)) {
                    item.value = label
                    val stateItem = SettingItem()
                    stateItem.title = StringUtils.getString(R.string.cat_settings_state, null)
                    listIterator.add(stateItem)
                    break
                }
            }
        } else {
            // For any other gender, the whole list is walked: the gender row is updated and any
            // state row is removed, since only a plain female has one.
            while (listIterator.hasNext()) {
                val item = listIterator.next() as SettingItem
                if (item.title == StringUtils.getString(R.string.cat_settings_gender, null)) {
                    item.value = label
                } else if (item.title == StringUtils.getString(R.string.cat_settings_state, null)) {
                    listIterator.remove()
                }
            }
        }
        // A full refresh is needed because the number of rows may have changed.
        recyclerView?.adapter?.notifyDataSetChanged()
        changed = true
    }

    fun updateGenitalState(genitalState: Int, genitalStateText: String) {
        LogUtil.d("updateGenitalState:{} {}", genitalState,
            genitalStateText)
        val newItem = SettingItem()
        newItem.title = StringUtils.getString(R.string.cat_settings_state, null)
        newItem.value = genitalStateText
        // Choosing lactation also shows a reminder dialog. The row is updated either way.
        if (genitalState == ApiConstants.STATE_LACTATION) {
            val confirmDialog = ConfirmDialog2(this)
            confirmDialog.setTitle(R.string.dialog_title_tips)
            confirmDialog.setContentRes(R.string.cat_state_lactation_remind_content)
            confirmDialog.show()
        }
        updateItem(newItem)
    }

    /**
     * Keeps the weight in both profile fields and shows it in kg with one decimal. For example,
     * 3960 shows as "4.0kg".
     */
    fun updateWeight(weight: Int) {
        catProfile.weight = weight
        // The add request sends the weighed value as realWeight, and submit waits for it.
        catProfile.realWeight = weight
        val newItem = SettingItem()
        newItem.title = StringUtils.getString(R.string.cat_settings_weight, null)
        newItem.value = MathUtils.roundHalfUp(weight / 1000f, 1).toString() + "kg"
        updateItem(newItem)
    }

    fun showConfirmDialog(config: DialogConfig) {
        // The dialog is set up only on the first call, so later calls show the first config's
        // title and text. It is shown only when it is not already showing and the activity is not
        // finishing.
        if (confirmDialog == null) {
            val dialog = ConfirmDialog(this)
            confirmDialog = dialog
            dialog.title = config.title ?: ""
            dialog.cancelText = getString(R.string.cat_setting_not_use)
            dialog.confirmText = getString(R.string.cat_setting_clear_use)
            dialog.confirmTextColor = 0
            dialog.confirmBackgroundRes = R.drawable.common_yellow_btn_bg
            val confirmTextSizeSp = 17
            dialog.confirmTextSize = confirmTextSizeSp.toFloat()
            dialog.buttonHeight = 45f
            dialog.content = config.text ?: ""
            dialog.contentTextSize = 15f
            dialog.contentColorRes = R.color.common_cat_dialog_text_color_2
            dialog.cancelListener = CatCancelListener(this)
        }
        val dialog = confirmDialog
        if (!(dialog != null && dialog.isShowing) && !isFinishing) {
            dialog?.show()
        }
    }

    fun selectGender(gender: Int, genderText: String) {
        LogUtil.d("selectGender:{} {}", gender,
            genderText)
        // Add mode keeps the gender locally and rebuilds the rows. Edit mode sends the update
        // first and leaves the rows to CatTypeSubscriber.
        if (isAddMode()) {
            catProfile.sex = gender
            updateGender(gender, genderText)
        } else {
            val catProfile = catProfile
            if (presenter != null) {
                val catId = catProfile.id
                LogUtil.d("id:{} gender:{}", catId,
                    gender)
                val repository = presenter!!.repository
                val api = repository.remoteDatasource.catApi
                val defaultState = 0
                // Changing gender also resets the state to 0 on the server, so "state" is listed
                // in updateFields next to "sex".
                val catParams = HashMap<String, Any>(3)
                catParams["catId"] = catId
                catParams["updateFields"] = JsonArray().apply {
                    add("sex")
                    add("state")
                }
                catParams["sex"] = gender
                catParams["state"] = defaultState

                HttpClient.getInstance()
                    .request(
                        api.buildUrl(api.updateCatPath),
                        catParams,
                        Void::class.java,
                        false,
                        true,
                    )
                    .subscribe(CatTypeSubscriber(presenter!!, gender, genderText,
                        repository))
            }
        }
    }

    fun selectState(state: Int, stateText: String) {
        LogUtil.d("selectState:{} {}", state,
            stateText)
        // Add mode keeps the state locally and updates the row, which may show the lactation
        // reminder. Edit mode sends only the state field. The response is mapped through
        // ParseStateFunction for that state and handed to CatLabelSubscriber with the label text.
        if (isAddMode()) {
            catProfile.state = state
            updateGenitalState(state, stateText)
        } else {
            val catProfile = catProfile
            if (presenter != null) {
                val catId = catProfile.id
                LogUtil.d("id:{} state:{} state:{}", catId,
                    state, stateText)
                val repository = presenter!!.repository
                val api = repository.remoteDatasource.catApi
                val catParams = HashMap<String, Any>(3)
                catParams["catId"] = catId
                catParams["updateFields"] = JsonArray().apply { add("state") }
                catParams["state"] = state
                val updateCatProfile = HttpClient.getInstance()
                    .request(
                        api.buildUrl(api.updateCatPath),
                        catParams,
                        String::class.java,
                        false,
                        true,
                    )

                val handled = updateCatProfile
                    .map(
                        DeviceSettingHolder<Int>(21, ParseStateFunction(state)),
                    )

                handled.subscribe(CatLabelSubscriber(
                    presenter!!,
                    state,
                    stateText,
                    repository,
                ))
            }
        }
    }
}
