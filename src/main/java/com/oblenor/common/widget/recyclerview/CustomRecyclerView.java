/*
 * Two independent tweaks to RecyclerView: fling velocities pass through a multiplier, and touch
 * interception is vetoed for sideways drags. The veto depends on ACTION_DOWN being seen first,
 * because it records in downX and downY the start point that every later ACTION_MOVE of the same
 * gesture is measured from. Both settings are plain fields read on each call, so they can be
 * changed at any time.
 */
package com.oblenor.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose fling speed is scaled by flingScale, and which, when it has horizontally
 * scrolling rows, leaves mostly-horizontal drags to those rows.
 */
public class CustomRecyclerView extends RecyclerView {

    private double flingScale = 1.0;
    private boolean hasHorizontalNested;
    private final int touchSlop;
    private float downX;
    private float downY;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Density-scaled slop, read once; a sideways drag must go past it before the list stops
        // intercepting.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlingScale(double scale) {
        this.flingScale = scale;
    }

    public void setHasHorizontalNested(boolean hasHorizontalNested) {
        this.hasHorizontalNested = hasHorizontalNested;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The product is truncated toward zero, e.g. 3001 at a scale of 0.5 gives 1500; the
        // default 1.0 leaves velocities as they are.
        return super.fling((int) (velocityX * flingScale), (int) (velocityY * flingScale));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (hasHorizontalNested) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(e.getX() - downX);
                    float dy = Math.abs(e.getY() - downY);
                    // Distances are taken from the down point, not from the previous move. With an
                    // 8 px slop, a drag of 20 px sideways and 5 px down is left to the child.
                    // Anything else goes to super, and once super intercepts, the rest of the
                    // gesture no longer comes through here.
                    if (dx > touchSlop && dx > dy) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
