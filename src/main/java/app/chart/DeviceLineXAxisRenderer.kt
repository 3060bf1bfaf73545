/*
 * Custom x-axis rendering for the line chart in holder. Each label string is parsed as an index
 * into dataList and redrawn as the localized today string or the day of month, and positions
 * outside dataList get no label at all. Grid lines are limited to the single entry whose x matches
 * holder.highlight, so the vertical marker follows the current selection.
 */
package app.chart

import android.graphics.Canvas
import android.graphics.Path
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import app.device.model.Tally
import com.oblenor.feature.device.view.viewholder.DeviceChartLineViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceLineXAxisRenderer(private var holder: DeviceChartLineViewHolder, handler: ViewPortHandler?, axis: XAxis?, trans: Transformer?) : XAxisRenderer(handler, axis, trans) {
    override fun drawLabel(c: Canvas?, label: String?, xPos: Float, yPos: Float, anchor: MPPointF?, labelRotationAngleDegrees: Float) {
        var index: Int
        // A label that does not parse as an integer is logged and treated as index 0, so it shows
        // the first Tally's date.
        index = try {
            label!!.toInt()
        } catch (e: Exception) {
            LogUtil.e(e)
            0
        }
        var formattedLabel = label
        if (index in 0 until holder.dataList.size) {
            formattedLabel = if (DateUtils.isToday((holder.dataList[index] as Tally).ts)) {
                StringUtils.getString(R.string.today, null)
            } else {
                DateUtils.millis2String((holder.dataList[index] as Tally).ts, "d")
            }
            super.drawLabel(c, formattedLabel, xPos, yPos, anchor, labelRotationAngleDegrees)
        }
    }

    override fun renderGridLines(c: Canvas?) {
        if (!mXAxis.isDrawGridLinesEnabled || !mXAxis.isEnabled) return
        // Drawing is clipped to gridClippingRect, and the canvas is restored to this save count at
        // the end.
        val clipRestoreCount: Int = c!!.save()
        c.clipRect(gridClippingRect)
        // The buffer holds an x,y pair per axis entry and is reallocated only when the entry count
        // changes.
        if (mRenderGridLinesBuffer.size != mAxis.mEntryCount * 2) {
            mRenderGridLinesBuffer = FloatArray(mXAxis.mEntryCount * 2)
        }
        val positions: FloatArray = mRenderGridLinesBuffer
        var i = 0
        while (i < positions.size) {
            // only the grid line of the highlighted entry is drawn
            var enabled = false
            // With a highlight at x = 4, only the pair for entry 4 keeps its value; every other
            // entry, and any entry outside dataList, gets Float.MAX_VALUE in place of its x.
            if (mXAxis.mEntries[i / 2] >= 0 && mXAxis.mEntries[i / 2] < holder.dataList.size) {
                if (holder.highlight != null) {
                    enabled = holder.highlight!!.x.toInt() == mXAxis.mEntries[i / 2].toInt()
                }
                if (enabled) {
                    positions[i] = mXAxis.mEntries[i / 2]
                    positions[i + 1] = mXAxis.mEntries[i / 2]
                } else {
                    positions[i] = Float.MAX_VALUE
                    positions[i + 1] = Float.MAX_VALUE
                }
            } else {
                positions[i] = Float.MAX_VALUE
                positions[i + 1] = Float.MAX_VALUE
            }
            i += 2
        }
        mTrans.pointValuesToPixel(positions)
        setupGridPaint()
        val gridLinePath: Path = mRenderGridLinesPath
        gridLinePath.reset()
        for (index in positions.indices step 2) {
            if (positions[index] != Float.MAX_VALUE) {
                drawGridLine(c, positions[index], positions[index + 1], gridLinePath)
            }
        }
        c.restoreToCount(clipRestoreCount)
    }

}
