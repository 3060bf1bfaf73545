/*
 * Draws the bar chart's x axis by mapping each numeric label back to an index into holder.entries.
 * Labels outside the entries are not drawn. Grid lines follow the base renderer's buffer and path
 * steps. Every position except the one matching holder.lastHighlight is filled with
 * Float.MAX_VALUE, which the draw loop skips.
 */
package app.chart

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.oblenor.feature.device.view.viewholder.DeviceChartBarViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

/**
 * Labels the x axis with entry dates and draws a grid line only at the highlighted entry.
 */
class BarXAxisRenderer(val holder: DeviceChartBarViewHolder,
                       handler: ViewPortHandler,
                       xAxis: XAxis,
                       trans: Transformer):XAxisRenderer(handler,xAxis,trans) {
    override fun drawLabel(
        c: Canvas?,
        formattedLabel: String?,
        x: Float,
        y: Float,
        anchor: MPPointF?,
        angleDegrees: Float
    ) {
        LogUtil.d("formattedLabel:{} x:{} y:{} anchor:{} angleDegrees:{}",formattedLabel,x,y,anchor,angleDegrees)
        // A null or non-integer label such as "2.5" throws, is logged, and falls back to index 0,
        // so it takes the first entry's date.
        val index :Int = try {
            formattedLabel?.toInt()!!
        } catch (e: Exception) {
            LogUtil.e(e)
            0
        }
        // Labels at indices outside the entries, such as -1 or size, are not drawn at all.
        if (index>=0&&index<holder.entries.size){
            val dataLabel = if (DateUtils.isToday(holder.entries[index].ts)){
                StringUtils.getString(R.string.today,null)
            }else{
                DateUtils.millis2String(holder.entries[index].ts,"d")
            }
            super.drawLabel(c,dataLabel, x, y, anchor, angleDegrees)
        }
    }

    override fun renderGridLines(c: Canvas?) {
        if (!mXAxis.isDrawGridLinesEnabled || !mXAxis.isEnabled) return
        // The save count is restored at the end so the clip does not affect later drawing on this
        // canvas.
        val clipRestoreCount = c!!.save()
        c.clipRect(gridClippingRect)
        // Each entry needs an x,y pair for pointValuesToPixel, so the buffer holds two floats per
        // entry and is reallocated only when the count changes.
        if (mRenderGridLinesBuffer.size != mAxis.mEntryCount * 2) {
            mRenderGridLinesBuffer = FloatArray(mAxis.mEntryCount * 2)
        }

        val positions = mRenderGridLinesBuffer
        var i = 0
        while (i < positions.size) {
            // only fill x values
            val indexPos : Float = mXAxis.mEntries[i/2]
            val checkHighlight = holder.lastHighlight?:null
            // Both sides are truncated to Int, so an axis entry of 3.0 matches a highlight at x 3;
            // with no highlight nothing matches.
            val checkIndex = checkHighlight?.let { mXAxis.mEntries[i/2].toInt() == it.x.toInt() }?:false
            if (indexPos>=0&&indexPos<holder.entries.size&&checkIndex){
                positions[i] =  mXAxis.mEntries[i/2]
                positions[i + 1] = mXAxis.mEntries[i/2]
            }else{
                // A non-matching or out-of-range entry gets Float.MAX_VALUE in both slots; the
                // loop below draws only slots not equal to it.
                positions[i] =  Float.MAX_VALUE
                positions[i + 1] = Float.MAX_VALUE
            }
            i += 2
        }
        mTrans.pointValuesToPixel(positions)
        setupGridPaint()
        val gridLinePath = mRenderGridLinesPath
        gridLinePath.reset()
        // draw the grid line
         run{
            var i = 0
            val positionsLength = positions.size
            while (i < positionsLength) {
                if (positions[i] != Float.MAX_VALUE){
                    drawGridLine(c, positions[i], positions[i + 1], gridLinePath)
                }
                i += 2
            }
        }

        // Restores the clip saved above.
        c.restoreToCount(clipRestoreCount)
    }
}
