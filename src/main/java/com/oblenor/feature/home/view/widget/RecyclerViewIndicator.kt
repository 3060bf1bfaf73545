/*
 * Draws a horizontal indicator in two layers: the whole view as a rounded track, then a thumb
 * whose width is a fixed share of the view and whose left edge slides with a clamped progress.
 * setProgress is the only input, and it triggers a redraw.
 */
package com.oblenor.feature.home.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Horizontal scroll indicator of a mine-page group: a rounded track with a thumb of thumbRatio of
 * its width, placed by progress (0 at the start, 1 at the end).
 */
class RecyclerViewIndicator @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rectF = RectF()
    private val trackColor = Color.parseColor("#E3E3E3")
    private val thumbColor = Color.parseColor("#FDCE00")
    private var thumbRatio = 0.5f
    private var progress = 0f

    fun setProgress(progress: Float) {
        // Clamped so the thumb never leaves the track: 1.4 draws like 1, and -0.2 draws like 0.
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A radius of half the height gives both the track and the thumb fully round ends.
        val radius = height / 2f
        paint.color = trackColor
        rectF.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rectF, radius, radius, paint)
        val thumbWidth = width * thumbRatio
        // The thumb travels over the width it leaves free: with width 200 and ratio 0.5 the thumb
        // is 100 wide, and progress 0.3 puts its left edge at 30.
        val left = (width - thumbWidth) * progress
        paint.color = thumbColor
        rectF.set(left, 0f, left + thumbWidth, height.toFloat())
        canvas.drawRoundRect(rectF, radius, radius, paint)
    }
}
