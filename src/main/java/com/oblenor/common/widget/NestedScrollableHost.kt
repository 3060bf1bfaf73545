/*
 * FrameLayout that settles touch gestures between a scrollable descendant and a scrolling
 * ancestor. During interception it finds the nearest ViewPager2 ancestor, or else a
 * SwipeRefreshLayout or ScrollView, and the first scrollable descendant. It then calls
 * requestDisallowInterceptTouchEvent on its parent, either to give the gesture to the ancestor or
 * to keep it for the child. ACTION_DOWN records the origin and blocks the ancestor for now, each
 * ACTION_MOVE beyond the touch slop decides from the direction and whether the child can scroll,
 * and UP or CANCEL lifts the block. Hosts met while searching for the descendant are switched off,
 * so only the outer host decides.
 */
package com.oblenor.common.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.oblenor.lib.log.LogUtil
import kotlin.math.abs
import kotlin.math.sign

/**
 * 用于处理子控件与父控件（ViewPager2 等）之间的嵌套滚动冲突，例如：
 *
 * <FrameLayout
 *     android:id="@+id/fl_weight_container"
 *     android:layout_width="match_parent"
 *     android:layout_height="wrap_content"
 *     android:layout_marginHorizontal="16dp"
 *     android:layout_marginTop="16dp"
 *     android:layout_marginBottom="8dp"
 *     app:layout_constraintEnd_toEndOf="parent"
 *     app:layout_constraintHeight_min="92dp"
 *     app:layout_constraintStart_toStartOf="parent"
 *     app:layout_constraintTop_toBottomOf="@id/layout_continue_feed"
 *     >
 *
 * <com.oblenor.common.widget.NestedScrollableHost
 *     android:id="@+id/nsh"
 *     android:layout_width="match_parent"
 *     android:layout_height="wrap_content">
 *
 *    <HorizontalScrollView
 *        android:layout_width="wrap_content"
 *        android:layout_height="wrap_content">
 *
 *           <LinearLayout
 *               android:layout_width="wrap_content"
 *               android:layout_height="wrap_content"
 *               android:orientation="horizontal">
 *
 *                 ...
 *
 *           </LinearLayout>
 *
 *    </HorizontalScrollView>
 *
 *</com.oblenor.common.widget.NestedScrollableHost>
 *
 *</FrameLayout>
 */
open class NestedScrollableHost : FrameLayout {

    /**
     * Touch origin from the last ACTION_DOWN; every MOVE is measured against it, not against the
     * previous move.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * Distance in pixels that a move must exceed before a direction is chosen, taken from
     * ViewConfiguration in each constructor.
     */
    private var touchSlop = 0

    /**
     * Stored by findScrollChild on the first match and never cleared, so later changes to the
     * hierarchy are not picked up.
     */
    private var scrollChild: View? = null
    /**
     * When false, interception goes straight to FrameLayout; findScrollChild sets it to false on
     * hosts nested inside another host.
     */
    var handleIntercept = true

