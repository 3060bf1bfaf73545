/*
 * Draws a row of page indicators as rounded pills: the selected page is a wider pill in
 * selectedColor, and the others are shorter pills in unselectedColor of the same height.
 * setPageCount and setSelectedIndex store their value and invalidate, and draw then lays the pills
 * out from left to right. For wrap-content sizing, onMeasure gives the view exactly the width of
 * that row plus padding.
 */
package com.oblenor.feature.launcher.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DensityUtil

class GuideIndicatorView : View {
    private var selectedIndex = 0
    private var pageCount = 0
    private val unselectedColor = Color.parseColor("#E3E3E3")
    private val selectedColor = Color.parseColor("#FDCE00")
    private val unselectedRadius = DensityUtil.dp2px(2.0f).toFloat()
    private val unselectedWidth = DensityUtil.dp2px(8.0f).toFloat()
    private val selectedRadius = DensityUtil.dp2px(2.0f).toFloat()
    private val selectedWidth = DensityUtil.dp2px(16.0f).toFloat()
    private val spacing = DensityUtil.dp2px(4.0f).toFloat()
    private val rectF = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null) : super(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        if (pageCount <= 0) {
            return
        }
        // Vertical middle of the view. Each pill spans one radius above and below it, so its
        // height is twice the radius.
        val centerY = height / 2f + 0.5f
        for (i in 0 until pageCount) {
            if (i == selectedIndex) {
                paint.color = selectedColor
                // Pills up to the selected one use the plain step of width plus spacing, so the
                // selected pill starts where its slot would.
                val left = i * (unselectedWidth + spacing)
                val right = left + selectedWidth
                rectF.set(
                        left,
                        centerY - selectedRadius,
                        right,
                        centerY + selectedRadius)
                LogUtil.d("selected rectF is {}", rectF)
                canvas?.drawRoundRect(rectF, selectedRadius, selectedRadius, paint)
            } else {
                paint.color = unselectedColor
                var left = i * (unselectedWidth + spacing)
                // Worked case in dp with 3 pages and index 1: page 0 spans 0 to 8 and the selected
                // page spans 12 to 28. Page 2 starts at 1*12 + 16 + 4 = 32 and ends at 40.
                if (selectedIndex < i) {
                    // 选中项更宽，其后的指示点需要右移
                    left = (i - 1) * (unselectedWidth + spacing) + selectedWidth + spacing
                }
                val right = left + unselectedWidth
                rectF.set(
                        left,
                        centerY - unselectedRadius,
                        right,
                        centerY + unselectedRadius)
                LogUtil.d("unselected rectF is {}", rectF)
                canvas?.drawRoundRect(rectF, unselectedRadius, unselectedRadius, paint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        when (widthMode) {
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                // Matches the layout in draw. For 3 pages this is 2*8 + 16 + 2*4 = 40 dp, the
                // right edge of the last pill, plus horizontal padding.
                widthSize = ((pageCount - 1) * unselectedWidth + selectedWidth + (pageCount - 1) * spacing + paddingLeft + paddingRight).toInt()
            }
            MeasureSpec.EXACTLY -> {
            }
            else -> widthSize = 0
        }
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        when (heightMode) {
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                val radius = if (selectedRadius >= unselectedRadius) selectedRadius else unselectedRadius
                // Height is one pill, twice the larger radius (4 dp here), plus vertical padding.
                heightSize = (2f * radius + paddingTop + paddingBottom).toInt()
            }
            MeasureSpec.EXACTLY -> {
            }
            else -> heightSize = 0
        }
        setMeasuredDimension(widthSize, heightSize)
    }

    fun setPageCount(count: Int) {
        pageCount = count
        invalidate()
    }

    /**
     * There is no range check here; an index at or past pageCount leaves every pill unselected and
     * evenly spaced.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        invalidate()
    }

}
