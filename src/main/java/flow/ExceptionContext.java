/*
 * Pairs a Throwable with a CoroutineContext and passes every CoroutineContext operation to the
 * wrapped context. Lookups, folds and key removal therefore behave exactly as they do on that
 * context.
 */
package flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ExceptionContext implements CoroutineContext {
    public final Throwable exception;
    public final CoroutineContext context;

    public ExceptionContext(@NotNull Throwable exception, @NotNull CoroutineContext context) {
        this.exception = exception;
        this.context = context;
    }

    @Override
    public final <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
        return context.fold(initial, operation);
    }

    @Override
    public final Element get(Key key) {
        return context.get(key);
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        return context.minusKey(key);
    }

    /**
     * Like minusKey, plus returns a context derived from the wrapped one and not an
     * ExceptionContext, so the result no longer carries the stored exception.
     */
    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return this.context.plus(context);
    }
}
