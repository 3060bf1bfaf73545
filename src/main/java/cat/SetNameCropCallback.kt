/*
 * On a successful crop it logs the path and passes the image uri to
 * SetNameFragment.startCropImage. Errors and cancellation do nothing.
 */
package cat

import android.net.Uri
import app.support.CropCallback
import com.oblenor.feature.cat.view.fragment.SetNameFragment
import com.oblenor.lib.log.LogUtil

class SetNameCropCallback(private val fragment: SetNameFragment) : CropCallback {
    override fun onSuccess(imageUri: Uri, path: String) {
        LogUtil.d("path:{}",path)
        SetNameFragment.startCropImage(fragment,imageUri)
    }

    override fun onError(e: Exception) {

    }

    override fun onCancel() {

    }
}
