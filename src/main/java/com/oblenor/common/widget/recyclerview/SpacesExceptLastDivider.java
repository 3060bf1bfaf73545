/*
 * In a GridLayoutManager list, gives each item a left inset unless its span size is 4. Under any
 * other layout manager the offsets stay untouched.
 */
package com.oblenor.common.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblenor.lib.utils.DensityUtil;

public class SpacesExceptLastDivider extends RecyclerView.ItemDecoration {

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(parent.getLayoutManager() instanceof GridLayoutManager){
            GridLayoutManager layoutManager = (GridLayoutManager)parent.getLayoutManager();
        // The child's adapter position selects its span size from the grid's lookup. For example,
        // an item spanning 2 gets the DensityUtil.dp2px(10) inset, and one spanning 4 gets none.
        final int lastPos = parent.getChildAdapterPosition(view);
        GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
        int spanSize = lookup.getSpanSize(lastPos);

        if (spanSize != 4) {
            outRect.left = DensityUtil.dp2px(10.0F);
        }
    }
    }
}
