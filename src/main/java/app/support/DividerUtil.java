/*
 * Attaches a divider decoration to a list view, built from the shared line color and 24dp
 * converted to pixels.
 */
package app.support;

import android.graphics.Typeface;

import androidx.recyclerview.widget.RecyclerView;

import com.oblenor.common.widget.recyclerview.RecyclerDividerLine;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.melvilia.R;

public final class DividerUtil {

    private DividerUtil() {}

    public static Typeface typeface;


    /**
     * 添加列表分割线
     * @param recyclerView recyclerView
     */
    public static void addDividerLine(RecyclerView recyclerView) {
        // A null view is skipped silently, so callers need no check of their own.
        if (recyclerView != null) {
            RecyclerDividerLine recyclerDividerLine = new RecyclerDividerLine(1,
                    ColorUtils.getColor(R.color.common_line), 1, DensityUtil.dp2px(24.0F));
            // Each call adds a new decoration, so two calls on one view stack two dividers.
            recyclerView.addItemDecoration(recyclerDividerLine);
        }
    }
}
