/*
 * Rx step that chooses whether the fresh or the cached breed list goes downstream.
 */
package catrepository

import app.cat.model.CategoryList
import app.cat.repository.BreedTypeToken
import app.support.AppInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Breed list with the cached copy as fallback: a server list without categories is replaced by
 * the list cached as JSON. kind 0 is the breed page.
 */
class CachedBreedMapper(
    private val cachedJson: String,
    private val kind: Int,
) : Function<Any, Observable<Any>> {
    override fun apply(fresh: Any): Observable<Any> {
        val list = fresh as? CategoryList
        // A null value, a value that is not a CategoryList, or an empty list falls through to the
        // cache. If the cached JSON also gives null, the server value passes on unchanged.
        if (list?.list?.isNotEmpty() == true) {
            return Observable.just(fresh)
        }
        val cached: CategoryList? = AppInfo.gson.fromJson(cachedJson, BreedTypeToken().type)
        return Observable.just(cached ?: fresh)
    }
}
