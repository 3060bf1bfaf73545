/*
 * Custom View that draws pageCount dots with 3dp radii, spaced 12dp apart and centred inside the
 * padding. attachTo reads the page count and current page once, then registers a page callback
 * that feeds setPosition. setPosition stores the position and fractional offset and redraws.
 * onDraw paints every dot in the default colour, then one selected dot on top at position plus
 * offset.
 */
package com.oblenor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Row of page dots centred in the view; the selected page's dot is drawn in the selected colour
 * and, when animated, slides between dots as the pager scrolls.
 */
public class ViewPagerIndicator extends View {

    private final Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float selectedRadius;
    private final float distance;

    /**
     * Read once in attachTo. Later adapter changes are not seen unless this field is set or
     * attachTo runs again.
     */
    public int pageCount;
    /**
     * When false, offsets are dropped so the selected dot jumps between whole pages.
     */
    public boolean animated = true;
    private int position;
    private float offset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        selectedRadius = 3 * density;
        distance = 12 * density;
        defaultPaint.setColor(0xFFDDDDDD);
        selectedPaint.setColor(0xFFFFC500);
    }

    /**
     * Follows the pages of the pager: its page count and the scroll between pages.
     */
    public void attachTo(ViewPager2 viewPager) {
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        // With no adapter yet, the count is 0 and onDraw draws nothing.
        pageCount = adapter == null ? 0 : adapter.getItemCount();
        position = viewPager.getCurrentItem();
        offset = 0;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called throughout a swipe, so the dot follows the finger when animated.
                setPosition(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Only needed without animation, where the settled page is set directly with no
                // offset.
                if (!animated) {
                    setPosition(position, 0);
                }
            }
        });
        invalidate();
    }

    /**
     * Moves the selected dot to position, offset (0..1) of the way to the next page.
     */
    public void setPosition(int position, float offset) {
        this.position = position;
        this.offset = animated ? offset : 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount <= 0) {
            return;
        }
        // Row width from the first dot centre to the last; for example, 5 pages at 12dp spacing
        // span 48dp.
        float width = (pageCount - 1) * distance;
        // Centres that row in the padded width. With a 100dp-wide view, no padding and 5 pages,
        // the first dot sits at 26dp.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(startX + i * distance, cy, radius, defaultPaint);
        }
        // Example: position 1 with offset 0.5 puts the dot halfway between the second and third
        // dots. min keeps it from passing the last dot.
        float selectedX = startX + Math.min(position + offset, pageCount - 1) * distance;
        canvas.drawCircle(selectedX, cy, selectedRadius, selectedPaint);
    }
}
