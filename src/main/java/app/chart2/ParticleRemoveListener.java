/*
 * Removes a child view from a particle container as soon as the animation it listens to stops,
 * whether that animation ends normally or is cancelled. As a result, finished particles do not
 * build up inside the container.
 */
package app.chart2;

import android.animation.Animator;
import android.view.View;
import com.oblenor.feature.device.widget.DeviceParticleView;

public final class ParticleRemoveListener implements Animator.AnimatorListener {
    public final View view;
    public final DeviceParticleView particleView;

    public ParticleRemoveListener(DeviceParticleView particleView, View view) {
        this.particleView = particleView;
        this.view = view;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        // Cancellation removes the view too, so a view whose animation is interrupted is not left
        // behind.
        particleView.removeView(view);
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        particleView.removeView(view);
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }
}
