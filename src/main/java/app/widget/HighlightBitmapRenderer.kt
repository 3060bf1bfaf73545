/*
 * Extends the MPAndroidChart line renderer to draw a bitmap marker over each highlighted entry.
 * The drawable resource is rasterized once in init. On every drawExtras pass the marker is
 * rescaled for each data set and centred on the pixel position of each highlighted entry.
 */
package app.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.oblenor.lib.utils.AppContextUtil
import com.oblenor.lib.utils.BitmapUtil

class HighlightBitmapRenderer constructor(val chart: LineChart, animator: ChartAnimator?, viewPortHandler: ViewPortHandler?, @DrawableRes drawableRes: Int) : LineChartRenderer(chart, animator, viewPortHandler) {

    val marker: Bitmap

    init {
        // The drawable is drawn at its intrinsic size into an ARGB_8888 bitmap of the same size.
        val drawable = AppContextUtil.getContext().getDrawable(drawableRes)
        marker = if (drawable != null) {
            val canvas = Canvas()
            val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            canvas.setBitmap(bitmap)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)
            bitmap
        } else {
            BitmapUtil.drawable2Bitmap(AppContextUtil.getContext().getDrawable(drawableRes))
        }
    }

    override fun drawExtras(c: Canvas) {
        super.drawExtras(c)
        // 绘制高亮的点
        val indices = chart.highlighted ?: return
        val phaseY = this.mAnimator.phaseY
        val pix = floatArrayOf(0f, 0f)

        val data = mChart.lineData
        val highlightBitmaps = arrayOfNulls<Bitmap>(data.dataSets.size)
        val highlightBitmapHalfs = FloatArray(data.dataSets.size)
        for (i in data.dataSets.indices) {
            val dataSet = data.dataSets[i]
            // The marker side is three times the data set's circle radius. A radius of 4 gives a
            // 12 px bitmap, offset by 6 px so its centre sits on the point.
            val radius = dataSet.circleRadius * 3
            highlightBitmapHalfs[i] = radius / 2.0f
            highlightBitmaps[i] = Bitmap.createScaledBitmap(this.marker, radius.toInt(), radius.toInt(), false)
        }
        for (high in indices) {
            val lineDataSet = data.getDataSetByIndex(high.dataSetIndex)
            val trans = chart.getTransformer(lineDataSet!!.axisDependency)
            // Highlights are skipped when their data set has highlighting disabled or their entry
            // lies outside the visible x bounds.
            if (lineDataSet.isHighlightEnabled) {
                val e = lineDataSet.getEntryForXValue(high.x, high.y)
                if (isInBoundsX(e, lineDataSet)) {
                    pix[0] = e!!.x
                    // Y is scaled by the animation phase so the marker follows the line while it
                    // animates in.
                    pix[1] = e.y * phaseY
                    trans.pointValuesToPixel(pix)
                    highlightBitmaps[high.dataSetIndex]?.let {
                        c.drawBitmap(it, pix[0] - highlightBitmapHalfs[high.dataSetIndex], pix[1] - highlightBitmapHalfs[high.dataSetIndex], mRenderPaint)
                    }
                }
            }
        }
    }
}
