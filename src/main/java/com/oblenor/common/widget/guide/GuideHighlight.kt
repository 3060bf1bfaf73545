/*
 * Describes one highlight: an optional view, a Shape, padding, and an integer corner radius
 * exposed as a Float through radius. It also carries a tap callback, which options reads and
 * writes. rectIn works out where the view sits relative to the guide's parent.
 */
package com.oblenor.common.widget.guide

import android.graphics.RectF
import android.view.View
import android.view.ViewGroup

/**
 * Shape of a hole cut into the guide's dim layer.
 */
typealias GuideShape = GuideHighlight.Shape

/**
 * One hole of a guide step: the view it shows through, its shape, corner radius and padding, and
 * the callback for taps on it.
 */
class GuideHighlight(
    val view: View?,
    val shape: Shape,
    private val round: Int,
    val padding: Int,
) {
    enum class Shape { CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE }

    var callback: GuideHighlightCallback? = null

    var options: GuideHighlightCallback?
        get() = callback
        set(value) {
            callback = value
        }

    val radius: Float
        get() = round.toFloat()

    /**
     * The view's bounds in parent's coordinates, grown by padding on each side; empty without a
     * view.
     */
    fun rectIn(parent: ViewGroup): RectF {
        // A null view yields an empty RectF.
        val target = view ?: return RectF()
        val viewLocation = IntArray(2)
        val parentLocation = IntArray(2)
        target.getLocationInWindow(viewLocation)
        parent.getLocationInWindow(parentLocation)
        // Both locations are in window coordinates, so subtracting gives the offset inside parent.
        // Example: view at (300,500) and parent at (0,60) give left 300 and top 440; padding 8
        // then yields a rect from (292,432) to (308+width, 448+height).
        val left = (viewLocation[0] - parentLocation[0]).toFloat()
        val top = (viewLocation[1] - parentLocation[1]).toFloat()
        return RectF(
            left - padding,
            top - padding,
            left + target.width + padding,
            top + target.height + padding
        )
    }
}
