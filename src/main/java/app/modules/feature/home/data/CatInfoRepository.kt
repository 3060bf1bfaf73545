/*
 * Fetches one cat list page as JSON text from the remote source, parses it with Gson and reduces
 * it to a single-item list for the screen. Non-empty first or refreshed pages are saved in the
 * cache.
 */
package app.modules.feature.home.data

import app.base.BaseRepository2
import app.home.entity.CatListSection
import app.modules.feature.home.data.source.CatInfoCache
import app.modules.feature.home.data.source.CatInfoDataSource
import app.support.AppInfo
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SimpleItem
import com.oblenor.common.entity.TextItem
import io.reactivex.Observable

/**
 * The home cat list: pages from the remote source, the first page also kept in the cache.
 */
class CatInfoRepository(
    val remoteSource: CatInfoDataSource,
    val cache: CatInfoCache
) : BaseRepository2() {

    /**
     * A page becomes the list items the screen shows: the cat list section, or, when the page has
     * no cats, a SimpleItem (the empty item) on the first page and a TextItem (the no-more row)
     * on later ones. lastId 0 is the first page, which is cached.
     */
    fun getCatList(lastId: Long, latestId: Long, isRefresh: Boolean): Observable<List<BaseEntity>> {
        return remoteSource.getCatList(lastId, latestId).map { answer ->
            val section = AppInfo.getGson().fromJson(answer, CatListSection::class.java)
            val items = ArrayList<BaseEntity>(1)
            // A null parse result counts as empty too; malformed JSON throws inside map and
            // reaches the subscriber as an error.
            if (section?.catList.isNullOrEmpty()) {
                items.add(if (lastId == 0L) SimpleItem() else TextItem())
            } else {
                // Refreshes are cached even past the first page, for example lastId 42 with
                // isRefresh true. Empty pages are never cached, so the previously cached list
                // survives.
                if (lastId == 0L || isRefresh) {
                    cache.save(section)
                }
                items.add(section)
            }
            items
        }
    }
}
