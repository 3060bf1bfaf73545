/*
 * Last link of the upload chain; it returns the same shared LinkedList the earlier links added to,
 * not a copy.
 */
package feedback

import com.oblenor.common.entity.TypedFile
import io.reactivex.functions.Function
import java.util.LinkedList

/**
 * Adds the last image's upload result and emits all uploaded images in order.
 */
class ImageListCollector(private val results: LinkedList<TypedFile?>) : Function<Any?, List<TypedFile?>> {
    override fun apply(last: Any?): List<TypedFile?> {
        results.add(last as TypedFile?)
        return results
    }
}
