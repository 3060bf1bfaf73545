/*
 * Shows, hides and fades the fragment's title bar as the home list scrolls. onScrolled adds each
 * dy to the fragment's scrollOffset and onScrollStateChanged resets it to zero when scrolling goes
 * idle, so the offset measures only the current scroll run. Visibility then depends on the first
 * visible position, whether the list can still scroll either way, and how scrollOffset compares
 * with titleOffset.
 */
package com.oblenor.feature.device.view.fragment

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R

class DeviceHomeFragmentTitleBarClosure(private val fragment: DeviceHomeFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.scrollOffset = 0f
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Position 0 visible means the header is on screen, so the bar is hidden and scrollOffset
        // is left unchanged.
        val firstItemPos = (recyclerView.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        if (firstItemPos == 0) {
            if (fragment.titleLayout?.visibility != View.GONE) {
                fragment.titleLayout?.visibility = View.GONE
            }
            return
        }
        // dy is positive scrolling down and negative scrolling up, so the offset can drop below
        // zero within one run.
        fragment.scrollOffset += dy
        val canScrollDown = recyclerView.canScrollVertically(1)
        val canScrollUp = recyclerView.canScrollVertically(-1)
        if (!canScrollDown && !canScrollUp) {   //内容不足一屏时隐藏标题栏
            if (fragment.titleLayout?.visibility != View.GONE) {
                fragment.titleLayout?.visibility = View.GONE
            }
            return
        }

        if (!canScrollDown) {   //滚动到底部的情况
            // At the bottom with position 1 first, the bar shows fully only once this run has
            // scrolled titleOffset or more; deeper positions in this branch show it opaque.
            if (firstItemPos == 1) {
                if (fragment.scrollOffset >= fragment.titleOffset) {
                    if (fragment.titleLayout?.visibility != View.VISIBLE) {
                        fragment.titleLayout?.visibility = View.VISIBLE
                    }
                    fragment.titleLayout?.setBackgroundColor(ColorUtils.getColor(R.color.colorWhite))
                    fragment.titleView?.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                } else {
                    if (fragment.titleLayout?.visibility != View.GONE) {
                        fragment.titleLayout?.visibility = View.GONE
                    }
                }
            } else {
                if (fragment.titleLayout?.visibility != View.VISIBLE) {
                    fragment.titleLayout?.visibility = View.VISIBLE
                }
                fragment.titleLayout?.setBackgroundColor(ColorUtils.getColor(R.color.colorWhite))
                fragment.titleView?.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
            }
            return
        }

        if (!canScrollUp) { //滚动到顶部,保持隐藏状态
            if (fragment.titleLayout?.visibility != View.GONE) {
                fragment.titleLayout?.visibility = View.GONE
            }
            return
        }

        // Fading applies only past position 1 and for offsets in (0, titleOffset].
        if (fragment.scrollOffset > 0 && fragment.scrollOffset <= fragment.titleOffset && firstItemPos > 1) {
            if (fragment.titleLayout?.visibility != View.VISIBLE) {
                fragment.titleLayout?.visibility = View.VISIBLE
            }
            // Alpha grows linearly with the offset, e.g. titleOffset 200 and offset 50 give 255 ×
            // 0.25 = 63.75, passed as alpha 63; background and text share it.
            val precent = 255 * (fragment.scrollOffset / fragment.titleOffset.toFloat())
            //-------渐变透明效果
            val TextColor = ColorUtils.getColor(R.color.common_text_level_1)
            val BgColor = ColorUtils.getColor(R.color.colorWhite)
            fragment.titleLayout?.setBackgroundColor(
                Color.argb(
                    precent.toInt(),
                    Color.red(BgColor),
                    Color.green(BgColor),
                    Color.blue(BgColor)
                )
            )
            fragment.titleView?.setTextColor(
                Color.argb(
                    precent.toInt(),
                    Color.red(TextColor),
                    Color.green(TextColor),
                    Color.blue(TextColor)
                )
            )
        } else if (fragment.scrollOffset > fragment.titleOffset) {
            // Past titleOffset the bar is fully opaque white with level-1 text.
            if (fragment.titleLayout?.visibility != View.VISIBLE) {
                fragment.titleLayout?.visibility = View.VISIBLE
            }
            fragment.titleLayout?.setBackgroundColor(ColorUtils.getColor(R.color.colorWhite))
            fragment.titleView?.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
        } else {
            // Remaining cases are an offset of zero or less, or position 1 first with a small
            // offset; the bar is hidden only when position 1 is first, otherwise it keeps its
            // state.
            if (fragment.titleLayout?.visibility != View.GONE && firstItemPos <= 1) {
                fragment.titleLayout?.visibility = View.GONE
            }
        }
    }
}
