/*
 * A singleton function object that fits any (VersionCheck) -> Unit callback slot and writes two
 * memory-cache entries on each call.
 */
package app.core

import app.support.AppInfo
import app.support.CacheManager
import com.oblenor.common.entity.VersionCheck
import com.oblenor.lib.log.LogUtil

/**
 * Logs the version check and caches its raw source and has-new flag with no expiry.
 */
internal object AppUpgradeSaver : (VersionCheck) -> Unit {
    override fun invoke(checkAppUpgrade: VersionCheck) {
        LogUtil.d(
            "requestAppUpdateInfo checkAppUpgrade from data:{} net:{}",
            checkAppUpgrade,
            checkAppUpgrade.getSource()
        )
        // The keys are fixed, so each call replaces the cached source and flag left by the
        // previous check.
        CacheManager.getMemoryCache().put(
            -1,
            "app_upgrade_data",
            checkAppUpgrade.getSource()
        )
        CacheManager.getMemoryCache().put(
            -1,
            "app_upgrade_has_new",
            checkAppUpgrade.hasNewVersion()
        )
    }
}
