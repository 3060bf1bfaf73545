/*
 * A seek bar that works over a real range from minValue to maxValue and can draw a bubble above
 * the bar: the current value, a suffix text, then a small bitmap. The constructor reads the styled
 * attributes and scales the thumb. It maps the real range onto the base progress, which runs from
 * 0 to max − min. When the bubble is on, it also prepares the paint and raises the top padding to
 * make room. onDraw places the text over the thumb and keeps it inside both edges, and
 * setRealProgress and getRealProgress convert between real values and offsets.
 */
package com.oblenor.common.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.melvilia.R
import kotlin.math.abs
import app.resource.ids.ResourceIds

class TextSeekBar: AppCompatSeekBar {

    private var textColor = ColorUtils.getColor(R.color.common_text_level_1)
    private var textSize = 19.0f
    private var text = ""

    //显示气泡
    private var showBubble = true
    /**
     * This rectangle is reused for the bubble bitmap and recomputed on every draw.
     */
    private val textBounds = Rect()
    //距离拖动条距离间隙
    private var bubbleGap = 0f
    /**
     * These hold the real range; the base SeekBar only sees offsets from minValue.
     */
    private var minValue = 0
    private var maxValue = 0
    private var defaultValue = 0
    private var textBitmap : Bitmap ?= null

    private var textPaint : Paint ?= null
    /**
     * Horizontal gap, in pixels, between the bubble text and its bitmap.
     */
    private var textMargin = 0
    /**
     * Line height from the font metrics (bottom − top). Added to bubbleGap, it becomes the top
     * padding.
     */
    private var textHeight = 0f
    /**
     * The font metrics top is negative, so its absolute value is the baseline y for the bubble
     * text, which keeps the tallest glyphs inside the view.
     */
    private var textTop = 0f

    /**
     * Side length, in pixels, of the square the bitmap is drawn into.
     */
    private var editHeight = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        // All setup runs only when attrs is given. The one-argument constructor passes null, so
        // min and max stay 0, and with no paint or bitmap, onDraw adds nothing visible.
        if (attrs != null){
            val typedArray =
                context.obtainStyledAttributes(attrs, ResourceIds.attrIdsK, 0, 0)
            try {
                textColor = typedArray.getColor(
                    1, textColor
                )
                textSize = typedArray.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize,resources.displayMetrics))
                bubbleGap = typedArray.getDimension(0,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f,resources.displayMetrics))
                minValue = typedArray.getInt(4,20)
                maxValue = typedArray.getInt(3,30)
                defaultValue = typedArray.getInt(6,25)
                showBubble = typedArray.getBoolean(5,true)
                text = typedArray.getString(7) ?: ""
            } finally {
                // Recycling in finally releases the TypedArray even if a read throws.
                typedArray.recycle()
            }
            val width = DensityUtil.dp2px(36f)
            val height = DensityUtil.dp2px(36f)
            val thumb = BitmapFactory.decodeResource(context.resources, R.drawable.common_seekbar_thumb_icon)
            // The thumb is always scaled to a 36dp square, whatever the size of the source image.
            val scaledThumb = Bitmap.createScaledBitmap(thumb, width, height, true)
            val dr = BitmapDrawable(context.resources, scaledThumb)
            dr.setTargetDensity(context.resources.displayMetrics)
            this.thumb = dr

            // Progress is stored as an offset from minValue. With 20, 30 and 25, the bar gets max
            // 10 and progress 5.
            max = maxValue - minValue
            progress = defaultValue - minValue

            // The paint, bitmap and metrics exist only with the bubble on; otherwise they stay
            // null or 0.
            if (showBubble) {
                textBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.common_seekbar_edit)
                textPaint = Paint()
                textPaint?.textSize = textSize
                textPaint?.color = textColor
                textPaint?.typeface = Typeface.DEFAULT_BOLD
                val fontMetrics = textPaint?.getFontMetrics()
                textMargin = DensityUtil.dp2px(6f)
                fontMetrics?.let {
                    textHeight = it.bottom - it.top
                    textTop = it.top
                }
                editHeight = DensityUtil.dp2px(16f)
            }
            // The top padding is raised only for the bubble, so the text drawn at y = |textTop|
            // sits above the bar instead of over it.
            setPadding(paddingStart,if (showBubble) (textHeight + bubbleGap).toInt() else paddingTop,paddingEnd,paddingBottom)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (showBubble){
            val bounds = progressDrawable.bounds
            val barWidth = bounds.width()
            // This is Int arithmetic before the 0f is added: width 300, progress 5 and max 10 give
            // 150. It needs max > 0, since integer division by zero throws.
            var bubbleX = barWidth * progress / max + 0f
            // Progress 5 with min 20 shows 25 followed by the suffix text.
            val showText = "${progress + minValue}${text}"
            val textWidth = textPaint?.measureText(showText) ?: 0f
            // Shifts by half the text width minus half the thumb width. Text 40 and thumb 36 move
            // 150 to 152.
            bubbleX += textWidth / 2 - (thumb.bounds.width() / 2)
            val bubbleY = abs(textTop)
            // The bitmap square is centred vertically on the text line and starts textMargin to
            // the right of the text.
            textBounds.top = (textHeight / 2 - editHeight / 2).toInt()
            textBounds.bottom = textBounds.top + editHeight
            textBounds.left = (bubbleX + textWidth + textMargin).toInt()
            textBounds.right  = textBounds.left +  editHeight
            // Right overflow is checked first. The text moves left so that text, margin and square
            // end exactly at the view's width.
            if (textBounds.right > width){
                bubbleX = width - textWidth - textBounds.width() - textMargin
                textBounds.left = (bubbleX + textWidth + textMargin).toInt()
                textBounds.right  = textBounds.left +  editHeight
                textPaint?.let { canvas?.drawText(showText,bubbleX, bubbleY, it)}
                textBitmap?.let {
                    canvas?.drawBitmap(
                        it,null,textBounds,textPaint
                    )
                }
            }else if (bubbleX < 0){
                bubbleX = 0f
                textBounds.left = (bubbleX + textWidth + textMargin).toInt()
                textBounds.right  = textBounds.left +  editHeight
                textPaint?.let { canvas?.drawText(showText,bubbleX, bubbleY, it)}
                textBitmap?.let {
                    canvas?.drawBitmap(
                        it,null,textBounds,textPaint
                    )
                }
            }else{
                textPaint?.let { canvas?.drawText(showText,bubbleX, bubbleY, it)}
                textBitmap?.let {
                    canvas?.drawBitmap(
                        it,null,textBounds,textPaint
                    ) }
            }
        }
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Redrawing on every touch lets the bubble follow the thumb while it is dragged.
        invalidate()
        return super.onTouchEvent(event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Takes a value in the real range and stores its offset, so 27 with min 20 sets progress 7.
     */
    fun setRealProgress(progress: Int){
        setProgress(progress - minValue)
    }

    /**
     * Inverse of setRealProgress: progress 7 with min 20 returns 27.
     */
    fun getRealProgress() : Int{
        return progress + minValue
    }

}
