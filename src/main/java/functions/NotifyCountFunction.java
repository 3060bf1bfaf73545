/*
 * A stateless singleton: 3000000000 gives 2147483647, negative counts pass through unchanged, and
 * a null count throws when it is unboxed.
 */
package functions;

import io.reactivex.functions.Function;

/**
 * Turns a message count into the int a page shows; counts beyond the int range show as the
 * largest int.
 */
public final class NotifyCountFunction implements Function<Long, Integer> {
    public static final NotifyCountFunction INSTANCE = new NotifyCountFunction();

    private NotifyCountFunction() {
    }

    @Override
    public Integer apply(Long count) {
        return (int) Math.min(count, Integer.MAX_VALUE);
    }
}
