/*
 * Draws a circular progress indicator inside a RelativeLayout: a CirclePainter draws the
 * background ring and a ProgressPainter draws the value arc on top of it. Both painters are built
 * from the styled attributes in the constructors. onSizeChanged gives them rects that match the
 * view minus their inset and sets the starting sweep. setValue changes the sweep later. onDraw
 * calls invalidate, so the view keeps redrawing without waiting for a change.
 */
package com.oblenor.feature.device.widget.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.oblenor.lib.log.LogUtil
import painter.CirclePainter
import painter.ProgressPainter
import app.resource.styles.StyleIds

class CircularProgress : RelativeLayout {

    var currentValue = 0
    var minValue = 0

    var circleColor = Color.WHITE

    var strokeWidth = 48

    var progressColor = Color.YELLOW

    var maxValue = 100
    val arcInset = 5
    val arcPadding = 8


    lateinit var circlePainter: CirclePainter
    lateinit var progressPainter: ProgressPainter


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }


    fun initAttributes(context: Context, attributeSet: AttributeSet?) {
        LogUtil.d("init context:{} attributeSet:{}",  context, attributeSet)
        // A ViewGroup skips onDraw by default, and without this call neither arc would be drawn.
        setWillNotDraw(false)
        if (attributeSet != null) {
            val typedArray = getContext().obtainStyledAttributes(
               attributeSet, StyleIds.styleIdsA
            )
            // The attribute indexes follow the order of StyleIds.styleIdsA as read here: 0 circle
            // color, 1 max, 2 min, 3 progress color, 4 stroke width. Each one falls back to the
            // field's current value when it is not set.
            circleColor = typedArray.getColor(0, circleColor)
            progressColor = typedArray.getColor(3, progressColor)
            maxValue = typedArray.getInteger(1, maxValue)
            minValue = typedArray.getInteger(2, minValue)
            strokeWidth = typedArray.getDimensionPixelSize(4, strokeWidth)
            typedArray.recycle()
        }
        // The painters get the values read above, so changing circleColor, strokeWidth or maxValue
        // afterwards does not reach them.
        progressPainter = ProgressPainter(progressColor, strokeWidth,maxValue, arcInset, arcPadding)
        circlePainter = CirclePainter(circleColor, strokeWidth, arcInset, arcPadding)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each arc is drawn only when its painter has a rect, which onSizeChanged assigns.
        circlePainter.rect?.let {
            canvas.drawArc(
                it, circlePainter.startAngle, circlePainter.sweepAngle, false, circlePainter.paint!!
            )
        }
        progressPainter.rect?.let {
            canvas.drawArc(it,progressPainter.startAngle, progressPainter.sweepAngle, false, progressPainter.paint!!)
        }
        invalidate()
    }


    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        progressPainter.apply {
            val inset = 1.0f * this.inset
            val rect = RectF()
            rect.set(inset, inset, width - inset, height - inset)
            this.rect = rect
            // For example, currentValue 50 and maxValue 100 give a sweep of 179.9°; 359.8 keeps a
            // full value just short of a closed circle.
            this.sweepAngle= 359.8f * currentValue / maxValue
        }
        circlePainter.apply {
            val f = 1.0f * this.inset
            val rect = RectF()
            rect.set(f, f, width - f, height - f)
            this.rect = rect
        }
    }


    fun setValue(value: Int){
        // A value outside minValue..maxValue is ignored, which leaves currentValue and the arc
        // unchanged.
        if(value in minValue..maxValue){
            currentValue = value
            // The sweep uses the painter's maxValue, which was copied from maxValue when the
            // painters were built.
            progressPainter.sweepAngle = 359.8f * value / progressPainter.maxValue
        }

    }
}
