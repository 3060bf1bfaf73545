/*
 * Adapts a Kotlin function whose parameter type is unknown into an RxJava Function, applying it to
 * each value that passes through.
 */
package app.device.subscriber

class SwitchMapper(private val index: Int, mapper: Function1<*, Any?>) : io.reactivex.functions.Function<Any, Any?> {
    /**
     * The unchecked cast lets any Function1 be called with Any?. If a value's runtime type does
     * not match the function's real parameter type, the call throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    private val mapper = mapper as (Any?) -> Any?

    override fun apply(it: Any): Any? {
        // Every listed index and the else branch call the same mapper, so the result is mapper(it)
        // whatever the index.
        return when (index) {
            0 -> mapper(it)
            25 -> mapper(it)
            26 -> mapper(it)
            2 -> mapper(it)
            27 -> mapper(it)
            7 -> mapper(it)
            8 -> mapper(it)
            9 -> mapper(it)
            10 -> mapper(it)
            11 -> mapper(it)
            12 -> mapper(it)
            5 -> mapper(it)
            23 -> mapper(it)
            14 -> mapper(it)
            15 -> mapper(it)
            16 -> mapper(it)
            17 -> mapper(it)
            18 -> mapper(it)
            19 -> mapper(it)
            20 -> mapper(it)
            21 -> mapper(it)
            22 -> mapper(it)
            1 -> mapper(it)
            28 -> mapper(it)
            3 -> mapper(it)
            24 -> mapper(it)
            4 -> mapper(it)
            6 -> mapper(it)
            13 -> mapper(it)
            else -> mapper(it)
        }
    }
}
