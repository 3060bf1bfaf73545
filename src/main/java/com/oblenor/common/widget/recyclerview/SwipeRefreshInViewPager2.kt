/*
 * Lets a pull-to-refresh layout inside a ViewPager2 share vertical drags with that pager. When
 * nestedViewPager2Enable is set, getParentView finds and caches the nearest ViewPager2 ancestor.
 * dispatchTouchEvent then blocks ancestor interception on down and re-decides on each move from
 * whether the child found by findScrollChild can still scroll. It releases ancestors on up or
 * cancel. Clearing the refresh indicator is posted and applied only while the view is still
 * attached.
 */
package com.oblenor.common.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.oblenor.common.widget.NestedScrollableHost
import com.oblenor.lib.log.LogUtil
import kotlin.math.abs
import kotlin.math.sign

/**
 *  Wrap SwipeRefreshLayout in ViewPager2,override or add scroll logic
 */
open class SwipeRefreshInViewPager2 : SwipeRefreshLayout {
    /**
     * Nearest ViewPager2 ancestor, filled in once by getParentView and never cleared.
     */
    private var viewPager: ViewPager2? = null
    /**
     * First scrollable descendant found by findScrollChild; once set, later searches return it
     * without walking the tree.
     */
    private var childView:View? = null
    /**
     * Y of the last ACTION_DOWN; moves are measured against it, not against the previous move.
     */
    private var lastTouchY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Must be true before the first ancestor lookup for the touch handling to run; setting it
     * false later does not drop an already cached pager.
     */
    var nestedViewPager2Enable = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Reaches SwipeRefreshLayout's setRefreshing past the override below, so the posted call from
     * setRefreshingIfAttached does not post again.
     */
    private  fun superSetRefreshing(refreshing: Boolean) {
        super.setRefreshing(refreshing)
    }

    private fun findScrollChild(group: ViewGroup): View? {
        if (group.childCount > 0) {
            if (childView != null) {
                LogUtil.d("getScrollView childView:{}", childView)
                return childView
            }

            for (i in 0 until group.childCount) {
                val view = group.getChildAt(i)
                if (view is NestedScrollableHost) {
                    view.handleIntercept = false
                }
                // A RecyclerView, ScrollView or ViewPager2 counts as the scroll child and is
                // matched before the ViewGroup branch could descend into it.
                if (view is RecyclerView || view is ScrollView || view is ViewPager2) {
                    childView = view
                    return view
                }
                if (view is ViewGroup) {
                    // Only the first non-matching ViewGroup child is searched; later siblings are
                    // skipped.
                    return findScrollChild(view)
                }
            }
        }
        return null
    }

    /**
     * Sets the flag on the direct parent; ViewGroup passes the request on through every ancestor,
     * so the ViewPager2 and its inner RecyclerView receive it too.
     */
    private fun requestParentDisallowIntercept(disallowIntercept: Boolean) {
        val vp = getParentView()
        LogUtil.d(
            "requestDisallowInterceptTouchEvent parentView:{} parent:{} disallowIntercept:{}",
            (vp)?.javaClass?.simpleName, parent?.javaClass?.simpleName, disallowIntercept
        )
        // 直接调用parent的requestDisallowInterceptTouchEvent设置标志位
        this.parent.requestDisallowInterceptTouchEvent(disallowIntercept)

    }

    private fun getParentView(): ViewParent? {
        // The ancestor walk runs only while the flag is set, nothing is cached yet and the view is
        // enabled; otherwise the cached value, possibly null, is returned.
        if (nestedViewPager2Enable && viewPager == null && isEnabled) {
            var parent = parent
            while (parent != null) {
                if (parent is ViewPager2) {
                    viewPager = parent
                    break
                }
                parent = parent.parent
            }
        }
        return viewPager
    }

    final override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        // Without a ViewPager2 ancestor, or while disabled, events pass to SwipeRefreshLayout
        // untouched.
        if (getParentView() != null && isEnabled) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    val y = ev.y
                    lastTouchY = y
                    // down时，获取焦点移到本swiperefresh
                    requestParentDisallowIntercept(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    val y = ev.y
                    val deltaY = y - lastTouchY
                    // Only an upward drag longer than twice the touch slop is handed over. With
                    // slop 8 and down at y=500, a move to 480 gives deltaY -20 and 10 > 8, so the
                    // child is asked about direction 1. A move to 490 (5 < 8), or any downward
                    // drag, keeps ancestors blocked.
                    if (deltaY < 0 && abs(deltaY) * 0.5f > touchSlop) {
                        val orientation = 1
                        val direction = -deltaY.sign.toInt()
                        val canScroll = child?.canScrollVertically(direction) ?: false
                        LogUtil.d(
                            "orientation:{} delta:{} direction:{} child:{} canScroll:{}",
                            orientation,
                            deltaY,
                            direction,
                            child?.javaClass?.simpleName,
                            canScroll
                        )
                        // While the child can still scroll, ancestors stay blocked; at its end,
                        // they may intercept the drag.
                        requestParentDisallowIntercept(canScroll)
                    } else {
                        requestParentDisallowIntercept(true)
                    }
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    // Releases ancestors so the next gesture starts unblocked.
                    requestParentDisallowIntercept(false)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    /**
     * Starting shows the indicator at once; stopping is posted to the message queue and skipped if
     * the view is detached by the time it runs.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            super.setRefreshing(refreshing)
        } else {
            post { setRefreshingIfAttached(this, refreshing) }
        }
    }

    private val child: View?
        get() {
            return findScrollChild(this)
        }

    override fun canScrollHorizontally(direction: Int): Boolean {
        // Without a scrollable child, report that scrolling is possible
        return (child == null || child?.canScrollHorizontally(direction) == true) || super.canScrollHorizontally(direction)
    }

    override fun canScrollVertically(direction: Int): Boolean {
        // Same rule as canScrollHorizontally: having no scroll child counts as scrollable.
        return (child == null || child?.canScrollVertically(direction) == true) || super.canScrollVertically(direction)
    }

    companion object {
        @JvmStatic
        fun setRefreshingIfAttached(swiperefresh: SwipeRefreshInViewPager2, refreshing: Boolean) {
            // A layout detached before the posted runnable runs keeps its refreshing state.
            if (swiperefresh.isAttachedToWindow) {
                swiperefresh.superSetRefreshing(refreshing)
            }
        }
    }
}
