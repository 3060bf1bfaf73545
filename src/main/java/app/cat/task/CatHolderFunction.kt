/*
 * Maps a TypedFile to the Observable given at construction, whatever the file holds.
 */
package app.cat.task

import com.oblenor.common.entity.TypedFile
import io.reactivex.Observable

internal class CatHolderFunction(private val value: Observable<*>) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        val file = p1 as TypedFile
        return value
    }

}
