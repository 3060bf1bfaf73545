/*
 * Holds two stateless checks: whether to toast an unbind or disconnect notice for a device, and
 * whether any home card's redDotId differs from its cached value.
 */
package devicemanage

import android.text.TextUtils
import app.device.model.DeviceDetail
import app.device.model2.HomeCard
import app.support.AppInfo
import app.support.CacheHolder
import app.support.ToastHelper
import com.oblenor.melvilia.R

object DeviceUnbindHelper {

  fun tryUnbind(deviceDetail: DeviceDetail?): Boolean {
    AppInfo.prepareApp()
    val isOnline: Boolean = deviceDetail?.statusInfo?.isOnline == true
    // 在线且已绑定时不提示
    if (isOnline && deviceDetail?.statusInfo?.isBound != false) {
      return false
    }
    if (deviceDetail?.statusInfo?.isBound == true) {
      ToastHelper.showLongToastRes(R.string.device_settings_disconnect)
    } else {
      ToastHelper.showLongToastRes(R.string.device_settings_ubbind)
    }
    return true
  }

  /**
   * 判断维护计划是否有更新，
   * scene只要有新的redDotId就给出ui提示
   */
  fun hasMaintainChanged(
      sceneInfos: List<HomeCard>?,
      userId: Long?,
      familyId: Long?
  ): Boolean {
    var hasMaintainfChanged = false
    sceneInfos?.let {
      for (homeCard in sceneInfos) {
        // Null ids become "null" in the key; for example, card 5 with user 12 and no family gives
        // user_device_maintain__5_12_null. This method only reads the cache and never writes it.
        var cacheKey = "user_device_maintain__" + homeCard.id + "_" + userId + "_" + familyId
        val cache = CacheHolder.getDefaultCache()
        var cacheId: String? = cache.getString(cacheKey,"")
        if (homeCard.redDotId != null && !TextUtils.isEmpty(homeCard.redDotId) && cacheId != homeCard.redDotId
        ) {
          hasMaintainfChanged = true
        }
      }
    }
    return hasMaintainfChanged
  }

}
