/*
 * Wraps a Kotlin one-argument function so that RxJava can call it in two ways. As a Consumer, the
 * function's return value is discarded. As a Function, the return value becomes the mapped item.
 * The constructor casts the action to Function1, so an action of another type throws
 * ClassCastException at construction rather than on the first item. Neither accept nor apply reads
 * kind.
 */
package androidx.activity.result;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import kotlin.jvm.functions.Function1;

import model.TypeItem;

/**
 * App class merged under a library package: hands each stream item to a Kotlin function, as a
 * doOnNext/doOnError consumer or as a map function. The kind tells the call sites apart.
 */
public final class RxFunctionAdapter implements Consumer<Object>, Function<Object, Object> {
    public final int kind;
    public final Function1<Object, Object> action;

    @SuppressWarnings("unchecked")
    public RxFunctionAdapter(int kind, Object action) {
        this.kind = kind;
        this.action = (Function1<Object, Object>) action;
    }

    @Override
    public void accept(Object value) {
        action.invoke(value);
    }

    @Override
    public Object apply(Object value) {
        return action.invoke(value);
    }

    /**
     * Adds an empty row of the given item type to a list row set that has no entries.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void addEmptyRow(int itemType, List list) {
        list.add(new TypeItem(itemType));
    }
}
