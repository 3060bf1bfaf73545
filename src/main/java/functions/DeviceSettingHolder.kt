/*
 * The block's declared parameter type is Nothing, so a lambda of any parameter type fits. apply
 * casts it to take Any? and casts its result to R, so a type mismatch surfaces only where R is
 * used.
 */
package functions

import io.reactivex.functions.Function

/**
 * Hands a Kotlin function to RxJava's map and flatMap. kind tells the steps of one chain apart in
 * logs; the result is cast to what the operator expects.
 */
class DeviceSettingHolder<R>(
    val kind: Int,
    private val block: (Nothing) -> Any?,
) : Function<Any, R> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): R {
        return (block as (Any?) -> Any?).invoke(t) as R
    }
}
