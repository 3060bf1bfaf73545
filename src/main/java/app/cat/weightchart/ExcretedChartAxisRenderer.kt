/*
 * Draws the x axis of the excreted chart with two changes to the library renderer: the label equal
 * to the holder's emptyText is drawn larger, bold and black, and grid lines are limited to entries
 * that fall inside the holder's data list. The label style is written onto the shared axis paint
 * on every call, so each branch must set all three properties or a bold label's style would carry
 * over to the next label.
 */
package app.cat.weightchart

import android.graphics.Canvas
import android.graphics.Typeface
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.oblenor.feature.cat.view.viewholder.CatExcretedChartViewHolder
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class ExcretedChartAxisRenderer(
    private val holder: CatExcretedChartViewHolder,
    viewPortHandler: ViewPortHandler?, xAxis: XAxis?, trans: Transformer?
) :
    XAxisRenderer(viewPortHandler, xAxis, trans) {

    override fun drawLabel(
        c: Canvas?,
        formattedLabel: String?,
        x: Float,
        y: Float,
        anchor: MPPointF?,
        angleDegrees: Float
    ) {
        if (!StringUtils.isEmpty(holder.emptyText) && !StringUtils.isEmpty(formattedLabel) && holder.emptyText == formattedLabel) {
            mAxisLabelPaint.textSize = DensityUtil.dpToPx(12f).toFloat()
            mAxisLabelPaint.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            mAxisLabelPaint.color = ColorUtils.getColor(R.color.colorBlack)
        } else {
            mAxisLabelPaint.textSize = DensityUtil.dpToPx(10f).toFloat()
            mAxisLabelPaint.color = ColorUtils.getColor(R.color.colorChartAxisLabel)
            mAxisLabelPaint.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        super.drawLabel(c, formattedLabel, x, y, anchor, angleDegrees)
    }

    override fun renderGridLines(c: Canvas?) {
        if (!mXAxis.isDrawGridLinesEnabled || !mXAxis.isEnabled) return
        val clipRestoreCount = c!!.save()
        c.clipRect(gridClippingRect)
        // The buffer holds an x/y pair per axis entry and is reallocated only when the entry count
        // changes.
        if (mRenderGridLinesBuffer.size != mAxis.mEntryCount * 2) {
            mRenderGridLinesBuffer = FloatArray(mXAxis.mEntryCount * 2)
        }
        val positions = mRenderGridLinesBuffer
        var i = 0
        while (i < positions.size) { // only fill x values
            val index = i / 2
            // Entries outside 0 to list size minus one, such as 5 or -1 for a five-item list, are
            // written as Float.MAX_VALUE instead of a position; a null dataSet or list throws
            // here.
            if (mXAxis.mEntries[index] >= 0 && mXAxis.mEntries[index] < holder.dataSet?.list?.size!!
            ) {
                positions[i] = mXAxis.mEntries[index]
                positions[i + 1] = mXAxis.mEntries[index]
            } else {
                positions[i] = Float.MAX_VALUE
                positions[i + 1] = Float.MAX_VALUE
            }
            i += 2
        }
        mTrans.pointValuesToPixel(positions)
        setupGridPaint()
        val gridLinePath = mRenderGridLinesPath
        gridLinePath.reset()
        // draw the grid line
        i = 0
        while (i < positions.size) { // skip positions marked with Float.MAX_VALUE
            val x = positions[i]
            if (x != Float.MAX_VALUE) {
                drawGridLine(c, x, positions[i + 1], gridLinePath)
            }
            i += 2
        }
        // Restores the canvas saved before clipping so the clip does not affect later drawing.
        c.restoreToCount(clipRestoreCount)
    }

}
