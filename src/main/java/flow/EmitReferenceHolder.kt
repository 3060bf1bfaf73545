/*
 * Exposes EmitReference as a plain three-argument function taking the collector, the value and the
 * continuation.
 */
package flow

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

public object EmitReferenceHolder {

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val emitReference = EmitReference as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>

}
