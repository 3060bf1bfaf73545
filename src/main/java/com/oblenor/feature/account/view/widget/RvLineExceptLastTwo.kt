/*
 * Item decoration that draws a horizontal line of the given colour and height below visible rows.
 * It skips the last two visible children and any row whose next sibling has a different height.
 * Drawing happens in onDrawOver, so the lines sit on top of item content.
 */
package com.oblenor.feature.account.view.widget

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

/**
 * AccountModule
 */
class RvLineExceptLastTwo(
    color: Int,
    private val lineHeight: Int,
    private val paddingStart: Int
) : RecyclerView.ItemDecoration() {
    private val paint: Paint = Paint()
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // A positive paddingStart overrides the RecyclerView's left padding as the line's left
        // edge; zero or less falls back to that padding.
        val left = if (paddingStart > 0) paddingStart else parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount - 1) {
            val view = parent.getChildAt(i)
            // With 5 visible children, i runs 0 to 3, and i + 2 <= 4 lets only 0, 1 and 2 through,
            // so the last two children never get a line.
            if (view != null && i + 2 <= childCount - 1
                && parent.getChildAt(i + 1) != null
                && parent.getChildAt(i + 1).height == parent.getChildAt(i).height
            ) {
                val params = view.layoutParams as RecyclerView.LayoutParams
                // The line starts right below the child's bottom margin and extends lineHeight
                // pixels down.
                val top = view.bottom + params.bottomMargin
                c.drawRect(
                    left.toFloat(),
                    top.toFloat(),
                    right.toFloat(),
                    (top + lineHeight).toFloat(),
                    paint
                )
            }
        }
    }

    init {
        paint.color = color
    }
}
