/*
 * Adds the same bottom gap, in the pixels passed to the constructor, under every item, the last
 * one included.
 */
package com.oblenor.common.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    public final int bottomSpace;

    public SpacesItemDecoration(int bottomSpace){
        this.bottomSpace = bottomSpace;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomSpace;
    }


}
