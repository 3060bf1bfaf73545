/*
 * Horizontal number wheel. offset is the only scroll state: index i sits at i * itemWidth, and the
 * value nearest the centre is drawn as selected. Touch input moves offset directly while dragging
 * and hands it to the OverScroller on a fling or a snap. computeScroll feeds the scroller position
 * back into offset, and settle decides the final index when the scroller stops. snapTo and settle
 * are the only places that report a selection to the listeners.
 */
package com.oblenor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.oblenor.common.widget.guide.GuideSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal wheel: shows seeSize values side by side, the middle one is the selected value
 * (drawn larger, followed by the unit). Dragging or flinging moves the values; when the wheel
 * stops it snaps to the nearest value and reports it.
 */
public class HorizontalSelectedView extends View {

    /**
     * Owned copy of the values; setData replaces its contents, so later changes to the caller's
     * list have no effect.
     */
    private final List<String> data = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Created on the first touch event and recycled on up or cancel; null between gestures.
     */
    private android.view.VelocityTracker velocityTracker;

    /**
     * Number of item slots across the content width; itemWidth divides by it.
     */
    private int seeSize = 5;
    private String selectUnit = "";
    /**
     * The index last reported or set; it can differ from the drawn centre while a scroll runs.
     */
    private int selectedIndex;
    /** Horizontal offset of the wheel in pixels; index i sits at i * itemWidth. */
    private float offset;
    private float downX;
    private float lastX;
    private boolean dragging;
    private OnValueSelectedListener listener;
    private GuideSelectedListener guideListener;

    public HorizontalSelectedView(Context context) {
        this(context, null);
    }

    public HorizontalSelectedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSelectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextSize(18 * density);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setFakeBoldText(true);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * A null list clears the data. The previous index is kept but clamped to the new size; with
     * empty data it becomes 0.
     */
    public void setData(List<String> values) {
        data.clear();
        if (values != null) {
            data.addAll(values);
        }
        scroller.forceFinished(true);
        // Reuses setScrollIndex, so replacing the data never reports a selection.
        setScrollIndex(Math.min(selectedIndex, Math.max(0, data.size() - 1)));
    }

    public void setSeeSize(int seeSize) {
        if (seeSize > 0) {
            this.seeSize = seeSize;
            // Changing the slot count changes itemWidth, so offset is recomputed to keep the same
            // value centred.
            offset = selectedIndex * itemWidth();
            invalidate();
        }
    }

