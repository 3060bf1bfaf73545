/*
 * Sets up its paint exactly as CirclePainter does, but for the arc. sweepAngle starts at 0, so
 * nothing shows until it is raised.
 */
package painter

import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF

/**
 * Dashed progress arc of a CircularProgress, drawn like CirclePainter's ring from the top,
 * clockwise, over sweepAngle degrees (359.8 at maxValue).
 */
class ProgressPainter(color: Int, strokeWidth: Int, val maxValue: Int, val inset: Int, val padding: Int) {
    val startAngle = 270f
    /**
     * maxValue is only stored; nothing in this class scales sweepAngle by it.
     */
    var sweepAngle = 0f
    var rect: RectF? = null
    val paint: Paint? = Paint().apply {
        isAntiAlias = true
        this.strokeWidth = strokeWidth.toFloat()
        this.color = color
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(floatArrayOf(inset.toFloat(), padding.toFloat()), padding.toFloat())
    }
}
