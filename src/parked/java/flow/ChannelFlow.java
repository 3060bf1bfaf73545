/*
 * Base Flow that keeps a coroutine context, a buffer capacity and an overflow policy, and leaves
 * the producing of values to produceImpl. collect wraps the caller's continuation in a
 * ScopeCoroutine and starts a FlowCollectJob undispatched, so the job runs on the current thread
 * until it first suspends. toString lists only the settings that differ from the empty context,
 * capacity -3 and SUSPEND.
 */
package flow;

import java.util.ArrayList;

import re.ListUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.intrinsics.UndispatchedKt;

import org.jetbrains.annotations.NotNull;

public abstract class ChannelFlow implements Flow {
    @NotNull
    public final CoroutineContext context;
    public final int capacity;

    @NotNull
    public final BufferOverflow onBufferOverflow;

    public ChannelFlow(@NotNull CoroutineContext context, int capacity, @NotNull BufferOverflow onBufferOverflow) {
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    public abstract Object produceImpl(ProducerScope producer, Continuation continuation);

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        FlowCollectJob job = new FlowCollectJob(collector, this, (Continuation)null);
        ScopeCoroutine coroutine = new ScopeCoroutine(continuation.getContext(), continuation);
        Object result = UndispatchedKt.startUndispatchedOrReturn(coroutine, coroutine, job);
        // Any result other than the suspension marker is replaced by Unit. A finished collection
        // therefore returns Unit, while a suspended one returns COROUTINE_SUSPENDED for the caller
        // to wait on.
        return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
    }

    @Override
    public String toString() {
        ArrayList elements = new ArrayList(4);
        if (this.context != (CoroutineContext) EmptyCoroutineContext.INSTANCE) {
            elements.add("context=" + this.context);
        }

        if (this.capacity != -3) {
            elements.add("capacity=" + this.capacity);
        }

        if (this.onBufferOverflow != BufferOverflow.SUSPEND) {
            elements.add("onBufferOverflow=" + this.onBufferOverflow);
        }
        // For example, a subclass with only capacity 64 set prints SimpleName[capacity=64], with
        // the listed entries separated by ", ".
        return this.getClass().getSimpleName() + '[' + ListUtils.joinToString(elements, (CharSequence)", ", (CharSequence)null, (CharSequence)null, null, 62) + ']';
    }
}
