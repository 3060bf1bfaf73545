/*
 * Draws a filled, gradient-colored sine wave that scrolls sideways, anchored to either the top or
 * bottom edge. The constructor reads style attributes into fields and builds an endlessly
 * repeating ValueAnimator whose WaveUpdateListener receives this view. onSizeChanged then derives
 * the wave frequency from the width and builds the path and paint, which onDraw needs before it
 * can draw. Each draw shifts phase, so motion comes from repeated redraws, and detach and attach
 * cancel and restart the animator.
 */
package com.oblenor.feature.device.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import listener.WaveUpdateListener;

import app.resource.styles.StyleIds;

public class DeviceWaveView extends View {
    public Paint paint;//画笔
    public Path path;//路径
    public int orientation;//类型
    public int mode;
    public boolean autoPlay;//自动播放

    public int startColor = 0x4D84BFFF;//开始颜色
    public int middleColor = 0x4D8A9BFF;//中间颜色
    public int endColor = 0xffffffff;//结束颜色
    /**
     * Multiplied by π and added to the sine argument, so 1.0 shifts the wave by half a period and
     * 2.0 by a full one.
     */
    public double waveFactor;//波纹因子

    /**
     * Angular step per pixel, set to 2π divided by the width so exactly one period spans the view;
     * a width of 360 gives about 0.01745.
     */
    public double frequency;//波纹频率
    /**
     * Divided by 100 and subtracted from phase on every draw; the default 3.0 moves phase by 0.03
     * radians per frame.
     */
    public float speed = 3.0f;//滑动速度
    public float phase;//左右移动
    public int amplitude;//振幅
    /**
     * Equal to amplitude, which keeps y = amplitude·sin(...) + baseline between 0 and 2·amplitude,
     * so the crest touches the anchored edge.
     */
    public final int baseline;
    public ValueAnimator animator;
    private boolean restartOnAttach;

    public DeviceWaveView(Context context, AttributeSet attrs) {
        // The attribute indices match the order of the StyleIds.styleIdsC array; reordering
        // that array breaks these reads.
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleIds.styleIdsC);
        mode = ta.getInt(10, 0);
        orientation = ta.getInt(5, 1);
        //默认线条高度
        int defaultWavelineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        amplitude = ta.getDimensionPixelOffset(0, defaultWavelineHeight);
        speed = ta.getFloat(6, speed);
        waveFactor = ta.getFloat(9, 0);
        autoPlay = ta.getBoolean(7, false);

        startColor = ta.getColor(8, startColor);
        middleColor = ta.getColor(1, middleColor);
        endColor = ta.getColor(2, endColor);
        ta.recycle();
        baseline = amplitude;
        // The view has no size yet during construction, so getWidth() is 0 and the animated int
        // range is 0 to 0.
        animator = ValueAnimator.ofInt(0, getWidth());
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new WaveUpdateListener(this));
        if (autoPlay) {
            animator.start();
        }
    }

    /**
     * The gradient runs top to bottom over the measured height, with startColor at 0, middleColor
     * at 10% and endColor at the bottom. Values past the ends are clamped.
     */
    public final void initPaint() {
        path = new Path();
        paint = new Paint( Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        int[] colors = {startColor, middleColor, endColor};
        float[] stops = {0.0f, 0.1f, 1.0f};
        LinearGradient lg = new LinearGradient(0, 0, 0, getMeasuredHeight(), colors, stops, Shader.TileMode.CLAMP); //创建线性渐变类
        paint.setShader(lg);
    }

    /**
     * @param canvas 画布
     */
    public final void drawTopWave(Canvas canvas) {
        // Lowering phase each call moves the pattern toward larger x, since sin(ωx + φ − δ) equals
        // the previous value at x − δ/ω.
        phase -= speed / 100;
        //重置路径
        path.reset();
        //起始点
        path.moveTo(0, 0);
        // Samples every 20 px from x = 0; with width 350 the last sample is at 340, and the lineTo
        // to the corner covers the rest.
        for (float i = 0; i <= getWidth(); i += 20) {
            //正弦函数公式：y = Asın(ωx + φ) + k
            float y = (float) (amplitude * Math.sin(frequency * i + phase + waveFactor * Math.PI) + baseline);
            path.lineTo(i, y);
        }
        // Running down to both bottom corners makes the fill cover everything below the curve.
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * @param canvas 画布
     */
    public final void drawBottomWave(Canvas canvas) {
        // Mirrors drawTopWave, measuring the curve up from the bottom edge and filling to the top.
        phase -= speed / 100;
        //重置路径
        path.reset();
        //起始点
        path.moveTo(0, getHeight());

        for (float i = 0; i <= getWidth(); i += 20) {
            float y = (float) (amplitude * Math.sin(frequency * i + phase + waveFactor * Math.PI) + baseline);
            // Subtracting from the height flips the curve; with amplitude 30 it stays between
            // height and height − 60.
            path.lineTo(i, getHeight() - y);
        }
        path.lineTo(getWidth(), 0);
        path.lineTo(0, 0);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 开启动画
     */
    public final void resumeAnimation() {
        // Starts an animator that is stopped (never started or cancelled), or resumes a paused
        // one; a running animator is left alone.
        if (animator != null) {
            if (!animator.isStarted()) {
                animator.start();
            } else if (animator.isPaused()) {
                animator.resume();
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Modes 0 and 1 draw the same way: orientation 0 picks the bottom-anchored wave and 1 the
        // top-anchored one. Any other value draws nothing. path and paint exist only once
        // onSizeChanged has run.
        switch (mode) {
            case 0:
                switch (orientation) {
                    case 0:
                        drawBottomWave(canvas);
                        break;
                    case 1:
                        drawTopWave(canvas);
                        break;
                }
                break;
            case 1:
                switch (orientation) {
                    case 0:
                        drawBottomWave(canvas);
                        break;
                    case 1:
                        drawTopWave(canvas);
                        break;
                }
                break;
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frequency = Math.PI * 2 / getWidth();
        // Rebuilding the paint here keeps the gradient's height in step with the new size.
        initPaint();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only an animator that was running at detach is restarted; one never started stays
        // stopped.
        if (restartOnAttach && animator != null && !animator.isStarted()) {
            animator.start();
        }
        restartOnAttach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null && animator.isStarted()) {
            restartOnAttach = true;
            // cancel rather than pause leaves isStarted false, which lets the attach path call
            // start again.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
