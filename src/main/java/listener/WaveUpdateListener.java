/*
 * Drives a custom view's redraw from a ValueAnimator; the animator's value is ignored, and each
 * frame only asks for a new draw.
 */
package listener;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Redraws the wave view (DeviceWaveView) on each animator frame; each draw moves the wave by its speed.
 */
public final class WaveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    public WaveUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // invalidate schedules onDraw on the UI thread, where the view advances the wave.
        view.invalidate();
    }
}
