/*
 * Resumes a cancellable coroutine successfully with Unit, ignoring whatever Throwable or null it
 * receives.
 */
package app.coroutine

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CancellableContinuation

class ContinuationResumeLambda(
        val continuation: CancellableContinuation<Unit>
) : Lambda<Unit>(1), (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        continuation.resumeWith(Result.success(Unit))
    }
}
