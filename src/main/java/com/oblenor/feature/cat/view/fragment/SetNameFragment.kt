/*
 * Collects a cat's avatar image and nickname as one page of the add-cat flow hosted by
 * CatAddActivity. Clicking the avatar or the title opens a camera/album chooser. The chosen image
 * goes through ImageCapture or MediaPicker and then, by way of startCropImage, through CropHelper,
 * with the listener classes from the cat package calling back into this fragment. pickMode records
 * which source was last requested, so a storage permission grant can resume it. The confirm button
 * either asks for confirmation when no avatar is set or packs nameText and the trimmed input into
 * a CatProfile and hands it to the activity's navigateToNext.
 */
package com.oblenor.feature.cat.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cat.AlbumResultListener
import cat.ConfirmListener
import cat.SetNameCropCallback
import cat.SetNameDialogListener
import cat.SetNameImagePickCallback
import cat.SetNameTextWatcher
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.entity.TypedFile
import com.oblenor.common.widget.CleanableEditText
import com.oblenor.feature.cat.view.activity.CatAddActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.ui.widget.dialog.DialogBuilder
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.dialog.ConfirmDialog2
import device.holder.ApiConstants
import app.cat.model.CatProfile
import app.support.CropHelper
import app.support.ImageCapture
import app.support.MediaPicker
import app.support.ValueHolder
import java.lang.ref.WeakReference

class SetNameFragment : BaseCompatFragment() {

    val minLength = 2
    val maxLength = 10

    /**
     * Found under the view id tv_date; its text is read through getFormatText when the profile is
     * built.
     */
    var nameInput: CleanableEditText? = null
    var confirmButton: Button? = null
    var confirmDialog: ConfirmDialog2? = null
    var avatarView: ImageView? = null
    var avatarDialog: BaseDialog? = null
    var cameraPicker: ImageCapture? = null
    var albumPicker: MediaPicker? = null
    var imageCropper: CropHelper? = null
    /**
     * 0 (DEFAULT_MODE) means camera and 1 means album; takePicture and pickFromAlbum set it before
     * any permission request.
     */
    var pickMode = DEFAULT_MODE
    var nickname: String = ""
    /**
     * Holds the avatar image path, not the typed nickname: submitName copies it into avatar.path,
     * and onClick treats an empty value as no avatar chosen.
     */
    var nameText = ""

    var titleView: TextView? = null
    var warnView: TextView? = null

