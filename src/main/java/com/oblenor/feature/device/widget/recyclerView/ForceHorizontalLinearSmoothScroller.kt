/*
 * Computes how far to scroll horizontally to show a RecyclerView child, whatever orientation the
 * layout manager reports. It takes the child's decorated left and right edges, widened by its
 * margins, and the parent's edges inside its padding, then passes them to calculateDtToFit
 * together with the snap preference.
 */
package com.oblenor.feature.device.widget.recyclerView

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 始终按水平方向计算滚动距离
 */
class ForceHorizontalLinearSmoothScroller(
    context: Context
) : LinearSmoothScroller(context) {
    /**
     * For example, with SNAP_TO_START, a child whose left edge including its margin is at -40 and
     * a parent left edge at 0 gives a result of 40.
     */
    override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
        // If no layout manager is attached there is nothing to measure, so no scroll is requested.
        val layoutManager = layoutManager ?: return 0
        //View的leftEdge
        val viewLeftEdge = layoutManager.getDecoratedLeft(view)
        //View的rightEdge
        val viewRightEdge = layoutManager.getDecoratedRight(view)
        //parent的visibleLeftEdge
        val parentLeftEdge = layoutManager.paddingLeft
        //parent的visibleRightEdge
        val parentRightEdge = layoutManager.width - layoutManager.paddingRight
        //获取适当的滚动距离dt
        return calculateDtToFit(
            viewLeftEdge - (view.layoutParams as RecyclerView.LayoutParams).leftMargin,
            viewRightEdge + (view.layoutParams as RecyclerView.LayoutParams).rightMargin,
            parentLeftEdge,
            parentRightEdge,
            snapPreference
        )
    }

}
