/*
 * Stateless Rx consumer shared through INSTANCE; each version check is passed to AppUpgradeSaver,
 * and that call's result is not kept.
 */
package app.core

import com.oblenor.common.entity.VersionCheck
import io.reactivex.functions.Consumer

/**
 * Hands the app upgrade check to AppUpgradeSaver, which keeps it under "app_upgrade_data" (where
 * the mine page reads it before asking the server again) and its has-new flag.
 */
class AppUpgradeMapper : Consumer<VersionCheck> {
    override fun accept(versionCheck: VersionCheck) {
        AppUpgradeSaver(versionCheck)
    }

    companion object {
        val INSTANCE = AppUpgradeMapper()
    }
}
