/*
 * A LinearLayoutManager whose smooth scrolls use a SpeedScroller built with a configurable
 * milliseconds-per-inch value, 25 by default.
 */
package com.oblenor.common.widget.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.SpeedScroller;

public class ScrollSmoothLinearLayoutManager extends LinearLayoutManager {


    public final float millisecondsPerInch;

    public ScrollSmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout, float millisecondsPerInch) {
        super(context, orientation, reverseLayout);
        this.millisecondsPerInch = millisecondsPerInch;
    }

    public ScrollSmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this(context, orientation, reverseLayout, 25f);
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made for each call, carrying millisecondsPerInch and the target
        // position.
        SpeedScroller smoothScroller = new SpeedScroller(recyclerView.getContext(),millisecondsPerInch);
        smoothScroller.setTargetPosition(position);

        startSmoothScroll(smoothScroller);
    }
}
