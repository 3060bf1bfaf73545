/*
 * LinearLayoutManager that multiplies each scroll request by speedRatio before passing it to the
 * superclass, in both directions.
 */
package com.oblenor.common.widget.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose scrolling moves speedRatio times the dragged distance.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private double speedRatio = 1.0;

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public double getSpeedRatio() {
        return speedRatio;
    }

    public void setSpeedRatio(double speedRatio) {
        this.speedRatio = speedRatio;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: speedRatio 0.5 turns dy 10 into 5. dy -1 gives Math.round(-0.5) = 0, which is
        // bumped to -1, so a non-zero scroll always moves at least one pixel.
        int scaled = (int) Math.round(dy * speedRatio);
        if (scaled == 0 && dy != 0) {
            scaled = dy > 0 ? 1 : -1;
        }
        int scrolled = super.scrollVerticallyBy(scaled, recycler, state);
        // Returns the full dy when the scaled amount was all consumed, so the caller sees the
        // request as fully used. A shorter result means an edge was hit, and that scaled amount is
        // returned as is.
        return scrolled == scaled ? dy : scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scaled = (int) Math.round(dx * speedRatio);
        if (scaled == 0 && dx != 0) {
            scaled = dx > 0 ? 1 : -1;
        }
        int scrolled = super.scrollHorizontallyBy(scaled, recycler, state);
        // Same rounding and edge rule as the vertical case, applied to dx.
        return scrolled == scaled ? dx : scrolled;
    }
}
