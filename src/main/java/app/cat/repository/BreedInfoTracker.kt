/*
 * Saves a category list's source in the default cache under "cat_breed_info", as a function object
 * taking the list.
 */
package app.cat.repository

import app.cat.model.CategoryList
import app.support.CacheHolder

object BreedInfoTracker : (CategoryList) -> Unit {
    override fun invoke(catInfo: CategoryList) {
        CacheHolder.defaultCache.put("cat_breed_info", catInfo.getSource(), true)
    }
}
