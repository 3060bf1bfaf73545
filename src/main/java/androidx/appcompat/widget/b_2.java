package androidx.appcompat.widget;

import java.util.List;

/**
 * App helper merged under a library package: the entry of a list counted from its end, 1 being
 * the last.
 */
public final class b_2 {
    private b_2() {
    }

    public static Object b(List<?> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }
}
