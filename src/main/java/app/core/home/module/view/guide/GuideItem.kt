/*
 * Mutable settings holder with no logic of its own; every field is optional and starts empty or 0.
 */
package app.core.home.module.view.guide

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

/**
 * One hole of a GuideLayer: where it is (rect, or targetView grown by padding), how it is cleared
 * (shape 0 rectangle, 1 oval, -1 not clickable; or drawer), and the view shown beside it (layout
 * resource, else drawable) at gravity.
 */
class GuideItem {
    var rect: RectF? = null
    var targetView: View? = null
    var padding = 0
    /**
     * The default of 0 makes a new item's hole a rectangle.
     */
    var shape = 0
    var gravity = 0
    /**
     * 0 means no layout resource, so the drawable is the one shown.
     */
    var layout = 0
    var drawable: Drawable? = null
    /**
     * Takes the canvas, the hole's rectangle and a paint.
     */
    var drawer: ((Canvas, RectF, Paint) -> Unit)? = null
    var positionListener: ((Point, RectF, View) -> Unit)? = null
    var onViewCreated: ((View, ViewGroup) -> Unit)? = null
    /** Called with the guide layout when its hole is tapped. */
    var clickListener: ((View) -> Unit)? = null
}
