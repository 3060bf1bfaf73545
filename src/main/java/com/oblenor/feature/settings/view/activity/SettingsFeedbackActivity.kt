/*
 * Collects feedback text, an optional feedback type and a few screenshots, then hands them to
 * SettingsFeedbackPresenter for upload. onCreate reads module, title and hint from the router
 * intent, wires the views, builds the presenter and asks it about the module; showFeedbackTypes
 * then fills the type row and builds its picker dialog. imageList backs the screenshot grid and
 * ends with a PendingImage whose uri is null, which acts as the add slot. That slot is seeded in
 * onWindowFirstShow, restored after deletes and dropped by refreshImageList once the list grows
 * past maxImageCount.
 */
package com.oblenor.feature.settings.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import app.support.feedback.ApiEndpoints
import app.support.AppInfo
import app.support.ImageCapture
import app.support.MediaPicker
import app.support.ToastHelper
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.widget.CleanableEditText
import com.oblenor.common.widget.Toolbar
import com.oblenor.feature.settings.presenter.SettingsFeedbackPresenter
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.ui.widget.dialog.DialogBuilder
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import contract.FeedbackView
import app.dialog.ConfirmDialog2
import app.feedback.model.PendingImage
import app.settings.feedback.DialogClickListener
import app.settings.feedback.FeedbackActivityHolder
import app.settings.feedback.FeedbackDialogListener
import app.settings.feedback.FeedbackImageAdapter
import app.settings.feedback.FeedbackTextWatcher
import app.settings.feedback.ImagePickCallback
import app.feedback.ui2.WheelPickerDialog
import app.settings.repository.SettingsRepository
import feedback.SettingsLocalDataSource
import feedback.PostPublisher
import device.dialog.UiTask
import viewutil.ViewHelper
import java.util.LinkedHashMap
import java.util.LinkedList

class SettingsFeedbackActivity : BaseCompatActivity(), FeedbackView {

    companion object {
        /**
         * Starting value of selectedKey, kept when showFeedbackTypes hides the type row.
         */
        const val DEFAULT_FLAG = 0
    }

    /**
     * The send click uploads only when this is non-empty, and nothing in this class assigns it.
     */
    @JvmField
    var inputText = ""
    private var presenter: SettingsFeedbackPresenter? = null

    @JvmField
    val maxTextLength = 500 //反馈最大文本长度
    /**
     * refreshImageList compares the list size, including any placeholder, against this value: 4
     * images plus the placeholder give 5 > 4, so the placeholder is removed.
     */
    val maxImageCount = 4 //最多上传图片个数

    //=================================================================================================
    //------------------------------------------ UI-控件 -------------------------------------------
    private var inputEdit: CleanableEditText? = null
    @JvmField
    var warnView: TextView? = null
    private var screenshotGrid: GridView? = null
    @JvmField
    var sendButton: Button? = null
    var costValueView: TextView? = null

    //反馈类型对话框
    private var typeSelectDialog: WheelPickerDialog? = null
    /**
     * Set to the first entry's key in showFeedbackTypes and passed to uploadFeedback2 on send.
     */
    var selectedKey = DEFAULT_FLAG

    private var imageSelectDialog: BaseDialog? = null //选择照片或拍照的对话框
    var mediaHelper: MediaPicker? = null
    private var imageAdapter: FeedbackImageAdapter? = null //管理选择的照片列表
    private var photoPicker: ImageCapture? = null
    /**
     * Entries with a uri are picked images, and a null uri marks the add placeholder; every change
     * here is followed by notifyDataSetChanged on imageAdapter.
     */
    @JvmField
    val imageList: LinkedList<PendingImage> = LinkedList()

    /**
     * Router-supplied module, used both for fetchModuleError and for uploadFeedback2; stays empty
     * if the station gives none.
     */
    private var module: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent

        val station = com.oblenor.common.router.settings.FeedbackStation()
        station.parseIntent(intent)

        module = station.module

        setContentView(R.layout.settings_activity_feedback)

        // Until showFeedbackTypes builds typeSelectDialog, a click on this row finds it null and
        // does nothing.
        findViewById<View>(R.id.cl_select).setOnClickListener(navClickListener)

        inputEdit = findViewById(R.id.edit_input)
        warnView = findViewById(R.id.tv_warn)
        screenshotGrid = findViewById(R.id.gv_screenshot)

        sendButton = findViewById(R.id.btn_send)
        sendButton?.setOnClickListener(navClickListener)

        // The title and hint override the layout defaults only when the router passes non-empty
        // values.
        val pageTitle = station.title3
        if (!StringUtils.isEmpty(pageTitle)) {
            findViewById<Toolbar>(R.id.toolbar).setTitle(pageTitle)
        }
        val inputHint = station.content
        if (!StringUtils.isEmpty(inputHint)) {
            inputEdit?.hint = inputHint
        }
        costValueView = findViewById(R.id.tv_value)

        inputEdit?.addTextChangedListener(FeedbackTextWatcher(this))

        imageAdapter = FeedbackImageAdapter(this)
        screenshotGrid?.adapter = imageAdapter

        presenter = SettingsFeedbackPresenter(
            this,
            SettingsRepository(PostPublisher(ApiEndpoints()), SettingsLocalDataSource())
        )

