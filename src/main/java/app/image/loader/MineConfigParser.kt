/*
 * Parses a JSON string into a MineConfig with the application's shared Gson instance, and lets any
 * Gson parse error propagate.
 */
package app.image.loader

import app.support.AppInfo
import app.home.entity.MineConfig

object MineConfigParser : Function1<String, MineConfig?> {
    override fun invoke(json: String): MineConfig? {
        return AppInfo.getGson().fromJson(json, MineConfig::class.java)
    }
}
