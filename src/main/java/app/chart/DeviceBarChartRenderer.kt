/*
 * Draws bar chart bars as paths with rounded top corners and flat bottoms, replacing the library's
 * default bar and highlight drawing. drawDataSet can first paint full-height shadow bars, then
 * fills the library bar buffer, converts it to pixels and draws each visible bar with its color or
 * gradient and an optional border. drawHighlighted rebuilds the rectangle of each highlighted bar
 * and draws it with the same top rounding, using a fixed gradient when deviceType is "u30" or
 * "u31". The shared radius field is set to half the bar's pixel width before each use.
 */
package app.chart

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.buffer.BarBuffer
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.model.GradientColor
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R

/**
 * clipRect is a caller-supplied scratch rectangle that the shadow loop overwrites for every entry.
 */
class DeviceBarChartRenderer(
        private val clipRect: RectF,
        private val deviceType: String,
        chart: BarChart?,
        animator: ChartAnimator?,
        viewPortHandler: ViewPortHandler?
) : BarChartRenderer(chart, animator, viewPortHandler) {
    override fun drawDataSet(c: Canvas?, dataSet: IBarDataSet, index: Int) {
        val trans = mChart.getTransformer(dataSet.axisDependency)
        mBarBorderPaint.color = dataSet.barBorderColor
        mBarBorderPaint.strokeWidth = Utils.convertDpToPixel(dataSet.barBorderWidth)
        val drawBorder = dataSet.barBorderWidth > 0f
        val phaseX = mAnimator.phaseX
        val phaseY = mAnimator.phaseY
        // draw the bar shadow before the values
        if (mChart.isDrawBarShadowEnabled) {
            mShadowPaint.color = dataSet.barShadowColor
            val barData = mChart.barData
            val barWidth = barData.barWidth
            val barWidthHalf = barWidth / 2.0f
            var x: Float
            var i = 0
            // Shadows are limited to the entries revealed by the X animation phase; with 7 entries
            // and phaseX 0.5, ceil(3.5) gives 4 bars, and min keeps the count at most entryCount.
            var count = Math.min(Math.ceil((dataSet.entryCount.toFloat() * phaseX).toDouble()).toInt(), dataSet.entryCount)
            while (i < count) {
                val e = dataSet.getEntryForIndex(i)
                x = e.x
                clipRect.left = x - barWidthHalf
                clipRect.right = x + barWidthHalf
                radius = barWidthHalf
                // The whole rectangle is converted to pixels, but top and bottom are then
                // overwritten with the content area's pixel bounds, so each shadow spans the full
                // content height.
                trans.rectValueToPixel(clipRect)
                // A bar whose right edge lies left of the visible area is skipped, and the loop
                // stops at the first bar whose left edge is past the right edge, which relies on
                // entries being ordered by x.
                if (!mViewPortHandler.isInBoundsLeft(clipRect.right)) {
                    i++
                    continue
                }
                if (!mViewPortHandler.isInBoundsRight(clipRect.left)) break
                clipRect.top = mViewPortHandler.contentTop()
                clipRect.bottom = mViewPortHandler.contentBottom()
                c!!.drawRoundRect(clipRect, radius, radius, mRenderPaint)
                i++
            }
        }
        val buffer: BarBuffer = mBarBuffers[index]
        buffer.setPhases(phaseX, phaseY)
        buffer.setDataSet(index)
        buffer.setInverted(mChart.isInverted(dataSet.axisDependency))
        buffer.setBarWidth(mChart.barData.barWidth)
        // feed fills buffer.buffer with four floats per bar (left, top, right, bottom) in chart
        // values, which pointValuesToPixel then converts in place.
        buffer.feed(dataSet)
        trans.pointValuesToPixel(buffer.buffer)
        val isSingleColor = dataSet.colors.size == 1
        if (isSingleColor) {
            mRenderPaint.color = dataSet.color
        }
        // Stepping by 4 visits one bar per pass; j = 8 reads buffer[8..11] and takes its color
        // from entry index 8 / 4 = 2.
        for (j in 0 until buffer.size() step 4) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) continue
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) break
            if (!isSingleColor) {
                // Set the color for the currently drawn value. If the index
                // is out of bounds, reuse colors.
                mRenderPaint.color = dataSet.getColor(j / 4)
            }
            if (dataSet.gradientColor != null) {
                val gradientColor: GradientColor = dataSet.gradientColor
                // The gradient runs vertically along the bar's left x from the bottom (j + 3) to
                // the top (j + 1); when gradientColors is also set, the block below replaces this
                // shader.
                mRenderPaint.shader = LinearGradient(buffer.buffer[j], buffer.buffer[j + 3], buffer.buffer[j], buffer.buffer[j + 1],
                        gradientColor.startColor, gradientColor.endColor, Shader.TileMode.MIRROR)
            }
            if (dataSet.gradientColors != null) {
                mRenderPaint.shader = LinearGradient(buffer.buffer[j], buffer.buffer[j + 3], buffer.buffer[j], buffer.buffer[j + 1],
                        dataSet.getGradientColor(j / 4).startColor,
                        dataSet.getGradientColor(j / 4).endColor, Shader.TileMode.MIRROR)
            }
            // Half the pixel width makes the two top corners meet as a semicircle; a 20 px wide
            // bar gets radius 10.
            radius = Math.abs(buffer.buffer[j + 2] - buffer.buffer[j]) / 2
            val rect = RectF(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3])
            val path = Path()
            // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so only the top corners are rounded.
            path.addRoundRect(rect, floatArrayOf(radius, radius, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F), Path.Direction.CCW)
            c?.drawPath(path, mRenderPaint)
            if (drawBorder) {
                c?.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                        buffer.buffer[j + 3], mBarBorderPaint)
            }
        }
    }

    /**
     * Scratch corner radius shared by both draw methods; each sets it right before building a
     * path.
     */
    private var radius = 0f

    /**
     * Draws the highlighted bars with rounded top corners.
     *
     * @param c
     * @param indices
     */
    override fun drawHighlighted(c: Canvas?, indices: Array<Highlight>) {
        val barData: BarData = mChart.barData
        for (high in indices) {
            val set: IBarDataSet? = barData.getDataSetByIndex(high.dataSetIndex)
            if (set == null || !set.isHighlightEnabled) continue
            val e = set.getEntryForXValue(high.x, high.y)
            if (!isInBoundsX(e, set)) continue
            val trans = mChart.getTransformer(set.axisDependency)
            mHighlightPaint.color = set.highLightColor
            mHighlightPaint.alpha = set.highLightAlpha
            val isStack = if (high.stackIndex >= 0 && e.isStacked) true else false
            val y1: Float
            val y2: Float
            if (isStack) {
                // With full-bar highlighting the rectangle spans from the positive sum down to the
                // negated negative sum; otherwise it covers only the selected segment's range.
                if (mChart.isHighlightFullBarEnabled) {
                    y1 = e.positiveSum
                    y2 = -e.negativeSum
                } else {
                    val range = e.ranges[high.stackIndex]
                    y1 = range.from
                    y2 = range.to
                }
            } else {
                y1 = e.y
                y2 = 0f
            }
            // prepareBarHighlight writes the pixel rectangle into mBarRect, which the radius, draw
            // position and path below all read.
            prepareBarHighlight(e.x, y1, y2, barData.barWidth / 2f, trans)
            radius = mBarRect.width() / 2
            setHighlightDrawPos(high, mBarRect)
            val path = Path()
            path.addRoundRect(mBarRect, floatArrayOf(radius, radius, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F), Path.Direction.CCW)
            if (deviceType == "u30" || deviceType == "u31") {
                val startColor = ColorUtils.getColor(R.color.device_information_catspring_gradient_start)
                val endColor = ColorUtils.getColor(R.color.device_information_catspring_gradient_end)
                // The shader goes from endColor at the bar bottom to startColor at its top.
                val linearGradient = LinearGradient(0f, mBarRect.bottom, 0f, mBarRect.top, endColor, startColor, Shader.TileMode.CLAMP)
                mHighlightPaint.shader = linearGradient
            }
            c?.drawPath(path, mHighlightPaint)
        }

    }
}
