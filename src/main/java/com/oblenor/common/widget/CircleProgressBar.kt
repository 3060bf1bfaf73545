package com.oblenor.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.os.Looper
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.RequiresApi
import app.resource.ids.ResourceIds
import com.oblenor.melvilia.R
import kotlin.math.max
import kotlin.math.min

/**
 * 自定义圆环进度条控件，可设置最大进度、当前进度、起始角、进度色、背景色、进度条宽度、背景条宽度，并且过程中的进度值可以动态设置到进度条上。
 *
 * Customize CircleProgressBar
 * Usage:
 *     <CircleProgressBar
 *         android:id="@+id/prv_normal_ring"
 *         android:layout_width="200dp"
 *         android:layout_height="200dp"
 *         android:layout_gravity="center_horizontal"
 *         app:layout_constraintTop_toTopOf="parent"
 *         app:layout_constraintStart_toStartOf="parent"
 *         app:layout_constraintEnd_toEndOf="parent"
 *         app:trackWidth="15dp"
 *         progressWidth="10dp" />
 *
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attributeSet, defStyleAttr, defStyleRes) {
    // 默认滚动动画时长
    private var animDuration: Long = 2000L
    /**
     * Only applies to the ring style; attribute values 0 to 3 map to 180, -90, 0 and 90 degrees.
     */
    private var startAngle = -90f
    /**
     * MODE_FILE is the ring style; MODE_RECT and MODE_ROUND draw filled bars instead.
     */
    var style = MODE_FILE
    private var progress = 0f
    /**
     * Divisor for both sweep angle and bar width; zero gives NaN or infinite geometry.
     */
    var maxProgress = 100
    /**
     * Used only by the bar styles: 0 left, 1 centre, 2 right; any other value centres.
     */
    private var textAlign = 1
    private var text = ""
    var showText = false

    // 包裹进度条的区域
    private val bounds = RectF()
    /**
     * Filled part of a bar style, rebuilt from progress by computeScale.
     */
    private val progressRect = RectF()
    var trackColor = Color.GRAY
    var trackWidth = 10f
    var progressColor = Color.GREEN
    var progressWidth = 10f
    // 默认文本尺寸
    private var textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, resources.displayMetrics)
    private var textColor = Color.BLUE
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    // 默认为false
    private var autoStart = false
    val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var drawWidth = 0f
    private var drawHeight = 0f
    private var centerX = 0f
    private var centerY = 0f
    /**
     * Half the bar height, set in onMeasure, so round bars get fully rounded ends.
     */
    private var cornerRadius = 0f
    // 半径
    private var circleRadius = 0f

    /**
     * Bar fill width in pixels, e.g. progress 25 of 100 on a 200px draw width gives 50px.
     */
    val progressRectValue: Float
        get() = progress * drawWidth / maxProgress

    init {
        if (attributeSet != null) {
            // Errors while reading attributes are swallowed, so any field not yet read keeps its
            // default.
            val a = context.obtainStyledAttributes(attributeSet, R.styleable.CircleProgressBar)
            try {
                progressColor = a.getColor(R.styleable.CircleProgressBar_progressColor, progressColor)
                trackColor = a.getColor(R.styleable.CircleProgressBar_trackColor, trackColor)
                trackWidth = a.getDimension(R.styleable.CircleProgressBar_trackWidth, trackWidth)
                progressWidth = a.getDimension(R.styleable.CircleProgressBar_progressWidth, progressWidth)
                textColor = a.getColor(R.styleable.CircleProgressBar_textColor, textColor)
                textSize = a.getDimension(R.styleable.CircleProgressBar_textSize, textSize)
                animDuration = a.getInteger(R.styleable.CircleProgressBar_animDuration,
                    animDuration.toInt()).toLong()

                // The raw attribute defaults to 0, which maps to 180 degrees, not the -90 field
                // default.
                startAngle = when (a.getInteger(R.styleable.CircleProgressBar_startAngle, 0)) {
                    0 -> 180f
                    1 -> -90f
                    2 -> 0f
                    3 -> 90f
                    else -> 0f
                }

                // Paints read the style in initPaints, so this must be set before that call.
                style = a.getInteger(R.styleable.CircleProgressBar_style, style)
                progress = a.getInteger(R.styleable.CircleProgressBar_progress, 0).toFloat()
                maxProgress = a.getInteger(R.styleable.CircleProgressBar_maxProgress, maxProgress)
                textAlign = a.getInteger(R.styleable.CircleProgressBar_textAlign, textAlign)
                showText = a.getBoolean(R.styleable.CircleProgressBar_showText, showText)
                text = a.getString(R.styleable.CircleProgressBar_text) ?: text
                // A value below 1 lets onMeasure derive the radius from the view size.
                circleRadius = a.getDimension(R.styleable.CircleProgressBar_circleRadius, circleRadius)
                autoStart = a.getBoolean(R.styleable.CircleProgressBar_autoStart, autoStart)


            } catch (exception: Exception) {

            } finally {
                // Runs even when reading failed, so the TypedArray is always released.
                a.recycle()
            }
        }

        // 初始化画笔
        initPaints()

    }


    /**
     * Fill styles ignore strokeWidth; only the ring style strokes with round caps.
     */
    fun setupPaint(paint: Paint, color: Int, strokeWidth: Float) = with(paint) {
        this@with.color = color
        this@with.isAntiAlias = true
        if (this@CircleProgressBar.style == MODE_RECT || this@CircleProgressBar.style == MODE_ROUND) {
            this@with.style = Paint.Style.FILL
        } else {
            this@with.style = Paint.Style.STROKE
            this@with.strokeWidth = strokeWidth
            this@with.strokeCap = Paint.Cap.ROUND
        }
    }

    fun initPaints() {
        setupPaint(trackPaint, trackColor, trackWidth)
        setupPaint(progressPaint, progressColor, progressWidth)

        with(textPaint) {
            color = textColor
            isAntiAlias = true
            style = Paint.Style.FILL
            textSize = this@CircleProgressBar.textSize
        }
    }

    // 解决多线程问题
    fun invalidateSafely() {
        // invalidate() must run on the main thread; other threads use postInvalidate().
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            invalidate()
        } else {
            postInvalidate()
        }
    }


    var animateToZero: Boolean = false // 动画从当前进度到0
    var animateFromCurrent: Boolean = false // 动画从当前数值
    var lastProgress: Float = 0f // 上一次动画的进度值
    private var animator: ValueAnimator? = null

    fun getProgress(): Float {
        return progress
    }

    /**
     * Sets the progress without animation; bar styles rebuild their filled rect. The caller
     * redraws.
     */
    fun setProgress(progress: Float) {
        this.progress = progress
        if (style == MODE_RECT || style == MODE_ROUND) {
            computeScale()
        }
    }

    /**
     * Builds a new animator each call: to zero, from the last value when it is lower, or from
     * zero.
     */
    fun runAnimation() {
        animator = (if (animateToZero) {
            ValueAnimator.ofFloat(progress, 0f)
        } else {
            // Continuing from lastProgress only helps increases; a decrease restarts from zero.
            if (lastProgress < progress && animateFromCurrent){
                ValueAnimator.ofFloat(lastProgress, this.progress)
            }else {
                ValueAnimator.ofFloat(0f, this.progress)
            }

        })?.apply {
            // Checks the new animator, never the previous one, so an older animation is not
            // stopped here.
            if (isRunning) animator?.end()

            duration = animDuration
            startDelay = 0
            interpolator = LinearInterpolator()
            addUpdateListener{
                val progress = (it.animatedValue as Float)
                // Remembered so the next run can continue from here when animateFromCurrent is
                // set.
                lastProgress = progress
                this@CircleProgressBar.progress = progress
                // Only bar styles need the filled rect recomputed; the ring reads progress
                // directly.
                if (style == MODE_RECT || style == MODE_ROUND) {
                    computeScale()
                }
                invalidateSafely()
            }
        }

        animator?.start()
    }

    /**
     * Depends on drawWidth and drawHeight, so it is valid only after onMeasure.
     */
    private fun computeScale() {
        progressRect.set(paddingLeft.toFloat(), paddingTop.toFloat(),
                progressRectValue + paddingLeft, paddingTop + drawHeight)
    }
    /**
     * 绘制，可以优化尝试分开绘制，对应style=0是为矩形
     */
    public override fun onDraw(canvas: Canvas) = with(canvas) {
        super.onDraw(canvas)

        val style = style
        val textPaint = textPaint
        val progressPaint = progressPaint
        val rectF = bounds
        val trackPaint = trackPaint
        if (style == MODE_FILE) {
            // 绘制背景圆环
            drawCircle(centerX, centerY, circleRadius, trackPaint)
            // 绘制圆环进度条
            val sweepAngle = progress / maxProgress * 360
            drawArc(rectF, startAngle, sweepAngle, false, progressPaint)

            //设置文本内容
            val metrics = textPaint.fontMetrics
            val txt = text.ifEmpty {
                // Empty text falls back to the formatted integer progress, which truncates, e.g.
                // 49.9 shows 49.
                context.getString(R.string.circle_progress_value).format(progress.toInt())
            }
            // Centres the glyphs vertically by offsetting the baseline by half the ascent and
            // descent.
            val baseline = rectF.centerY() - metrics.top / 2 - metrics.bottom / 2
            val txtWidth = textPaint.measureText(txt, 0, txt.length)

            if (showText) {
                val x = rectF.centerX() - txtWidth / 2
                drawText(txt, x, baseline, textPaint)
            }
        } else if (style == MODE_RECT) {
            // 绘制背景条
            drawRect(rectF, trackPaint)
            // 绘制进度条
            computeScale()
            drawRect(progressRect, progressPaint)

            //设置文本内容
            val metrics = textPaint.fontMetrics
            val txt = text.ifEmpty {
                context.getString(R.string.circle_progress_value).format(progress.toInt())
            }
            val baseline = rectF.centerY() - metrics.top / 2 - metrics.bottom / 2
            val txtWidth = textPaint.measureText(txt, 0, txt.length)

            if (showText) {
                var x = 10f
                when (textAlign) {
                    0 -> x = 10f
                    1 -> x = rectF.centerX() - txtWidth / 2
                    // Right-aligns against the bounds width with a 10px inset, ignoring left
                    // padding.
                    2 -> x = rectF.width() - txtWidth - 10f
                    else -> x = rectF.centerX() - txtWidth / 2
                }
                drawText(txt, x, baseline, textPaint)
            }
        } else if (style == MODE_ROUND) {
            // 绘制背景条
            val cornerRadius = cornerRadius
            drawRoundRect(rectF, cornerRadius, cornerRadius, trackPaint)
            // 绘制进度条
            computeScale()
            drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint)

            //设置文本内容
            val metrics = textPaint.fontMetrics
            val txt = text.ifEmpty {
                context.getString(R.string.circle_progress_value).format(progress.toInt())
            }
            val baseline = rectF.centerY() - metrics.top / 2 - metrics.bottom / 2
            val txtWidth = textPaint.measureText(txt, 0, txt.length)

            if (showText) {
                var x = 10f
                when (textAlign) {
                    0 -> x = 10f
                    1 -> x = rectF.centerX() - txtWidth / 2
                    2 -> x = rectF.width() - txtWidth - 10f
                    else -> x = rectF.centerX() - txtWidth / 2
                }
                drawText(txt, x, baseline, textPaint)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only an inflated, visible view with autoStart animates on its own.
        if (autoStart && visibility == View.VISIBLE) runAnimation()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 绘制的宽度
        drawWidth = measuredWidth - paddingLeft.toFloat() - paddingRight.toFloat();
        drawHeight = measuredHeight - paddingTop.toFloat() - paddingBottom.toFloat();
        val rectStyle = style
        val bounds = bounds
        if (rectStyle == MODE_FILE) {
            centerX = drawWidth / 2
            // Both centres use the width, so the ring is laid out in the top square of the view.
            centerY = drawWidth / 2
            val radius = min(centerX, centerY)
            if (centerX != centerY) {
                centerY = radius
            }
            if (circleRadius < 1) {
                // Shrinks the radius by the wider stroke so the stroke stays inside the view.
                circleRadius = radius - max(trackWidth, progressWidth)
            }
            // Bounds are centred on radius, not centerX, and ignore padding offsets.
            bounds.set(radius - circleRadius, radius - circleRadius, radius + circleRadius, radius + circleRadius)
        } else if (rectStyle == MODE_RECT || rectStyle == MODE_ROUND) {
            cornerRadius = drawHeight / 2
            // Indexed set on RectF assigns left, top, right, bottom, covering the padded area.
            bounds[paddingLeft.toFloat(), paddingTop.toFloat(), drawWidth + paddingLeft.toFloat()] = drawHeight + paddingTop.toFloat()
        }
    }

    companion object CircleProgressBarCompanion {
        /**
         * 矩形
         */
        const val MODE_RECT = 0
        /**
         * 圆角矩形
         */
        const val MODE_ROUND = 2
        /**
         * 圆环
         */
        const val MODE_FILE = 1

    }
}
