/*
 * setup does one thing: it hands the list to DividerUtil.addDividerLine and sets no layout manager
 * or adapter.
 */
package util;

import androidx.recyclerview.widget.RecyclerView;

import app.support.DividerUtil;

/**
 * Finishes a list's setup: the common divider line between items; see {@link DividerUtil}.
 */
public final class RecyclerUtil {

    private RecyclerUtil() {
    }

    public static void setup(RecyclerView recyclerView) {
        DividerUtil.addDividerLine(recyclerView);
    }
}
