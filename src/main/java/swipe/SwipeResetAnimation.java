/*
 * Maps each frame's time to the spinner scale in reverse: at interpolated time 0 the progress is
 * 1, at 0.5 it is 0.5, and at the end it is 0.
 */
package swipe;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.oblenor.lib.ui.swiperefresh.UltraSwipeRefreshLayout;

/**
 * Shrinks the layout's spinner from full size to nothing.
 */
public final class SwipeResetAnimation extends Animation {
    public final UltraSwipeRefreshLayout layout;

    public SwipeResetAnimation(UltraSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        layout.setAnimationProgress(1f - interpolatedTime);
    }
}
