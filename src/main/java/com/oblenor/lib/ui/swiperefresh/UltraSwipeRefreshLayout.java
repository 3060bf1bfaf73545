/*
 * Frame layout that builds its spinner once, in the constructor. The spinner is a CircleImageView
 * holding a CircularProgressDrawable, added as a square child pinned top and centre.
 * setAnimationProgress scales that one view, and resetAnimation is a public slot that callers fill
 * with the shrink animation.
 */
package com.oblenor.lib.ui.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * Pull-to-refresh container whose spinner sits in a CircleImageView at the top centre.
 */
public class UltraSwipeRefreshLayout extends FrameLayout {
    private static final int CIRCLE_BG_LIGHT = 0xFFFAFAFA;
    private static final int CIRCLE_DIAMETER_DP = 40;

    public final CircleImageView circleView;

    /** Shrinks the spinner away; a new one is made each time it runs. */
    public Animation resetAnimation;

    public UltraSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public UltraSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleView = new CircleImageView(getContext(), CIRCLE_BG_LIGHT);
        CircularProgressDrawable progress = new CircularProgressDrawable(getContext());
        progress.setStyle(CircularProgressDrawable.DEFAULT);
        circleView.setImageDrawable(progress);
        // Converts dp to pixels and truncates toward zero. For example, 40 × density 2.75 gives
        // 110 px and 40 × 1.5 gives 60 px.
        int diameter = (int) (CIRCLE_DIAMETER_DP * getResources().getDisplayMetrics().density);
        // Frame-layout gravity alone sets the position, so no layout code is needed to keep the
        // circle centred.
        addView(circleView, new LayoutParams(diameter, diameter, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Scales the spinner from 0 (gone) to 1 (full size).
     */
    public void setAnimationProgress(float progress) {
        // Scales about the view's pivot, which defaults to its centre, so the circle shrinks in
        // place. Its layout bounds are unchanged.
        circleView.setScaleX(progress);
        circleView.setScaleY(progress);
    }
}
