/*
 * Stores the launch ad as JSON under one key of the default cache and reads it back with Gson.
 * getLauncherAds returns null when the entry is absent, empty or cannot be parsed, so callers see
 * all three as no ad.
 */
package splash.datasource

import ads.AdsLauncherEntity
import app.base.BaseRepository
import app.support.AppInfo
import app.support.CacheHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils

/**
 * Keeps the last launch ad the server sent, so the next start can show it without waiting for the
 * network.
 */
class SplashLocalDataSource : BaseRepository() {
    fun getLauncherAds(): AdsLauncherEntity? {
        val json = CacheHolder.getDefaultCache().getString(KEY_LAUNCHER_ADS, "")
        if (StringUtils.isEmpty(json)) {
            return null
        }
        // A malformed stored value is logged and returned as no ad instead of failing the start.
        return try {
            AppInfo.getGson().fromJson(json, AdsLauncherEntity::class.java)
        } catch (e: Exception) {
            LogUtil.e("getLauncherAds error:{}", e)
            null
        }
    }

    /** A null entity clears the stored ad: the server has none to show any more. */
    fun saveLauncherAds(entity: AdsLauncherEntity?) {
        if (entity == null) {
            CacheHolder.getDefaultCache().remove(KEY_LAUNCHER_ADS, false)
        } else {
            CacheHolder.getDefaultCache().putString(KEY_LAUNCHER_ADS, AppInfo.getGson().toJson(entity), false)
        }
    }

    companion object {
        /**
         * The save and the read share this key; renaming it leaves any ad already stored unread.
         */
        const val KEY_LAUNCHER_ADS = "app_launcher_ads"
    }
}