    public void setSelectUnit(String unit) {
        selectUnit = unit == null ? "" : unit;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * Size in pixels of the values beside the selected one.
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    /**
     * Size in pixels of the selected value.
     */
    public void setSelectedTextSize(float size) {
        selectedPaint.setTextSize(size);
        invalidate();
    }

    /**
     * Moves the wheel to the value at index without reporting it.
     */
    public void setScrollIndex(int index) {
        if (data.isEmpty()) {
            selectedIndex = 0;
        } else {
            // Clamps to the valid range; for example index 12 with 10 values becomes 9.
            selectedIndex = Math.max(0, Math.min(index, data.size() - 1));
        }
        // Stops any fling or snap so it cannot overwrite the offset set here.
        scroller.forceFinished(true);
        offset = selectedIndex * itemWidth();
        invalidate();
    }

    public void setOnSelectListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnSelectListener(GuideSelectedListener listener) {
        this.guideListener = listener;
    }

    /**
     * Both listeners can be set at once and both receive the same index and value.
     */
    private void report(int index) {
        if (listener != null) {
            listener.onValueSelected(index, data.get(index));
        }
        if (guideListener != null) {
            guideListener.onResultSelected(index, data.get(index));
        }
    }

    private float itemWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The content width split into seeSize slots, for example 500 px and 5 slots give 100 px.
        // Before layout the width is 0, so 1 is returned to avoid division by zero.
        return width <= 0 ? 1f : (float) width / seeSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first layout itemWidth is 1, so the pixel offset is rebuilt from the index
        // once the real size is known.
        offset = selectedIndex * itemWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = selectedPaint.getFontMetrics();
        // Height fits the larger, selected text plus vertical padding; width takes whatever the
        // parent offers.
        int wantedHeight = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float itemWidth = itemWidth();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getHeight() / 2f;
        // The nearest index to the centre is the one drawn as selected. Example: offset 230 with
        // itemWidth 100 gives centre 2.
        int center = Math.round(offset / itemWidth);
        // One extra item on each side, so items sliding in at the edges are drawn during a scroll.
        // seeSize 5 draws centre-3 to centre+3.
        int half = seeSize / 2 + 1;
        for (int i = center - half; i <= center + half; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float x = centerX + i * itemWidth - offset;
            Paint paint = i == center ? selectedPaint : textPaint;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Puts the text's vertical middle on centreY even though the two paints have different
            // font metrics.
            float baseline = centerY - (metrics.ascent + metrics.descent) / 2f;
            String text = data.get(i);
            if (i == center && !selectUnit.isEmpty()) {
                text = text + selectUnit;
            }
            canvas.drawText(text, x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false when empty or disabled, so the touch goes back to the parent.
        if (data.isEmpty() || !isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = android.view.VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = lastX = event.getX();
                dragging = false;
                // After a down the parent may not intercept, so a scrolling container cannot take
                // the horizontal drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // Movement becomes a drag only after passing touch slop, so a small jitter on a
                // tap does not scroll.
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Finger movement to the left increases offset, which brings higher indices to
                    // the centre; the result stays between 0 and maxOffset.
                    offset = clampOffset(offset + lastX - x);
                    invalidate();
                }
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getXVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // Velocity is negated to match offset's direction, and the fling is
                        // bounded to [0, maxOffset]. settle picks the index when it ends.
                        scroller.fling((int) offset, 0, (int) -velocity, 0,
                                0, (int) maxOffset(), 0, 0);
                        postInvalidateOnAnimation();
                    } else {
                        snapTo(Math.round(offset / itemWidth()));
                    }
                } else {
                    // A tap on a side value selects it.
                    float centerX = getWidth() / 2f;
                    // Example: itemWidth 100, centre 250 and a tap at 420 give round(1.7) = 2, so
                    // the value two slots right of the centre is selected.
                    int steps = Math.round((event.getX() - centerX) / itemWidth());
                    snapTo(Math.round(offset / itemWidth()) + steps);
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still ends on a whole index, so the wheel never rests
                // between values.
                snapTo(Math.round(offset / itemWidth()));
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
    }

    private float maxOffset() {
        return Math.max(0, data.size() - 1) * itemWidth();
    }

    private float clampOffset(float value) {
        return Math.max(0, Math.min(value, maxOffset()));
    }

    /**
     * Reports at once, before the animation ends. When the 200 ms scroll finishes, settle sees
     * offset within 0.5 px of the target and the same index, so no second report follows.
     */
    private void snapTo(int index) {
        index = Math.max(0, Math.min(index, data.size() - 1));
        // Rounded to whole pixels because the scroller works in ints; settle's 0.5 px tolerance
        // covers the rounding.
        int target = Math.round(index * itemWidth());
        scroller.startScroll((int) offset, 0, target - (int) offset, 0, 200);
        postInvalidateOnAnimation();
        selectedIndex = index;
        report(index);
    }

    @Override
    public void computeScroll() {
        // Runs each frame while the scroller is active, copying its x into offset; when the
        // scroller finishes, settle runs.
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrX();
            invalidate();
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    private void settle() {
        int index = Math.round(offset / itemWidth());
        float target = index * itemWidth();
        // A fling can stop between items; in that case a snap animation starts and that snap
        // reports the index.
        if (Math.abs(target - offset) > 0.5f) {
            snapTo(index);
        } else {
            offset = target;
            // When the scroll already ends on an item, only a changed index is reported.
            if (index != selectedIndex) {
                selectedIndex = index;
                report(index);
            }
            invalidate();
        }
    }
}
