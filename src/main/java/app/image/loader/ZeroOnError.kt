/*
 * Error fallback that drops any throwable and emits 0.
 */
package app.image.loader

object ZeroOnError : Function1<Throwable, Int?> {
    override fun invoke(arg: Throwable): Int {
        return 0
    }
}
