/*
 * Adapts a ChannelCollector into the producer block, handing each ProducerScope to
 * collector.collect.
 */
package flow

import kotlinx.coroutines.channels.ProducerScope

internal class FlowCollectStep(private val collector: ChannelCollector) :
    suspend (ProducerScope<@JvmSuppressWildcards Any?>) -> Unit {
    override suspend fun invoke(value: ProducerScope<@JvmSuppressWildcards Any?>) {
        collector.collect(value)
    }
}
