/*
 * Works as a fold step over a coroutine context and compares each element of an emission's context
 * with the collector's collectContext. A non-Job element adds one to the count when collectContext
 * holds the identical instance, and otherwise sets the count to Int.MIN_VALUE. The Job element is
 * handled differently: the emitting job is walked up through its ScopeCoroutine parents, and the
 * step throws IllegalStateException unless that walk reaches the collecting job. The Job is
 * counted only when the collector has one.
 */
package flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.ScopeCoroutine

class InvariantCheck(@JvmField val flow: SafeCollector<*>) : (Int, CoroutineContext.Element) -> Int {
    override fun invoke(count: Int, element: CoroutineContext.Element): Int {
        var result = count
        val key: CoroutineContext.Key<*> = element.key
        val collectElement = this.flow.collectContext.get(key)
        if (key === Job.Key) {
            val collectJob = collectElement as Job?
            var emissionParentJob = element as Job?

            // Walk up through scope coroutines until the collecting job or a foreign job is reached
            while (true) {
                if (emissionParentJob == null) {
                    emissionParentJob = null
                    break
                }

                // Stops at the collecting job, or at the first job that is not a ScopeCoroutine,
                // because only scope coroutines are looked through.
                if (emissionParentJob === collectJob || emissionParentJob !is ScopeCoroutine<*>) {
                    break
                }

                val parentHandle = emissionParentJob.parentHandle
                if (parentHandle != null) {
                    emissionParentJob = parentHandle.parent
                } else {
                    emissionParentJob = null
                }
            }

            // For example, an emission from a launch inside the collector has a non-scope child
            // job that differs from collectJob, so this throws.
            if (emissionParentJob !== collectJob) {
                throw IllegalStateException(
                    (("Flow invariant is violated:\n"
                            + "\t\tEmission from another coroutine is detected.\n"
                            + "\t\tChild of ") + emissionParentJob
                            + ", expected child of " + collectJob
                            + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString()
                )
            } else {
                // When both jobs are null, the Job element is left uncounted.
                if (collectJob != null) {
                    ++result
                }

            }
        } else {
            if (element !== collectElement) {
                // Int.MIN_VALUE stays negative after later increments for any realistic element
                // count, so one mismatch cannot be hidden in the total.
                result = -2147483648
            } else {
                ++result
            }

        }
        return result
    }
}
