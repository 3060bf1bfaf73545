/*
 * Receives album picks for the name step and ignores all but the first image; failures and cancels
 * are only logged.
 */
package cat

import android.net.Uri
import app.support.LoadCallback
import com.oblenor.feature.cat.view.fragment.SetNameFragment
import com.oblenor.lib.log.LogUtil
import java.util.ArrayList

/**
 * Album pick of the name step: the first picked image goes on to cropping.
 */
class AlbumResultListener(private val fragment: SetNameFragment) : LoadCallback {
    override fun onSuccess(items: ArrayList<*>) {
        LogUtil.d("items:{}", items)
        // An empty list or a non-Uri first item ends quietly, without cropping.
        val uri = items.firstOrNull() as? Uri ?: return
        SetNameFragment.startCropImage(fragment, uri)
    }

    override fun onFailure(exception: Exception) {
        LogUtil.d("onFailure:{}", exception.message)
    }

    override fun onCancel() {
        LogUtil.d("onCancel")
    }
}
