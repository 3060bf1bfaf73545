/*
 * Click handler for the screenshot picker dialog. Kind 0 dispatches on the clicked view id, and
 * any other kind just dismisses the dialog. Image cells carry their list index in the
 * R.id.position tag. A cell whose PendingImage has no uri opens the camera/album action dialog.
 * Delete removes an entry while keeping an empty slot, and send hands the images and owner.data to
 * owner.callback, then resets the list.
 */
package app.feedback.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.feedback.model.PendingImage
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.DialogBuilder
import com.oblenor.melvilia.R
import viewutil.ViewHelper

/**
 * 截图对话框中的点击处理
 */
class ShotItemClickListener(val owner: ScreenshotPickerDialog, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                when (view?.id) {
                    R.id.iv_shot -> {
                        val position =
                            view!!.getTag(R.id.position)
                        // A tag that is missing or is not an Int makes the click do nothing.
                        if (position is Int) {
                            val files =
                                owner.imageList
                            val pendingImage = files[position]
                            // A filled cell only refreshes the adapter, and only when its
                            // R.id.id_view tag holds a visible ImageView.
                            if (pendingImage.uri != null) {
                                val imageView =
                                    view.getTag(R.id.id_view)
                                if (imageView is ImageView && imageView.visibility == View.VISIBLE) {
                                    owner.adapter?.notifyDataSetChanged()
                                }
                            } else {
                                LogUtil.d("showImageSelectDialog")
                                // The action dialog is built once and cached on the owner, so
                                // later taps on an empty cell reuse it. Camera maps to
                                // DialogActionListener kind 0 and album to kind 1.
                                if (owner.actionDialog == null) {
                                    val dialogBuilder =
                                        DialogBuilder(
                                            owner.ownerActivity
                                        )
                                    dialogBuilder.addItem(
                                        R.string.avatar_camera,
                                        DialogActionListener(
                                            owner,
                                            0
                                        )
                                    )
                                    dialogBuilder.addItem(
                                        R.string.avatar_album,
                                        DialogActionListener(
                                            owner,
                                            1
                                        )
                                    )
                                    owner.actionDialog = dialogBuilder.build()
                                    val contentView =
                                        if (owner.actionDialog == null) null else owner.actionDialog!!.contentView
                                    val buttonContainer: ViewGroup?
                                    buttonContainer = contentView?.findViewById(R.id.ll_action_btn_container)
                                    // The top background is applied only when the layout has the
                                    // container and it has at least one child.
                                    if (null != buttonContainer && buttonContainer.childCount > 0) {
                                        buttonContainer.setBackgroundResource(R.drawable.common_background_top)
                                        val firstButton = buttonContainer.getChildAt(0)
                                        firstButton.setBackgroundResource(R.drawable.common_background_top)
                                    }
                                }
                                owner.actionDialog?.show()
                            }
                        }
                    }
                    R.id.iv_delete -> {
                        val position =
                            view!!.getTag(R.id.position)
                        if (position is Int) {
                            val files = owner.imageList
                            files.removeAt(
                                position
                            )
                            // After removal, an empty PendingImage is appended when the list is
                            // empty or when the entry ViewHelper.getFromEnd(files, 1) returns has
                            // a uri. This keeps a slot that opens the action dialog available.
                            if (files.isEmpty() || ViewHelper.getFromEnd(files, 1).uri != null) {
                                files.add(PendingImage())
                            }
                            owner.refreshImages()
                        }
                    }
                    R.id.btn_send -> {
                        val files = owner.imageList
                        // The tags hold the list object itself, so it is cleared only after onShot
                        // has run. The dialog then restarts with one empty slot and a blank input.
                        view!!.setTag(R.id.id_data, files)
                        view.setTag(R.id.id_view_data, owner.data)
                        owner.callback.onShot(view)
                        owner.dismiss()
                        owner.inputView?.text = ""
                        files.clear()
                        files.add(PendingImage())
                        owner.adapter?.notifyDataSetChanged()
                    }
                }
            }
            else -> owner.dismiss()
        }
    }
}
