/*
 * Slides a view along one axis between its resting translation and a spot just beyond an edge of
 * its parent, choosing the edge and axis by direction. prepare records the current translation and
 * moves the view off-screen at once. reverse animates it back to the recorded position over the
 * full duration. start2 animates it out to the chosen edge over 80% of the duration. prepare must
 * run before reverse, because reverse returns to startX or startY.
 */
package app.animation;

import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import v4.AnimationConfig;

public final class TranslateAnimator extends DeviceSetting {

    /**
     * Translation recorded by prepare; reverse animates back to these values.
     */
    public float startX;
    public float startY;

    /**
     * Off-screen translation last computed by prepare or start2.
     */
    public float offsetX;
    public float offsetY;

    @Override
    public final void start2() {
        if (started) {
            return;
        }

        final ViewPropertyAnimator animator;
        switch (direction) {
            case TranslateFromTop:
                // Shifting up by the bottom coordinate puts the view's bottom edge at the parent's
                // top; for example, bottom 300 gives -300.
                offsetY = -target.getBottom();
                animator = target.animate().translationY(offsetY);
                break;
            case TranslateFromRight:
                // For example, parent width 1080 and left 100 give 980, which puts the view's left
                // edge on the parent's right edge.
                offsetX = ((View) target.getParent()).getMeasuredWidth() - target.getLeft();
                animator = target.animate().translationX(offsetX);
                break;
            case TranslateFromBottom:
                offsetY = ((View) target.getParent()).getMeasuredHeight() - target.getTop();
                animator = target.animate().translationY(offsetY);
                break;
            case TranslateFromLeft:
                offsetX = -target.getRight();
                animator = target.animate().translationX(offsetX);
                break;
            default:
                animator = null;
                break;
        }

        if (animator != null) {
            // withLayer keeps the view on a hardware layer only for the duration of this
            // animation.
            animator
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .setDuration((long) (duration * 0.8))
                    .withLayer()
                    .setListener(new PlanSchedule(this))
                    .start();
        }

    }

    @Override
    public final void reverse() {

        ViewPropertyAnimator animator;
        switch (direction) {
            case TranslateFromLeft:
            case TranslateFromRight:
                // Left and right share the X axis, and top and bottom share the Y axis, so each
                // pair returns along the same axis.
                animator = target.animate().translationX(startX);
                break;
            case TranslateFromTop:
            case TranslateFromBottom:
                animator = target.animate().translationY(startY);
                break;
            default:
                animator = null;
        }

        if (animator != null) {
            animator
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .setDuration(duration)
                    .withLayer()
                    .start();
        }

        Log.e("part", "start: " + target.getTranslationY() + "  endy: " + startY);
    }

    @Override
    public final void prepare() {
        if (prepared) {
            return;
        }

        startX = target.getTranslationX();
        startY = target.getTranslationY();

        switch (direction) {
            case TranslateFromTop:
                // Unlike start2, prepare adds the offset to the existing translation, so a view
                // that is already shifted keeps that shift while off-screen.
                target.setTranslationY(-target.getBottom() + target.getTranslationY());
                break;
            case TranslateFromRight:
                target.setTranslationX(((View) target.getParent()).getMeasuredWidth() - target.getLeft() + target.getTranslationX());
                break;
            case TranslateFromBottom:
                target.setTranslationY(((View) target.getParent()).getMeasuredHeight() - target.getTop() + target.getTranslationY());
                break;
            case TranslateFromLeft:
                target.setTranslationX(-target.getRight() + target.getTranslationX());
                break;
            default:
        }

        // Reading the values back after the switch means an unknown direction leaves the offsets
        // equal to the start translation.
        offsetX = target.getTranslationX();
        offsetY = target.getTranslationY();
    }

    public TranslateAnimator(View view, int animateType, AnimationConfig config) {
        super(view, animateType, config);
    }
}
