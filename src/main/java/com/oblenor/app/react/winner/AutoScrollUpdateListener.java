/*
 * Turns the animator's running value into per-frame scroll steps on the recycler.
 */
package com.oblenor.app.react.winner;

import android.animation.ValueAnimator;

/**
 * Description: 滚动动画更新监听
 */

public final class AutoScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public int lastValue;
    public final AutoPollRecyclerView view;

    public AutoScrollUpdateListener(AutoPollRecyclerView owner, AutoPollRecyclerView view) {
        this.view = view;
        this.lastValue = 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int offset = (Integer)animation.getAnimatedValue();
        // The value is cumulative, so only the change is scrolled: values 0, 30, 75 give steps of
        // 30 and then 45.
        int movement = offset - this.lastValue;

        view.scrollBy(2, movement);
        this.lastValue = offset;

    }
}
