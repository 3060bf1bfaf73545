/*
 * Circular progress ring. progress is clamped to [0, max] and stored as a float so ValueAnimator
 * can drive it smoothly. onDraw sizes a square ring inside the padding and rotates a sweep
 * gradient to start at the top. The arc's sweep is proportional to progress over max, and an
 * animation in progress is cancelled by setProgress, a new animation or detachment.
 */
package com.oblenor.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Ring progress: an arc from 12 o'clock, clockwise, over progress / max of the circle, coloured
 * with a sweep gradient start -> mid -> end. setProgressWithAmi animates to the new value.
 */
public class RoundProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Matrix matrix = new Matrix();
    /**
     * Colours are ARGB ints; start and end are the same, so the gradient's seam at the top is not
     * visible.
     */
    private int startColor = 0xFF7FD4FF;
    private int midColor = 0xFF3AA8FF;
    private int endColor = 0xFF7FD4FF;
    private int max = 100;
    private float progress;
    private ValueAnimator animator;

    public RoundProgress(Context context) {
        this(context, null);
    }

    public RoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setMidColor(int color) {
        midColor = color;
        invalidate();
    }

    public void setEndColor(int color) {
        endColor = color;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Values below 1 become 1, so the division in onDraw is never by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress) {
        if (animator != null) {
            animator.cancel();
        }
        // Cancelling first stops a running animation from overwriting this value on its next
        // frame.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    /**
     * Animates from 0 to the given progress.
     */
    public void setProgressWithAmi(int progress) {
        if (animator != null) {
            animator.cancel();
        }
        int target = Math.max(0, Math.min(progress, max));
        // Always starts from 0, not from the current progress, and moves to the target clamped to
        // [0, max].
        animator = ValueAnimator.ofFloat(0, target);
        animator.setDuration(800);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            this.progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops update callbacks once the view is detached from its window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Nothing is drawn when the content is no wider than the stroke or progress is 0.
        if (size <= stroke || progress <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The radius is reduced by half the stroke on each side so the stroke stays inside the
        // content area; 100 px with an 8 px stroke gives radius 46.
        float radius = (size - stroke) / 2f;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // A new gradient is built each draw, so changes to colour, size or padding always apply.
        SweepGradient gradient = new SweepGradient(cx, cy,
                new int[]{startColor, midColor, endColor}, new float[]{0f, 0.5f, 1f});
        // The gradient starts at 3 o'clock; turn it so it starts where the arc does.
        matrix.setRotate(-90, cx, cy);
        gradient.setLocalMatrix(matrix);
        ringPaint.setShader(gradient);
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise. Example: progress 25 with max
        // 100 gives 90 degrees.
        canvas.drawArc(rect, -90, 360f * progress / max, false, ringPaint);
    }
}
