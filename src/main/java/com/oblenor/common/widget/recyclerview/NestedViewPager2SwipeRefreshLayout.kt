/*
 * Hosts a ViewPager2 found inside its own view tree under a pull-to-refresh layout, and logs
 * whether that pager can scroll along its orientation. Each interception looks the pager up again
 * through findViewPager2, which also switches off interception on any NestedScrollableHost it
 * passes. The interception result itself always comes from SwipeRefreshLayout.
 */
package com.oblenor.common.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.oblenor.common.widget.NestedScrollableHost
import com.oblenor.lib.log.LogUtil
import kotlin.math.sign

class NestedViewPager2SwipeRefreshLayout : SwipeRefreshLayout {
    /**
     * Only gates the diagnostic log in onInterceptTouchEvent; it does not change what gets
     * intercepted.
     */
    var handleIntercept = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun canScrollInDirection(delta: Float, orientation: Int): Boolean {
        // 如果手势向右滑动（viewPager2往左翻页），那么需要判断viewPager2当前位置是否可以往右滑动。
        // 因而需要反转delta
        val direction = -delta.sign.toInt()
        val canScroll = when (orientation) {
            RecyclerView.HORIZONTAL -> child?.canScrollHorizontally(direction) ?: false
            RecyclerView.VERTICAL -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
        LogUtil.d("orientation:{} direction:{} child:{} canScroll:{}", orientation, direction, child, canScroll)
        return canScroll
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (handleIntercept) {
            // Each read of child repeats the tree walk; with no pager found, vertical (1) is
            // assumed.
            val orientation = if (child != null) child!!.orientation else 1
            LogUtil.d(
                "handleInterceptTouchEvent:{}",
                !canScrollInDirection(-1f, orientation) && !canScrollInDirection(1f, orientation)
            )

        }
        return super.onInterceptTouchEvent(e)
    }

    /**
     * Not cached: every access calls findViewPager2 on this layout.
     */
    private val child: ViewPager2?
        get():ViewPager2? {
            return findViewPager2(this)
        }

    companion object {

        fun findViewPager2(group: ViewGroup): ViewPager2? {
            LogUtil.d("getScrollView view:{}", group)
            if (group.childCount > 0) {
                for (i in 0 until group.childCount) {
                    val view = group.getChildAt(i)
                    if (view is NestedScrollableHost) {
                        view.handleIntercept = false
                    }
                    // The ViewPager2 test must come before the ViewGroup test, since a ViewPager2
                    // is itself a ViewGroup and would otherwise be searched inside.
                    if (view is ViewPager2) {
                        return view
                    }
                    if (view is ViewGroup) {
                        // Returns whatever the first nested ViewGroup yields, so siblings after it
                        // are never examined, even when that subtree holds no pager.
                        return findViewPager2(view)
                    }
                }
            }
            return null
        }


    }
}
