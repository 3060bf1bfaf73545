/*
 * Replaces the bar drawing of MPAndroidChart's BarChartRenderer. drawDataSet fills the bar buffer
 * the same way the stock renderer does, converts it to pixels, and passes each visible bar's
 * rectangle to drawBar. drawBar draws the bar as a rounded-rect path. The rect and path fields are
 * reused for every bar, so drawing allocates only the radii array.
 */
package com.oblenor.common.widget;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Bar renderer drawing each bar with rounded top corners (radius half the bar width); with
 * roundBottom the bottom corners are rounded too.
 */
public class ChartRenderer extends BarChartRenderer {

    private final boolean roundBottom;
    private final RectF barRect = new RectF();
    private final Path barPath = new Path();

    public ChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this(chart, animator, viewPortHandler, false);
    }

    public ChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler,
                         boolean roundBottom) {
        super(chart, animator, viewPortHandler);
        this.roundBottom = roundBottom;
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        BarBuffer buffer = mBarBuffers[index];
        // Animation phases, data-set index, inversion and bar width must be set before feed() so
        // the buffer holds the animated value-space rectangles.
        buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        // The buffer now holds pixel coordinates, four floats per bar: left, top, right, bottom.
        trans.pointValuesToPixel(buffer.buffer);

        // With one colour the paint is set once; otherwise each bar takes the colour at its entry
        // index, j / 4.
        boolean singleColor = dataSet.getColors().size() == 1;
        if (singleColor) {
            mRenderPaint.setColor(dataSet.getColor());
        }
        for (int j = 0; j < buffer.size(); j += 4) {
            // Skips a bar whose right edge lies left of the viewport.
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue;
            }
            // Stops at the first bar whose left edge lies past the viewport's right edge; no later
            // entries are checked.
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                break;
            }
            if (!singleColor) {
                mRenderPaint.setColor(dataSet.getColor(j / 4));
            }
            barRect.set(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3]);
            drawBar(c, barRect);
        }
    }

    private void drawBar(Canvas c, RectF rect) {
        // The radius is half the bar width, capped by the bar height so short bars keep a valid
        // shape. Example: 40 px wide and 10 px tall gives radius 10.
        float radius = Math.min(rect.width() / 2f, Math.abs(rect.height()));
        float bottom = roundBottom ? radius : 0f;
        barPath.reset();
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left; the bottom pairs are 0 unless roundBottom is set.
        barPath.addRoundRect(rect, new float[]{radius, radius, radius, radius, bottom, bottom, bottom, bottom},
                Path.Direction.CW);
        c.drawPath(barPath, mRenderPaint);
    }
}
