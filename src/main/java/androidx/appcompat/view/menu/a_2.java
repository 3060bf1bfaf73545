package androidx.appcompat.view.menu;

import java.util.List;

/**
 * App helper merged under a library package: the number of entries of a list, 0 for none.
 */
public final class a_2 {
    private a_2() {
    }

    public static int c(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
