/*
 * Fold operation that counts the elements of a CoroutineContext; fold(0, Counter) over three
 * elements returns 3.
 */
package flow

import kotlin.coroutines.CoroutineContext

internal object Counter : (Int, CoroutineContext.Element) -> Int {

    override fun invoke(acc: Int, e: CoroutineContext.Element): Int = acc + 1
}
