/*
 * Draws the dot row of a paging banner. The banner reports the page count through
 * initIndicatorCount and scroll progress through onPageScrolled and onPageSelected. Each update
 * stores position and offset, then redraws. onDraw draws all dots in unselectedColor and then one
 * selected dot whose x slides between dots with the scroll fraction.
 */
package com.oblenor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import com.to.aboomy.pager2banner.Indicator;

/**
 * Banner page dots at the bottom centre of the banner; the current page's dot is drawn with
 * selectedColor and selectedRadius and moves with the page scroll.
 */
public class BannerIndicatorView extends View implements Indicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int indicatorRadius;
    public int selectedRadius;
    public int indicatorSpacing;
    /**
     * ARGB: white at roughly half alpha.
     */
    public int unselectedColor = 0x88FFFFFF;
    public int selectedColor = Color.WHITE;
    private int pagerCount;
    private int currentPosition;
    private float offset;

    public BannerIndicatorView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2, indicatorRadius = (int) 7.0 = 7 px and indicatorSpacing = 20 px.
        indicatorRadius = (int) (3.5f * density);
        selectedRadius = indicatorRadius;
        indicatorSpacing = (int) (10 * density);
    }

    @Override
    public void initIndicatorCount(int pagerCount) {
        this.pagerCount = pagerCount;
        currentPosition = 0;
        offset = 0;
        // A single page or none shows no indicator; the selected position is reset to the first
        // dot.
        setVisibility(pagerCount > 1 ? VISIBLE : GONE);
        requestLayout();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public RelativeLayout.LayoutParams getParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        return params;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int maxRadius() {
        return Math.max(indicatorRadius, selectedRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int diameter = maxRadius() * 2;
        // Every dot is given the larger of the two radii. Example: 4 pages, radius 7, spacing 20
        // gives 4*14 + 3*20 = 116 px wide and 14 px tall.
        int width = pagerCount <= 0 ? 0 : pagerCount * diameter + (pagerCount - 1) * indicatorSpacing;
        setMeasuredDimension(width, diameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pagerCount <= 1) {
            return;
        }
        int r = maxRadius();
        float cy = getHeight() / 2f;
        // Centre-to-centre distance between dots; dot i is centred at r + i * step.
        float step = 2 * r + indicatorSpacing;
        paint.setColor(unselectedColor);
        for (int i = 0; i < pagerCount; i++) {
            canvas.drawCircle(r + i * step, cy, indicatorRadius, paint);
        }
        // A fractional page position; for example, page 1 scrolled 0.4 gives 1.4, which puts the
        // selected dot 40% of the way from dot 1 to dot 2.
        float position = currentPosition + offset;
        if (position > pagerCount - 1) {
            // between the last page and the first: slide back to the first dot
            position = (pagerCount - 1) * (1 - offset);
        }
        paint.setColor(selectedColor);
        // Example: 4 pages, scrolling from the last page with offset 0.25 gives 3 * 0.75 = 2.25,
        // so the dot moves back towards the first dot while wrapping.
        canvas.drawCircle(r + position * step, cy, selectedRadius, paint);
    }
}
