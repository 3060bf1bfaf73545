/*
 * Wraps a Kotlin Function1 as an RxJava Function so it can be handed to operators such as map.
 * Each call passes the input to the mapper and casts the result to R.
 */
package app.api.paths

class TransformDispatcher<T, R>(
    private val kind: Int,
    private val mapper: Function1<T, R>,
) : io.reactivex.functions.Function<T, R> {

    // Every kind applies the same mapper; only the expected result type differs.
    override fun apply(t: T): R {
        // The suppression covers the unchecked cast in each branch; since R is erased at runtime,
        // a wrong result type is not caught here but where the value is later used as R.
        @Suppress("UNCHECKED_CAST")
        return when (kind) {
            // For example, kind 0 with a mapper returning 5 yields 5, and kind 99 falls to else
            // with the same result.
            0 -> mapper(t) as R
            1 -> mapper(t) as R
            2 -> mapper(t) as R
            3 -> mapper(t) as R
            4 -> mapper(t) as R
            5 -> mapper(t) as R
            6 -> mapper(t) as R
            7 -> mapper(t) as R
            8 -> mapper(t) as R
            9 -> mapper(t) as R
            10 -> mapper(t) as R
            11 -> mapper(t) as R
            12 -> mapper(t) as R
            13 -> mapper(t) as R
            14 -> mapper(t) as R
            15 -> mapper(t) as R
            16 -> mapper(t) as R
            17 -> mapper(t) as R
            18 -> mapper(t) as R
            19 -> mapper(t) as R
            20 -> mapper(t) as R
            21 -> mapper(t) as R
            22 -> mapper(t) as R
            23 -> mapper(t) as R
            24 -> mapper(t) as R
            25 -> mapper(t) as R
            26 -> mapper(t) as R
            27 -> mapper(t) as R
            28 -> mapper(t) as R
            else -> mapper(t) as R
        }
    }
}
