/*
 * Reads index size minus fromEnd, so fromEnd 1 is the last entry. A fromEnd of 0 or above the size
 * throws IndexOutOfBoundsException.
 */
package androidx.appcompat.widget;

import java.util.List;

/**
 * App helper merged under a library package: the entry of a list counted from its end, 1 being
 * the last.
 */
public final class ListFromEnd {
    private ListFromEnd() {
    }

    public static Object get(List<?> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }
}
