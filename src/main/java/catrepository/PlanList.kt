/*
 * Rx map step: the tracker is built only for its constructor's work and then dropped, and the same
 * list goes on.
 */
package catrepository

import app.cat.model.CategoryList
import app.cat.repository.BreedInfoTracker
import io.reactivex.functions.Function

/**
 * Keeps the breed list the server sent in the default cache ("cat_breed_info") and passes it on.
 */
object PlanList : Function<CategoryList, Any> {
    override fun apply(categoryList: CategoryList): Any {
        BreedInfoTracker(categoryList)
        return categoryList
    }
}
