/*
 * Writes the section as Gson JSON under KEY in the user cache, replacing any earlier value;
 * readers must parse it back as CatListSection.
 */
package app.modules.feature.home.data.source

import app.support.AppInfo
import app.support.CacheHolder
import app.home.entity.CatListSection

/**
 * Keeps the last loaded cat list in the user's cache under "last_cat_info", where the cat list
 * screen shows it before fresh data arrives and the chart screen reads it.
 */
class CatInfoCache {

    fun save(catList: CatListSection) {
        CacheHolder.getUserCache().putString(KEY, AppInfo.getGson().toJson(catList))
    }

    companion object {
        const val KEY = "last_cat_info"
    }
}