    override fun createContentView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.cat_fragment_set_name, null)
        nameInput = rootView.findViewById(R.id.tv_date)
        confirmButton = rootView.findViewById(R.id.btn_confirm)
        nameInput?.setIsPhoneFormat(false)
        nameInput?.addTextChangedListener(SetNameTextWatcher(this))
        nameInput?.setSelection(0)
        confirmButton = rootView.findViewById(R.id.btn_confirm)
        avatarView = rootView.findViewById(R.id.iv_avatar)
        titleView = rootView.findViewById(R.id.tv_title)
        warnView = rootView.findViewById(R.id.tv_warn)

        confirmButton?.setOnClickListener(topBarClickListener)
        avatarView?.setOnClickListener(topBarClickListener)
        titleView?.setOnClickListener(topBarClickListener)
        return rootView
    }

    /**
     * A camera permission grant always resumes the camera path, whatever pickMode holds.
     */
    override fun onCameraPermissionAllow() {
        super.onCameraPermissionAllow()
        takePicture()
    }

    override fun onStoragePermissionAllow() {
        super.onStoragePermissionAllow()
        // A storage grant can follow a request from either flow, so the last requested source
        // decides which one restarts.
        if (pickMode == DEFAULT_MODE) {
            takePicture()
        } else {
            pickFromAlbum()
        }
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        // An empty nameText (no avatar yet) shows a confirmation dialog whose ConfirmListener
        // handles the answer; otherwise the profile is submitted at once.
        if (view != null && R.id.btn_confirm == view.id) {
            if (StringUtils.isEmpty(nameText)) {
                LogUtil.d("showConfirmDialog")
                // The dialog is created once and reused, but its title, content, button text and
                // listener are set again on every show.
                if (null == confirmDialog) {
                    confirmDialog = ConfirmDialog2(activity)
                }
                confirmDialog?.setTitle(R.string.cat_set_avatar)
                confirmDialog?.setContentRes(R.string.cat_set_avatar_confirm)
                confirmDialog?.showCancel = true
                confirmDialog?.confirmText = getString(R.string.confirm)
                confirmDialog?.listener = ConfirmListener(this)
                confirmDialog?.show()
            } else {
                submitName()
            }
        } else if (view != null && R.id.iv_avatar == view.id || view != null && R.id.tv_title == view.id) {
            LogUtil.d("showAvatarSelectDialog:{}", avatarDialog)
            // Built lazily on the first click and reused; the item listeners get 0 for camera and
            // 1 for album, the same values pickMode uses.
            if (avatarDialog == null) {
                val builder = DialogBuilder(context)
                builder.setTitle(R.string.avatar_add)
                builder.addItem(R.string.avatar_camera, SetNameDialogListener(this, 0))
                builder.addItem(R.string.avatar_album, SetNameDialogListener(this, 1))
                avatarDialog = builder.build()
            }
            avatarDialog?.show()

        }
    }

    fun takePicture() {
        LogUtil.d("takePicFromCamera:{}", avatarDialog)
        // Resets to camera mode so that a later storage grant restarts this path rather than the
        // album.
        pickMode = DEFAULT_MODE
        if (null == cameraPicker) {
            cameraPicker = ImageCapture()
        }
        cameraPicker?.takePhotoInFragment(this, SetNameCropCallback(this))
    }

    fun pickFromAlbum() {
        pickMode = 1
        // Without storage permission only the request is made; because pickMode is already 1,
        // onStoragePermissionAllow calls this method again once the permission is granted.
        if (!hasStoragePermissions()) {
            requestStoragePermission()
        } else {
            if (null == albumPicker) {
                albumPicker = MediaPicker()
            }
            albumPicker?.pickForFragment(this, 1, AlbumResultListener(this))
        }
    }

    /**
     * 创建cat
     */
    fun submitName() {
        // Does nothing unless the host is CatAddActivity.
        if (activity is CatAddActivity) {
            val bundle = Bundle()

            // The profile is serialized into the bundle under KEY_CAT_INFO, the same key
            // SetWeightFragment reads from its arguments.
            val cat = CatProfile().apply {
                avatar = TypedFile()
                avatar?.path = nameText
                val formatText = nameInput?.getFormatText()
                // Nickname becomes null when the input view is missing or returns no formatted
                // text; otherwise surrounding whitespace is trimmed.
                nickname = if (nameInput != null && formatText != null) {
                    formatText.trim().toString()
                } else {
                    null
                }
            }
            bundle.putSerializable(ApiConstants.KEY_CAT_INFO, cat)
            (activity as CatAddActivity).navigateToNext(R.id.fg_cat_set_name, bundle)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        val DEFAULT_MODE = 0

        /**
         * Does nothing when the fragment has no context; when storage permission is missing it
         * only requests it, and this call crops nothing.
         */
        fun startCropImage(target: SetNameFragment, image: Uri) {
            LogUtil.d("startCropImage:{}", image)
            if (null == target.imageCropper) {
                target.imageCropper = CropHelper()
            }
            val ch = target.imageCropper ?: return
            val callback = SetNameImagePickCallback(target)
            LogUtil.d("fragment:{} uri:{}", target, image)
            if (null != target.context) {
                var canCrop = true
                if (!target.hasStoragePermissions()) {
                    target.requestStoragePermission()
                    canCrop = false
                }
                if (canCrop) {
                    // The holder pairs the cropper, a newly created image path and the callback,
                    // and it is registered in pendingCrops before the crop starts; the
                    // WeakReference key does not keep the fragment reachable.
                    val t = ValueHolder(ch, CropHelper.createImagePath(), callback)
                    CropHelper.pendingCrops[WeakReference(target)] = t
                    CropHelper.createCrop(image, t.name).start(target.context, target)
                }
            }
        }
    }
}