    constructor(context: Context) : super(context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Runs the search on each call, but after the first hit it returns the cached child.
     */
    private fun getChild(): View? {
        return findScrollChild(this)
    }

    /**
     * Each walk starts again from the direct parent, and the ancestor is looked up several times
     * per event, so every lookup walks the hierarchy anew.
     */
    private fun getParentView(): ViewGroup? {
        var parentLayout: View? = if (parent is View) parent as View else null
        while (parentLayout != null && parentLayout !is ViewPager2) {
            parentLayout = if (parentLayout.parent is View) parentLayout.parent as View else null
        }

        // Without a ViewPager2 ancestor, falls back to a SwipeRefreshLayout, then a ScrollView
        // ancestor.
        if (parentLayout == null) {
            parentLayout = if (parent is View) parent as View else null
            while (parentLayout != null && parentLayout !is SwipeRefreshLayout) {
                parentLayout = if (parentLayout.parent is View) parentLayout.parent as View else null
            }
        }

        if (parentLayout == null) {
            parentLayout = if (parent is View) parent as View else null
            while (parentLayout != null && parentLayout !is ScrollView) {
                parentLayout = if (parentLayout.parent is View) parentLayout.parent as View else null
            }
        }

        return if (parentLayout is ViewGroup) parentLayout else null
    }

    /**
     * The sign is reversed from the finger movement: dx = +30 (finger moving right) asks
     * canScrollHorizontally(-1), that is, whether content remains toward the start. Returns false
     * when there is no scroll child; an orientation other than the ViewPager2 constants throws
     * IllegalArgumentException.
     */
    private fun canScrollInDirection(direction: Float, orientation: Int): Boolean {
        val pagerDirection = -sign(direction).toInt() // Invert direction for RecyclerView
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> getChild()?.canScrollHorizontally(pagerDirection) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> getChild()?.canScrollVertically(pagerDirection) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * 找到要支持深层嵌套滚动的View
     */
    private fun findScrollChild(view: ViewGroup): View? {
        LogUtil.d("getScrollView view:{}", view)

        if (view.childCount > 0) {
            // The cache is only checked for a view that has children.
            if (scrollChild != null) return scrollChild
            // Depth-first, but it stops at the first ViewGroup child that does not match and
            // descends only into that child, so later siblings are not examined.
            for (index in 0 until view.childCount) {
                val childView = view.getChildAt(index)
                // A nested host found on the way stops arbitrating and leaves the decision to this
                // one.
                if (childView is NestedScrollableHost) {
                    childView.handleIntercept = false
                }
                // A disabled SwipeRefreshLayout does not match and is searched like any other
                // ViewGroup.
                if (childView is SwipeRefreshLayout && childView.isEnabled ||
                    childView is RecyclerView ||
                    childView is ScrollView ||
                    childView is ViewPager2) {

                    scrollChild = childView
                    return childView
                } else {
                    if (childView is ViewGroup) {
                        return findScrollChild(childView)
                    }
                }
            }
        }

        return null
    }

    private fun requestDisallowParent(disallowIntercept: Boolean) {
        LogUtil.v("requestDisallowInterceptTouchEvent parentView:{} parent:{} disallowIntercept:{}", getParentView()?.javaClass?.simpleName, parent?.javaClass?.simpleName, disallowIntercept)

        if (parent != null) {
            // ViewGroup passes this request up its own parent chain, so it reaches every ancestor,
            // the pager included.
            parent.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }

    /**
     * Final so that subclasses cannot bypass the arbitration.
     */
    final override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (handleIntercept) {
            // With no suitable ancestor the host behaves like a plain FrameLayout.
            getParentView() ?: return super.onInterceptTouchEvent(event)

            // ViewPager2 reports ORIENTATION_HORIZONTAL (0) or ORIENTATION_VERTICAL (1);
            // SwipeRefreshLayout and ScrollView ancestors are treated as vertical.
            val orientation = if (getParentView() is ViewPager2) (getParentView() as ViewPager2).orientation else 1 // RecyclerView only vertical

            // Arbitration only happens when the child can scroll at least one way along that axis;
            // otherwise events pass through untouched and the ancestor scrolls as usual.
            val canScrollParentPre = canScrollInDirection(-1f, orientation)
            if (canScrollParentPre || canScrollInDirection(1f, orientation)) {
                LogUtil.v("handleInterceptTouchEvent orientation:{} parentView:{} parent:{} event:{}", orientation, getParentView(), parent, event);

                when {
                    event.action == MotionEvent.ACTION_DOWN -> {
                        touchDownX = event.x
                        touchDownY = event.y
                        // By default assume that we _will_ handle all touch events
                        requestDisallowParent(true)
                    }
                    event.action == MotionEvent.ACTION_MOVE -> {
                        val dx = event.x - touchDownX
                        val dy = event.y - touchDownY
                        // Once the touch slop has been reached, decide if we want to intercept or not
                        val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                        // Halving the axis that matches the ancestor favours the cross axis. For a
                        // horizontal pager, dx 40 and dy 15 give 20 against 15 and count as
                        // parallel, while dx 40 and dy 25 give 20 against 25 and count as
                        // perpendicular.
                        val scaledDx = abs(dx) * (if (isVpHorizontal) .5f else 1f)
                        val scaledDy = abs(dy) * (if (isVpHorizontal) 1f else .5f)

                        LogUtil.v("handleInterceptTouchEvent scaledDx:{} scaledDy:{} touchSlop:{}", scaledDx, scaledDy, touchSlop);

                        // Below the slop on both scaled axes nothing changes, so the block set at
                        // DOWN stays; with a touchSlop of 16, a horizontal pager needs |dx| over
                        // 32 or |dy| over 16.
                        if (scaledDx > touchSlop || scaledDy > touchSlop) {
                            if (isVpHorizontal == (scaledDy > scaledDx)) {
                                // Gesture is perpendicular, allow all parents to intercept
                                requestDisallowParent(false)
                            } else {
                                // Gesture is parallel, query child if movement in that direction is possible
                                if (canScrollInDirection(if (isVpHorizontal) dx else dy, orientation)) {
                                    // Child can scroll, disallow all parents to intercept
                                    requestDisallowParent(true)
                                } else {
                                    // Child cannot scroll, allow all parents to intercept
                                    requestDisallowParent(false)
                                }
                            }
                        }
                    }
                    // Lifts the block so that the next gesture starts fresh.
                    event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL -> {
                        requestDisallowParent(false)
                    }
                }
            }
        }

        // The host only steers its ancestors; whether it intercepts the events itself is left to
        // FrameLayout.
        return super.onInterceptTouchEvent(event)
    }

    /**
     * Final with plain delegation, so subclasses cannot change dispatch around the interception
     * logic.
     */
    final override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

}
