package app.core

import app.support.AppInfo
import app.support.CacheManager
import com.oblenor.common.entity.VersionCheck
import io.reactivex.functions.Consumer

/**
 * Keeps the app upgrade check under "app_upgrade_data", where the mine page reads it before asking
 * the server again.
 */
class AppUpgradeMapper : Consumer<VersionCheck> {
    override fun accept(versionCheck: VersionCheck) {
        CacheManager.getInstance().put(-1, "app_upgrade_data", AppInfo.getGson().toJson(versionCheck))
    }

    companion object {
        val INSTANCE = AppUpgradeMapper()
    }
}
