/*
 * Abstract five-argument function holding a MinePageRepository, with no invoke body of its own.
 */
package app.image.loader

abstract class MineCombineLambda(
    private val repository: MinePageRepository
): Function5<Any?, Any?, Any?, Any?, Any?, Any?>
