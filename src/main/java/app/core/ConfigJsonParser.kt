/*
 * Turns a JSON string into a HomeTabConfig using the shared Gson instance.
 */
package app.core

import app.home.entity.HomeTabConfig
import app.support.AppInfo

internal object ConfigJsonParser : (String) -> HomeTabConfig {
    override fun invoke(it: String): HomeTabConfig {
        return AppInfo.getGson().fromJson(it, HomeTabConfig::class.java)
    }
}
