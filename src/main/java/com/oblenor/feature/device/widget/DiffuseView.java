package com.oblenor.feature.device.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Scanning ripple: while running, circles grow from the centre and fade out as they reach the
 * view's edge; a new circle starts each time the newest one has grown by a step.
 */
public class DiffuseView extends View {

    private static final int ALPHA_START = 255;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Float> radii = new ArrayList<>();
    private final float step;
    private final float speed;
    private final float coreRadius;
    private boolean running;

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiffuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        step = 30 * density;
        speed = 1.5f * density;
        coreRadius = 40 * density;
        paint.setColor(0xFFFFC500);
        paint.setStyle(Paint.Style.FILL);
    }

    public boolean getRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
        if (!running) {
            radii.clear();
        }
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        if (maxRadius <= coreRadius) {
            return;
        }
        if (running && (radii.isEmpty() || radii.get(radii.size() - 1) - coreRadius >= step)) {
            radii.add(coreRadius);
        }
        for (int i = radii.size() - 1; i >= 0; i--) {
            float radius = radii.get(i);
            float fraction = (radius - coreRadius) / (maxRadius - coreRadius);
            paint.setAlpha((int) (ALPHA_START * (1 - fraction) * 0.4f));
            canvas.drawCircle(cx, cy, radius, paint);
            if (running) {
                radius += speed;
                if (radius > maxRadius) {
                    radii.remove(i);
                } else {
                    radii.set(i, radius);
                }
            }
        }
        paint.setAlpha(ALPHA_START);
        canvas.drawCircle(cx, cy, coreRadius, paint);
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
