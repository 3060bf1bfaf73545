/*
 * Chains the poll loop: when a scroll animation ends, the poll task is posted again after
 * scrollDuration, so one cycle takes about two scrollDurations.
 */
package com.oblenor.app.react.winner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Description: 动画结束监听
 */

public final class AutoScrollEndListener extends AnimatorListenerAdapter {
    public final AutoPollRecyclerView view;
    public final AutoPollRecyclerView targetView;

    public AutoScrollEndListener(AutoPollRecyclerView view, AutoPollRecyclerView target) {
        this.view = view;
        this.targetView = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Checked when the animation ends, so clearing scrolling during a scroll stops the next
        // post.
        if (view.scrolling) {
            view.postDelayed(targetView.pollTask, view.scrollDuration);

        }
    }
}
