/*
 * Draws a guide overlay over a target view. show() finds or creates a GuideLayout stacked on top
 * of the target, paints the mask color as its background and adds one child view per GuideItem. On
 * each layout pass GuideLayout works out every item's highlight rectangle, and it places the
 * item's view beside that rectangle by gravity. onDraw erases these rectangles from the mask. Taps
 * inside a highlight call that item's listener, while other taps may dismiss the overlay.
 * GuideLayout points back to its GuideLayer through layer until dismiss() clears the link.
 */
package com.oblenor.feature.home.view.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import app.core.home.module.view.guide.GuideItem

/**
 * Holds the guide configuration for one target view; items, flags and mask color are read when
 * show() runs, so later changes need another show() call.
 */
class GuideLayer(val target: View) {


    val items: MutableList<GuideItem> = mutableListOf()
    var dismissOnClick = false
    var dismissWhenEmpty = false
    /**
     * ARGB color int set as the GuideLayout background in show(); the hotspots are erased from it.
     */
    var maskColor = 0x33000000

    /**
     * Called with true on each show() and with false when the GuideLayout leaves the window while
     * still linked to this layer.
     */
    var visibilityListener: ((visibility: Boolean) -> Unit)? = null

    interface GuideLayerHost {
        val guideLayer: GuideLayer
        fun dismiss()
    }

