/*
 * Singleton Continuation whose context is the empty coroutine context and whose resumeWith ignores
 * every result, so resuming it has no effect.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation instance = new EmptyContinuation();

    private EmptyContinuation() {
    }

    @NotNull
    public static final EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;

    @NotNull
    public final CoroutineContext getContext() {
        return emptyContext;
    }

    /**
     * Both success values and failures are dropped.
     */
    public final void resumeWith(@NotNull Object result) {
    }
}
