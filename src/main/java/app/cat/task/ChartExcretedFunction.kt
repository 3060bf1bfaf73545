/*
 * Turns a day's CatEntryList into the request for that day's excreta, and maps the reply with
 * ExcretedListMapper using the same day, cat id and cat.
 */
package app.cat.task

import app.cat.model.CatEntryList
import app.cat.model.CatSelection
import com.oblenor.feature.cat.presenter.CatChartPresenter
import io.reactivex.Observable

internal class ChartExcretedFunction(
    private val presenter: CatChartPresenter,
    private val catId: Long,
    private val cat: CatSelection?
) : Function1<Any?,Any?> {

    override fun invoke(objects: Any?): Any= flatMapFun(objects as CatEntryList?)

    private fun flatMapFun(catDay: CatEntryList?): Observable<*> {
        // The last entry's timestamp is used, so with seven entries it comes from index 6. A null
        // or empty list, or a null timestamp, throws.
        val dayTs = catDay!!.list!![catDay.list!!.size - 1].timestamp!!
        return presenter.repository.getExcretedByDate(catId, dayTs)
            .map(
                ExcretedListMapper(catDay, catId, cat)
            )
    }


}
