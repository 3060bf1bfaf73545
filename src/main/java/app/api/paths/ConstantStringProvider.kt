/*
 * A function that ignores its Void argument and always returns the constructor string.
 */
package app.api.paths

class ConstantStringProvider(private val s: String) : (Void) -> String {
    override fun invoke(param: Void): String {
        return s
    }
}
