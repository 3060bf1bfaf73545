/*
 * Holds the paint, fixed angles and later-set rect needed to stroke one dashed ring.
 */
package painter

import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF

/**
 * Dashed full ring behind a CircularProgress: dashes of inset px with padding px gaps, from the
 * top, clockwise. rect is set by the view once its size is known.
 */
class CirclePainter(color: Int, strokeWidth: Int, val inset: Int, val padding: Int) {
    val startAngle = 270f
    val sweepAngle = 359.8f
    var rect: RectF? = null
    val paint: Paint? = Paint().apply {
        isAntiAlias = true
        this.strokeWidth = strokeWidth.toFloat()
        this.color = color
        style = Paint.Style.STROKE
        // The phase equals padding, so the pattern starts padding px into the first dash. With
        // inset 6 and padding 2, the first dash is 4 px long, then comes a 2 px gap and a 6 px
        // dash.
        pathEffect = DashPathEffect(floatArrayOf(inset.toFloat(), padding.toFloat()), padding.toFloat())
    }
}
