/*
 * Ignores its Void argument and returns the Int given at construction on every call.
 */
package app.api.paths

class ConstantIntFunction(
    private val value: Int
) : Function1<Void, Int> {
    override fun invoke(ignored: Void): Int = value
}
