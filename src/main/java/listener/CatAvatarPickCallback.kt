/*
 * Album pick result for the cat settings screen. It passes the first picked image, with the
 * setting item it belongs to, to the activity's crop step. Cancelling clears the activity's
 * pending item.
 */
package listener

import android.net.Uri
import app.support.LoadCallback
import com.oblenor.common.entity.SettingItem
import com.oblenor.feature.cat.view.activity.CatSettingsActivity
import com.oblenor.lib.log.LogUtil
import java.util.ArrayList

/**
 * Album pick for the cat avatar: the first picked image goes on to cropping.
 */
class CatAvatarPickCallback(
    private val activity: CatSettingsActivity,
    private val item: SettingItem,
) : LoadCallback {
    override fun onSuccess(items: ArrayList<*>) {
        LogUtil.d("items:{}", items)
        // An empty list or a first element that is not a Uri ends the callback without cropping
        // and without clearing pendingItem.
        val uri = items.firstOrNull() as? Uri ?: return
        CatSettingsActivity.startCropImage(activity, item, uri)
    }

    override fun onFailure(exception: Exception) {
        // Only the message is logged; pendingItem stays set after a failure.
        LogUtil.d("onFailure:{}", exception.message)
    }

    override fun onCancel() {
        activity.pendingItem = null
    }
}
