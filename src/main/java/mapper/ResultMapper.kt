/*
 * Identity mapping for every kind except 9.
 */
package mapper

import app.device.model2.ListEntity
import io.reactivex.functions.Function

/** Casts a typed server answer to the type its observer reads; kind 9 is the scan model list. */
class ResultMapper(private val kind: Int) : Function<Any, Any> {
    override fun apply(response: Any): Any = when (kind) {
        // For kind 9 the stream fails with ClassCastException when the answer is not a ListEntity.
        9 -> response as ListEntity
        else -> response
    }
}