    /**
     * Placeholder for items with neither a layout nor a drawable, so the item still gets a tagged
     * child and thus a hotspot.
     */
    class EmptyItem(context: Context?) : View(context) {
        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            setMeasuredDimension(0, 0)
        }
    }

    class GuideLayout(context: Context) :
            FrameLayout(context), GuideLayerHost, View.OnClickListener {
        var layer: GuideLayer? = null
        /**
         * Filled only in onLayout and read by onDraw and onTouchEvent. RectF keys compare by
         * value, so two items with the same rectangle keep only the later one. Iteration follows
         * insertion order, so the earlier child wins a tap in overlapping hotspots.
         */
        var hotspots = mutableMapOf<RectF, GuideItem>()
        val clearPaint = Paint()
        var blurPaint: Paint
        /**
         * Where the current touch started; set to null once the finger moves past the touch slop,
         * so that gesture no longer counts as a tap.
         */
        var downPoint: PointF? = null

        /**
         * Throws whenever no layer is linked, which is the case before show() and after dismiss().
         */
        override val guideLayer: GuideLayer
            get() = layer ?: throw RuntimeException("")

        init {
            clearPaint.isAntiAlias = true
            clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            clearPaint.maskFilter = BlurMaskFilter(10f, BlurMaskFilter.Blur.INNER)
            // A copy handed to custom drawers, so they get the same CLEAR-and-blur settings
            // without altering clearPaint.
            blurPaint = Paint(clearPaint)
            // A software layer gives the view its own bitmap, so CLEAR erases the mask to
            // transparency; BlurMaskFilter is also not applied on hardware-accelerated canvases.
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            setWillNotDraw(true)

            setOnClickListener(this)
        }

        override fun dismiss() {
            hotspots.clear()
            (parent as ViewGroup?)?.removeView(this)
            // layer is cleared only after removeView, because detaching runs onDetachedFromWindow,
            // which still needs layer to send the false visibility callback.
            layer = null
        }

        override fun onClick(v: View?) {
            if (layer?.dismissOnClick == true) {
                dismiss()
            }
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            layer?.visibilityListener?.invoke(false)
        }

        /**
         * View.draw paints the background before onDraw and the children after it, so hotspots cut
         * holes in the mask but not in the guide views. A shape other than 0 or 1 with no drawer
         * clears nothing, yet it stays a hotspot.
         */
        override fun onDraw(canvas: Canvas) {
            for (value in hotspots.entries) {
                val drawer = value.value.drawer
                if (drawer != null) {
                    drawer(canvas, value.key, blurPaint)
                    continue
                }
                // shape 0 clears a rectangle, shape 1 an oval
                when (value.value.shape) {
                    0 -> {
                        canvas.drawRect(value.key, clearPaint)
                    }
                    1 -> {
                        canvas.drawOval(value.key, clearPaint)
                    }
                }
            }
        }

        override fun onLayout(
                changed: Boolean,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int
        ) {
            // super lays the children out at their current margins first, so child.width and
            // child.height below are this pass's sizes.
            super.onLayout(changed, left, top, right, bottom)

            hotspots.clear()

            val count = childCount
            var child: View?
            var r: RectF
            var item: GuideItem?
            var lp: LayoutParams
            var p: Point
            for (i in 0 until count) {
                child = getChildAt(i)
                // each child carries its guide item under this tag key
                item = child.getTag(251658240) as? GuideItem
                if (item == null) {
                    continue
                }
                // An explicit rect wins. Otherwise the target's visible bounds are mapped into
                // this layout's coordinates, and a target not wholly inside the layout's visible
                // area gets an empty rectangle at the origin.
                r = if (item.rect != null) {
                    item.rect!!
                } else {
                    if (item.targetView == null) {
                        RectF(0f, 0f, 0f, 0f)
                    } else {
                        val targetRect =
                                Rect()
                        val layoutRect =
                                Rect()
                        item.targetView!!.getGlobalVisibleRect(targetRect)
                        getGlobalVisibleRect(layoutRect)
                        if (!layoutRect.contains(targetRect)) {
                            RectF(0f, 0f, 0f, 0f)
                        } else {
                            // Example: a target at (100,300)-(200,350) on screen, a layout
                            // starting at (0,100) and padding 10 give a hotspot of
                            // (90,190)-(210,260), grown by the padding on every side.
                            val left1 = (targetRect.left - layoutRect.left).toFloat()
                            val top1 = (targetRect.top - layoutRect.top - item.padding).toFloat()
                            val right1 = left1 + targetRect.width() + item.padding
                            val bottom1 = (targetRect.top - layoutRect.top).toFloat() + targetRect.height() + item.padding
                            RectF(
                                    left1 - item.padding,
                                    top1,
                                    right1,
                                    bottom1
                            )
                        }
                    }
                }
                hotspots[r] = item
                // Picks the guide view's top-left corner relative to the hotspot; for example,
                // LEFT with r.left 90 and width 120 gives x = -30. Only these exact constants
                // match, so START and END fall to the default.
                p = when (item.gravity) {
                    Gravity.LEFT -> Point(
                            (r.left - child.width).toInt(),
                            r.top.toInt()
                    )
                    Gravity.RIGHT -> Point(
                            r.right.toInt(),
                            r.top.toInt()
                    )
                    Gravity.TOP -> Point(
                            r.left.toInt(),
                            (r.top - child.height).toInt()
                    )
                    Gravity.BOTTOM -> Point(
                            r.left.toInt(),
                            r.bottom.toInt()
                    )
                    Gravity.LEFT or Gravity.TOP -> Point(
                            r.left.toInt() - child.width,
                            r.top.toInt() - child.height
                    )
                    Gravity.LEFT or Gravity.BOTTOM -> Point(
                            r.left.toInt() - child.width,
                            r.bottom.toInt()
                    )
                    Gravity.RIGHT or Gravity.TOP -> Point(
                            r.right.toInt(),
                            r.top.toInt() - child.height
                    )
                    Gravity.RIGHT or Gravity.BOTTOM -> Point(
                            r.right.toInt(),
                            r.bottom.toInt()
                    )
                    else -> Point(
                            r.left.toInt(),
                            r.top.toInt()
                    )
                }
                // The listener gets the mutable Point before it is applied, so any change it makes
                // to p.x or p.y sets the final margins.
                item.positionListener?.invoke(p, r, child)
                lp = child.layoutParams as LayoutParams
                // Assigning layoutParams requests another layout pass, so the margins are written
                // only when they change; the next pass finds them equal and stops.
                if (lp.leftMargin != p.x || lp.topMargin != p.y) {
                    lp.leftMargin = p.x
                    lp.topMargin = p.y
                    child.layoutParams = lp
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            val scaledTouchSlop =
                    ViewConfiguration.get(context).scaledTouchSlop
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downPoint = PointF(event.x, event.y)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Movement past the slop on either axis drops the start point, so the
                    // following UP is not treated as a hotspot tap.
                    if (downPoint != null && (Math.abs(event.x - downPoint!!.x) > scaledTouchSlop
                                    || Math.abs(event.y - downPoint!!.y) > scaledTouchSlop)
                    ) {
                        downPoint = null
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (downPoint == null) {
                        return super.onTouchEvent(event)
                    }
                    // a hotspot with shape -1 never takes clicks
                    for (value in hotspots.entries) {
                        // Returning true skips super, so a hotspot tap never reaches onClick and
                        // never dismisses the overlay.
                        if (value.key.contains(downPoint!!.x, downPoint!!.y)
                                && value.value.shape != -1
                                && value.value.clickListener != null
                        ) {
                            value.value.clickListener?.invoke(this)
                            return true
                        }
                    }
                }
            }
            return super.onTouchEvent(event)
        }
    }

    /**
     * show() adds each new GuideLayout after its siblings, which is why only the last child is
     * checked.
     */
    fun getLastChild(vg: ViewGroup): View? {
        if (vg.childCount > 0) {
            return vg.getChildAt(vg.childCount - 1)
        }
        return null
    }

    fun show() {
        // walk the wrapper chain up to the hosting activity
        var context: Context? = target.context
        var activity: Activity? = null
        while (true) {
            if (context is Activity) {
                activity = context
                break
            }
            if (context !is ContextWrapper) {
                break
            }
            context = context.baseContext
        }
        // Throws when the target's context chain holds no Activity.
        if (activity == null) {
            throw RuntimeException("")
        }
        val parent = target.parent as ViewGroup? ?: throw RuntimeException("")
        val layout: GuideLayout
        // Reuse order: first a GuideLayout on top of the target, then one on top of the parent.
        // The second case finds the container built by an earlier show() for a non-FrameLayout
        // target, so a repeated call does not wrap the target again.
        if (target is FrameLayout && getLastChild(
                        (target as FrameLayout)
                ) is GuideLayout
        ) {
            layout = getLastChild(
                    (target as FrameLayout)
            ) as GuideLayout
        } else if (parent is FrameLayout && getLastChild(
                        parent
                ) is GuideLayout
        ) {
            layout = getLastChild(parent) as GuideLayout
        } else if (target is FrameLayout) {
            layout = GuideLayout(activity)
            (target as FrameLayout).addView(
                    layout,
                    FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )
            )
        } else {
            // The target is swapped for a new FrameLayout at the same index with the same params,
            // then placed inside it under the GuideLayout. It is removed from its parent first,
            // since a view can have only one parent.
            layout = GuideLayout(activity)
            val container = FrameLayout(activity)
            val lp = target.layoutParams
            val index = parent.indexOfChild(target)
            parent.removeView(target)
            parent.addView(container, index, lp)
            container.addView(
                    target,
                    FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )
            )
            container.addView(
                    layout,
                    FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )
            )
        }
        // With nothing to show, the layout is removed at once; a reused layout still linked to an
        // earlier layer sends that layer's listener false on detach.
        if (items.isEmpty() && dismissWhenEmpty) {
            layout.dismiss()
            return
        }
        // Drops guide views from any earlier show(), so the children match the current items.
        layout.removeAllViews()
        layout.layer = this
        visibilityListener?.invoke(true)
        layout.setBackgroundColor(maskColor)
        var view: View?
        for (item in items) {
            // The precedence is a layout resource, then a drawable, then a placeholder. Each path
            // leaves FrameLayout.LayoutParams on the view, which the cast in onLayout needs.
            view = if (item.layout != 0) {
                LayoutInflater.from(layout.context)
                        .inflate(item.layout, layout, false)
            } else if (item.drawable != null) {
                ImageView(layout.context)
                        .apply {
                            layoutParams = FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            adjustViewBounds = true
                            setImageDrawable(item.drawable)
                        }

            } else {
                EmptyItem(
                        layout.context
                )
            }
            // This is the same tag key onLayout reads to find each child's item, so both must
            // change together.
            view.setTag(251658240, item)
            layout.addView(view)
            item.onViewCreated?.invoke(view, layout)
        }
    }
}
