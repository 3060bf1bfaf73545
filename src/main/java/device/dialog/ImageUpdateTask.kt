/*
 * Runnable that puts a bitmap into a VideoDialog's placeholder. kind 0 does so only while the
 * dialog is showing, and then also sets the video URI to thumbnailUri.
 */
package device.dialog

import android.graphics.Bitmap

class ImageUpdateTask(private val owner: VideoDialog, private val bitmap: Bitmap, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                if (owner.isShowing) {
                    owner.placeholderView?.setImageBitmap(bitmap)
                    owner.videoView?.setVideoURI(owner.thumbnailUri)
                }
            }
            else -> owner.placeholderView?.setImageBitmap(bitmap)
        }
    }
}
