/*
 * Handles a picked and cropped avatar. The cropped uri becomes a file path stored in the
 * fragment's nameText. The image is loaded from that path, circle-cropped, into the avatar view,
 * and the title changes to the set-avatar text.
 */
package cat

import android.net.Uri
import app.image2.ImageLoader
import app.image2.ImageSource
import app.support.CropCallback2
import app.support.ToastHelper
import com.oblenor.feature.cat.view.fragment.SetNameFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.UriUtils
import com.oblenor.melvilia.R

class SetNameImagePickCallback(private val fragment: SetNameFragment) : CropCallback2 {
    override fun onCropped(uri: Uri) {
        LogUtil.d("uri:{}",uri)
        // nameText must be set first, because the load and file strategy below read it.
        fragment.nameText = UriUtils.toFile(uri).absolutePath
        ImageLoader.fromFragment(fragment).load(ImageSource(fragment.nameText).resolveSource())
                .applyFileStrategy(fragment.nameText)
                .circleCrop().into(fragment.avatarView!!)
        fragment.titleView?.setText(R.string.cat_set_avatar)
    }

    override fun onCancel() {
        LogUtil.d("onCancel")
    }

    /**
     * Failures are logged by message and shown as a long toast; cancellation is only logged.
     */
    override fun onError(throwable: Throwable) {
        LogUtil.d("throwable:{}",throwable.message)
        ToastHelper.showLongToastRes(R.string.cat_set_photo_fail)
    }
}
