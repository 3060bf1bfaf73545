/*
 * When an animation on the layout's circle view ends, starts a 150 ms reset animation on that same
 * view and stores it in the layout's resetAnimation field. Only the end callback does any work.
 */
package com.oblenor.lib.ui.swiperefresh;

import android.view.animation.Animation;

import swipe.SwipeResetAnimation;

public final class ResetAnimationListener implements Animation.AnimationListener {
    public final com.oblenor.lib.ui.swiperefresh.UltraSwipeRefreshLayout layout;

    public ResetAnimationListener(UltraSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        layout.resetAnimation = new SwipeResetAnimation(layout);
        layout.resetAnimation.setDuration(150L);
        // Detaching the listener first keeps the reset animation's end from being forwarded here
        // again, which would start yet another reset.
        layout.circleView.animationListener = null;
        // Cancels the finished animation before the reset animation is attached.
        layout.circleView.clearAnimation();
        layout.circleView.startAnimation(layout.resetAnimation);
    }
}
