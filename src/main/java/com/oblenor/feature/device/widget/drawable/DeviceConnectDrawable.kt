/*
 * Draws two yellow stroked arcs in a square 249 dp area: a dashed, nearly full ring and a solid
 * 160-degree arc. setStartAngle turns them in opposite directions, the ring by twice the angle and
 * the solid arc by the negative angle. The paints and the oval are built once in init. draw
 * invalidates itself on every call, so the drawable redraws every frame while it is attached.
 */
package com.oblenor.feature.device.widget.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.oblenor.lib.utils.DensityUtil

class DeviceConnectDrawable : Drawable() {

    private var paint: Paint? = Paint()
    private var paint1:Paint? = null
    private var width = DensityUtil.dp(249f)
    private var mBigOval: RectF? = null

    private var startAngle: Float = 0f

    fun setStartAngle(startAngle: Float) {
        this.startAngle = startAngle
        invalidateSelf()        // 重绘
    }

    /**
     * Dashes are 30 dp long with 52 dp gaps, at a phase of 1 px.
     */
    private val intervalDashPathEffect: DashPathEffect = DashPathEffect(
        floatArrayOf(
            DensityUtil.dp(30f).toFloat(),
            DensityUtil.dp(52f).toFloat()
        ), 1F
    )

    init {
        paint?.color = Color.parseColor("#FFE700")
        paint?.isDither = true
        paint?.isAntiAlias = true
        paint?.style = Paint.Style.STROKE
        paint?.pathEffect = intervalDashPathEffect
        paint?.strokeWidth = DensityUtil.dp(20f).toFloat()
        paint?.strokeCap = Paint.Cap.ROUND

        paint1 = Paint()
        paint1?.color = Color.parseColor("#FFE700")
        paint1?.isDither = true
        paint1?.isAntiAlias = true
        paint1?.style = Paint.Style.STROKE
        paint1?.strokeWidth = DensityUtil.dp(20f).toFloat()
        paint1?.strokeCap = Paint.Cap.ROUND

        // The oval is inset 20 dp on every side, so it runs from 20 to 229 dp, which keeps the 20
        // dp stroke and its round caps inside the 249 dp intrinsic bounds.
        mBigOval = RectF(
            DensityUtil.dp(20f).toFloat(),
            DensityUtil.dp(20f).toFloat(),
            (width.toFloat() - DensityUtil.dp(20f)),
            (width.toFloat() - DensityUtil.dp(20f)),
        )
    }

    override fun draw(canvas: Canvas) {
        // For example, with startAngle 30 the dashed ring starts at 60° and the solid arc at -30°,
        // so they rotate against each other as the angle grows.
        canvas.drawArc(mBigOval!!, 0f + startAngle * 2, 359f, false, paint!!)
        canvas.drawArc(mBigOval!!, -startAngle, 160f, false, paint1!!)
        // 持续重绘
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getIntrinsicWidth(): Int {
        return DensityUtil.dp(249f)
    }

    override fun getIntrinsicHeight(): Int {
        return DensityUtil.dp(249f)
    }

    /**
     * UNKNOWN is returned because the stroked arcs leave parts of the bounds transparent.
     */
    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }
}
