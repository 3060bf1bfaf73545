/*
 * Routes clicks inside the reply dialog by view id, working on the dialog's imageList, which it
 * shares with the adapter and with refreshUi. The list holds the picked images, each with a path,
 * plus at most one trailing add cell whose path is null. Screenshot and delete cells carry their
 * list index in the R.id.position tag. Picking images replaces the add cell, and sending hands the
 * images and the text to the dialog's customClickListener. After a send, the dialog is reset to a
 * single add cell.
 */
package a6

import android.view.View
import app.support.LoadCallback
import app.support.MediaPicker
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.feature.settings.view.dialog.SuggestReplyDialog
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import feedback.FeedbackImageEntity
import java.util.ArrayList
import java.util.LinkedList

/**
 * Click listener of the reply dialog's send button and screenshot cells (kind 10): adds, deletes
 * and sends the picked images with the text.
 */
class DispatchClickListener(val owner: SuggestReplyDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind != 10 || view == null) return
        val images = owner.imageList
        when (view.id) {
            R.id.iv_shot -> {
                // A view without an Int position tag is ignored.
                val position = view.getTag(R.id.position) as? Int ?: return
                // Only the add cell (no path) opens the album; an image cell toggles its delete mark.
                if (images[position].path != null) {
                    images[position].showDelete = !images[position].showDelete
                    owner.adapter?.notifyItemChanged(position)
                    return
                }
                val activity = owner.ownerActivity as? BaseCompatActivity ?: return
                if (owner.mediaHelper == null) {
                    owner.mediaHelper = MediaPicker()
                }
                // The album may return up to maxImages minus the images already held, where the
                // minus one discounts the add cell. With maxImages 4 and a list of two images plus
                // the add cell, it asks for 4 - (3 - 1) = 2.
                owner.mediaHelper?.pickForActivity(activity, owner.maxImages - (images.size - 1), object : LoadCallback {
                    override fun onSuccess(items: ArrayList<*>?) {
                        // The add cell is removed first so that picked images are appended before
                        // it. Items beyond maxImages are dropped: with three images held and two
                        // picked, only one is kept when maxImages is 4.
                        images.removeAll { it.path == null }
                        items?.forEach { item ->
                            if (images.size < owner.maxImages) {
                                // Inside apply, url = path copies the path just set, so path and
                                // url both hold the picked item's text.
                                images.add(FeedbackImageEntity().apply { path = item.toString(); url = path })
                            }
                        }
                        // The add cell comes back only while there is room, so a list already at
                        // maxImages images shows no add cell.
                        if (images.size < owner.maxImages) images.add(FeedbackImageEntity())
                        owner.refreshUi()
                    }

                    override fun onFailure(exception: Exception?) {
                        LogUtil.e(exception)
                    }

                    override fun onCancel() {
                        LogUtil.d("pick cancelled")
                    }
                })
            }
            R.id.iv_delete -> {
                val position = view.getTag(R.id.position) as? Int ?: return
                // Removing at the tagged index shifts every later cell down by one.
                images.removeAt(position)
                // One trailing add cell is kept while fewer than four images are held.
                if (images.isEmpty() || images.last.path != null) {
                    images.add(FeedbackImageEntity())
                }
                owner.refreshUi()
                // refreshUi turns Send on; with no picture left, the text decides, as the text box does
                if (images.all { it.path == null }) {
                    // A text whose StringUtils.getLength is 1, or above maxLength, leaves Send
                    // disabled.
                    owner.sendButton?.isEnabled = StringUtils.getLength(owner.content) in (2..owner.maxLength)
                }
            }
            R.id.btn_send -> {
                // The picked images and the text travel to the page's listener as view tags.
                view.setTag(R.id.id_data, LinkedList(images.filter { it.path != null }))
                view.setTag(R.id.id_view_data, owner.content)
                // The listener runs before the dismiss and the reset, while the tags still hold
                // the values being sent.
                owner.customClickListener.onClick(view)
                owner.dismiss()
                owner.inputEditText?.setText("")
                // The list ends as a single add cell, ready for the next reply.
                images.clear()
                images.add(FeedbackImageEntity())
                owner.adapter?.notifyDataSetChanged()
            }
        }
    }
}
