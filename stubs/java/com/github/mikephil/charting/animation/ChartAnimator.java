// Stand-in for MPAndroidChart 3.1 (com.github.PhilJay, not served): the enter animation's progress along x and y, which renderers multiply into the data.
package com.github.mikephil.charting.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener mListener;
    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;

    public ChartAnimator() {
        mListener = null;
    }

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    private ObjectAnimator animator(int duration, String property) {
        // No interpolator is set, so Android's default accelerate-decelerate timing applies. In
        // the library, the animate calls without an easing argument use linear easing.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, property, 0f, 1f);
        animator.setDuration(duration);
        return animator;
    }

    public void animateX(int durationMillis) {
        ObjectAnimator animatorX = animator(durationMillis, "phaseX");
        if (mListener != null) {
            animatorX.addUpdateListener(mListener);
        }
        animatorX.start();
    }

    public void animateY(int durationMillis) {
        ObjectAnimator animatorY = animator(durationMillis, "phaseY");
        if (mListener != null) {
            animatorY.addUpdateListener(mListener);
        }
        animatorY.start();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        ObjectAnimator xAnimator = animator(durationMillisX, "phaseX");
        ObjectAnimator yAnimator = animator(durationMillisY, "phaseY");
        // Only the longer animation redraws the chart.
        if (mListener != null) {
            (durationMillisX > durationMillisY ? xAnimator : yAnimator).addUpdateListener(mListener);
        }
        xAnimator.start();
        yAnimator.start();
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseY(float phase) {
        mPhaseY = Math.max(0f, Math.min(phase, 1f));
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public void setPhaseX(float phase) {
        mPhaseX = Math.max(0f, Math.min(phase, 1f));
    }
}
