/*
 * Runs a ChannelCollector inside a producer coroutine and forwards each value it sends into a
 * FlowCollector, suspending until the producer finishes.
 */
package flow

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * 数据收集
 */
internal class FlowCollectJob(
    private val flow: FlowCollector<@JvmSuppressWildcards Any?>,
    private val collector: ChannelCollector
) {
    suspend fun collectFrom(scope: CoroutineScope) {
        // a capacity of -3 falls back to a buffered channel
        val capacity = if (collector.capacity == -3) Channel.BUFFERED else collector.capacity
        val combinedContext = scope.coroutineContext + collector.context
        // A combined context without a dispatcher gets Dispatchers.Default added; for example, a
        // scope holding only a Job runs the producer on Default.
        val newContext =
            if (combinedContext != Dispatchers.Default && combinedContext[ContinuationInterceptor] == null) {
                combinedContext + Dispatchers.Default
            } else combinedContext
        // With ATOMIC start, the producer block begins running even if it is cancelled before
        // starting. The channel closes when the block returns.
        val channel = scope.produce(
            newContext, capacity, collector.onBufferOverflow, CoroutineStart.ATOMIC,
            block = FlowCollectStep(collector)::invoke
        )
        // emitAll consumes the channel, so the channel is cancelled if emitting downstream fails.
        flow.emitAll(channel)
    }
}