        // The presenter must exist before this call, so it is built first.
        presenter?.fetchModuleError(module)
    }

    override fun getTitleResId(): Int {
        return R.string.setting_help_feedback
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()

        //增加mark，表示没有图了
        imageList.add(PendingImage())

        imageAdapter?.notifyDataSetChanged()
    }

    override fun onStoragePermissionGranted() {
        super.onStoragePermissionGranted()
    }

    override fun onCameraPermissionGranted() {
        super.onCameraPermissionGranted()
        // Once camera permission is granted, the photo picker opens right away.
        openPickerPage()
    }

    override fun onBackNavigationClick() {
        // A disabled send button leaves the page at once; otherwise, or when the button is null, a
        // non-cancelable confirm dialog is shown and FeedbackDialogListener handles the answer.
        if (sendButton != null && !sendButton!!.isEnabled) {
            super.onBackNavigationClick()
            return
        }
        val dialog = ConfirmDialog2(this)
        dialog.setContentRes(R.string.setting_feedback_back_confirm)
        dialog.setCancelable(false)
        dialog.showCancel = true
        dialog.listener = FeedbackDialogListener(this)
        dialog.show()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        val id = view.id
        if (id == R.id.cl_select) {
            typeSelectDialog?.show()
        } else {
            if (id == R.id.iv_shot) {
                //拍照
                val tag = view.getTag(R.id.position)
                // Positions come from the R.id.position tag; a missing or non-Int tag ignores the
                // click.
                if (tag !is Int) {
                    return
                }
                // Tapping the placeholder opens the camera or album choice, and tapping a picked
                // image only refreshes the grid.
                if (imageList[tag].uri == null) {
                    LogUtil.d("showImageSelectDialog")
                    // The choice dialog is built once and reused; DialogClickListener gets 0 for
                    // camera and 1 for album.
                    if (imageSelectDialog == null) {
                        val builder = DialogBuilder(this)
                        builder.addItem(R.string.avatar_camera, DialogClickListener(this, 0))
                        builder.addItem(R.string.avatar_album, DialogClickListener(this, 1))
                        imageSelectDialog = builder.build()
                        val viewGroup =
                            imageSelectDialog?.contentView?.findViewById<ViewGroup?>(R.id.ll_action_btn_container)
                        // The top-rounded background goes on the container and its first button,
                        // and only when the container has children.
                        if (viewGroup != null && viewGroup.childCount > 0) {
                            viewGroup.setBackgroundResource(R.drawable.common_background_top)
                            viewGroup.getChildAt(0)
                                .setBackgroundResource(R.drawable.common_background_top)
                        }
                    }
                    imageSelectDialog?.show()
                } else {
                    val shotImage = view.getTag(R.id.id_view)
                    if (shotImage is ImageView && shotImage.visibility == View.VISIBLE) {
                        imageAdapter?.notifyDataSetChanged()
                    }
                }
            } else if (id == R.id.iv_delete) {
                val tag = view.getTag(R.id.position)
                if (tag !is Int) {
                    return
                }
                imageList.removeAt(tag)
                // 列表为空或最后一项已有图片时，追加一个占位项作为添加按钮
                if (imageList.isEmpty() || ViewHelper.getFromEnd(imageList, 1)!!.uri != null) {
                    imageList.add(PendingImage())
                }
                refreshImageList()
            } else if (id == R.id.btn_send) {
                //提交
                if (!StringUtils.isEmpty(inputText)) {
                    // The whole imageList, placeholder included, goes to the presenter together
                    // with module and selectedKey.
                    presenter?.uploadFeedback2(imageList, module, inputText, selectedKey)
                }
            }
        }
    }

    /**
     * A long press on a screenshot that carries an ImageView tag is consumed; otherwise the base
     * handler runs, and false is returned whatever it does.
     */
    override fun onLongClick(view: View): Boolean {
        val viewId = view.id
        if (viewId == R.id.iv_shot) {
            val shotImage = view.getTag(R.id.id_view)
            if (shotImage is ImageView) {
                imageAdapter?.notifyDataSetChanged()
                return true
            }
        }
        super.onLongClick(view)
        return false
    }

    override fun onFeedbackSuccess(code: Int) {
        LogUtil.d("onFeedbackSuccess")
        ToastHelper.showLongToastRes(R.string.setting_feedback_success)
        // The toast is shown first, then a UiTask built from this activity is posted to the main
        // handler.
        AppInfo.getMainHandler().post(UiTask(this, 16))
    }

    override fun showFeedbackTypes(list: LinkedHashMap<Int, String>, error: String?) {
        LogUtil.d("title:{} list:{}", error, list)
        // The row is hidden when the error text is empty or the list is empty. A non-empty list
        // paired with an empty error therefore still hides it.
        if (StringUtils.isEmpty(error) || list.isEmpty()) {
            findViewById<View>(R.id.cl_select).visibility = View.GONE
            return
        }
        if (list.entries.iterator().hasNext()) {
            findViewById<View>(R.id.cl_select).visibility = View.VISIBLE
            // LinkedHashMap keeps insertion order, so the first inserted entry becomes the default
            // label and key.
            val entry: MutableMap.MutableEntry<Int, String> = list.entries.iterator().next()
            costValueView?.text = entry.value
            this.selectedKey = entry.key
            // A new picker is built on each call, with FeedbackActivityHolder receiving its
            // selections.
            typeSelectDialog =
                WheelPickerDialog(this, list)
            typeSelectDialog!!.listener = FeedbackActivityHolder(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, keyEvent)
    }

    fun refreshImageList() {
        //超过最大图片数时去掉末尾的添加占位项
        if (imageList.size > this.maxImageCount) {
            val lastImage = imageList.last
            if (lastImage.uri == null) {
                imageList.removeLast()
            }
        }
        imageAdapter?.notifyDataSetChanged()
    }

    fun openPickerPage() {
        LogUtil.d("toPickerPage")
        // ImageCapture is created on first use and reused, and ImagePickCallback receives each
        // result.
        if (photoPicker == null) {
            photoPicker = ImageCapture()
        }
        photoPicker?.takePhotoInActivity(this, ImagePickCallback(this))
    }
}
