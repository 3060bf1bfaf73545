/*
 * A null list counts as 0 instead of throwing, and any other list reports size().
 */
package androidx.appcompat.view.menu;

import java.util.List;

/**
 * App helper merged under a library package: the number of entries of a list, 0 for none.
 */
public final class ListSizes {
    private ListSizes() {
    }

    public static int sizeOrZero(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
