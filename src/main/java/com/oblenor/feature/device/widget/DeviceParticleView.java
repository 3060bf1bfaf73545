package com.oblenor.feature.device.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Random;

import app.chart2.ParticleRemoveListener;
import device.dialog.UiTask;

/**
 * Rising bubbles: while attached, a small round particle is added every INTERVAL ms at a random
 * place along the bottom; it floats up and fades, and is removed when its animation stops.
 */
public class DeviceParticleView extends FrameLayout {

    private static final long INTERVAL = 400L;
    private static final Random RANDOM = new Random();
    private UiTask pending;

    public DeviceParticleView(Context context) {
        this(context, null);
    }

    public DeviceParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pending != null) {
            removeCallbacks(pending);
            pending = null;
        }
        super.onDetachedFromWindow();
    }

    private void scheduleNext() {
        if (pending != null) {
            removeCallbacks(pending);
        }
        pending = new UiTask(this, 13);
        postDelayed(pending, INTERVAL);
    }

    /**
     * Makes the next particle of view with its rise animation running, and schedules the one
     * after; null while the view has no size yet.
     */
    public static View createParticle(DeviceParticleView view) {
        view.scheduleNext();
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        float density = view.getResources().getDisplayMetrics().density;
        int size = (int) ((3 + RANDOM.nextInt(6)) * density);
        View particle = new View(view.getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.WHITE);
        particle.setBackground(dot);
        particle.setLayoutParams(new LayoutParams(size, size));
        particle.setX(RANDOM.nextInt(Math.max(1, width - size)));
        particle.setY(height - size);
        particle.setAlpha(0.3f + RANDOM.nextFloat() * 0.5f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(particle, View.Y, height - size, 0f),
                ObjectAnimator.ofFloat(particle, View.ALPHA, particle.getAlpha(), 0f));
        set.setDuration(2000 + RANDOM.nextInt(2000));
        set.addListener(new ParticleRemoveListener(view, particle));
        set.start();
        return particle;
    }
}
