/*
 * Draws the weight chart's x axis. Any label equal to holder.noDataText is drawn larger, bold and
 * black, and every other label uses the normal axis style. Grid lines are drawn only at axis
 * entries that fall inside the record list's index range. Because WeightChartValueListener stores
 * the selected record's dateLabel in noDataText, the label under the current selection is the one
 * drawn emphasized.
 */
package app.cat.weightchart

import android.graphics.Canvas
import android.graphics.Typeface
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.oblenor.feature.cat.view.viewholder.CatWeightChartViewHolder
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class WeightChartXAxisRenderer(
    private val holder: CatWeightChartViewHolder,
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer
) : XAxisRenderer(viewPortHandler, xAxis, trans) {
    override fun drawLabel(
        c: Canvas,
        formattedLabel: String?,
        x: Float,
        y: Float,
        anchor: MPPointF?,
        angleDegrees: Float
    ) {
        // Both strings must be non-empty, so an empty label never matches an empty noDataText.
        if (!StringUtils.isEmpty(holder.noDataText) && !StringUtils.isEmpty(formattedLabel) && holder.noDataText == formattedLabel) {
            mAxisLabelPaint.textSize = DensityUtil.sp2px(12f)
            mAxisLabelPaint.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            mAxisLabelPaint.color = ColorUtils.getColor(R.color.colorBlack)
        } else {
            mAxisLabelPaint.textSize = DensityUtil.sp2px(10f)
            mAxisLabelPaint.color = ColorUtils.getColor(R.color.colorChartAxisLabel)
            mAxisLabelPaint.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        super.drawLabel(c, formattedLabel, x, y, anchor, angleDegrees)
    }

    override fun renderGridLines(c: Canvas?) {
        if (!mXAxis.isDrawGridLinesEnabled || !mXAxis.isEnabled) return
        // The save count is restored at the end so the grid clip does not affect later drawing on
        // this canvas.
        val clipRestoreCount = c!!.save()
        c.clipRect(gridClippingRect)
        // The buffer holds one x/y pair per axis entry and is reallocated only when the entry
        // count changes.
        if (mRenderGridLinesBuffer.size != mAxis.mEntryCount * 2) {
            mRenderGridLinesBuffer = FloatArray(mXAxis.mEntryCount*2)
        }
        val positions = mRenderGridLinesBuffer
        run {
            var i = 0
            while (i < positions.size) {
                // only fill x values that have a data point behind them
                val entryXIndex = mXAxis.mEntries[i / 2]
                // With a list of 5 records, entries -1 and 5 fail this range check; 0 through 4
                // pass.
                if (entryXIndex >= 0 && entryXIndex < holder.weightChartData!!.list!!.size) {
                    positions[i] = mXAxis.mEntries[i / 2].toFloat()
                    positions[i + 1] = mXAxis.mEntries[i / 2]
                } else {
                    // Float.MAX_VALUE marks a pair that the drawing loop below skips.
                    positions[i] = Float.MAX_VALUE
                    positions[i + 1] = Float.MAX_VALUE
                }

                i += 2
            }
        }
        // Values are converted to pixels in place, in the same array.
        mTrans.pointValuesToPixel(positions)
        setupGridPaint()
        val gridLinePath = mRenderGridLinesPath
        gridLinePath.reset()
        run {
            var i = 0
            while (i < positions.size) {
                // only draw grid lines inside our own place
                if (positions[i] != Float.MAX_VALUE) {
                    drawGridLine(c, positions[i], positions[i + 1], gridLinePath)
                }
                i += 2
            }
        }
        c.restoreToCount(clipRestoreCount)
    }
}
