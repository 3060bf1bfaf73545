/*
 * Declares two operations on an ObjectPool: checking whether it can be handled, and creating a
 * Continuation array from it.
 */
package flow;

import kotlin.coroutines.Continuation;

public abstract class ContinuationFactory {
    public abstract Continuation[] createContinuations(ObjectPool pool);

    public abstract boolean canHandle(ObjectPool pool);
}
