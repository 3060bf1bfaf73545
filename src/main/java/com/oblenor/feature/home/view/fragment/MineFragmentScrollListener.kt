/*
 * Drives the fragment's title bar from the list's scrolling. Each onScrolled call adds dy to the
 * fragment's running scrollY. While item 0 is the first visible item, the bar is hidden, faded in
 * or painted fully opaque, depending on that total against toolbarHeight and on whether the list
 * can still scroll up or down. The listener shares state with MineFragment: scrollY,
 * toolbarHeight, titleView and titleContainer, whose visibility and tag it rewrites. A tag of true
 * skips repainting the opaque bar, and the top and fade cases reset it to false.
 */
package com.oblenor.feature.home.view.fragment

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R

class MineFragmentScrollListener(private val fragment: MineFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        LogUtil.d("newState is {}", newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // scrollY is built only from summed deltas, so it counts every dy, including those while
        // item 0 is off screen, and stays correct only if no callback is missed.
        fragment.scrollY += dy.toFloat()
        val layoutManager = fragment.recyclerView?.layoutManager
        // Requires the fragment's list to use a LinearLayoutManager; a null or different manager
        // makes this cast throw.
        val firstPosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        LogUtil.d("onScrolled distanceY:{} changeMaxHeight:{} firstPosition:{}", fragment.scrollY, fragment.toolbarHeight, firstPosition)
        // the title bar only reacts while the first item is visible
        if (firstPosition != 0) {
            return
        }
        // canScrollVertically(1) is false at the bottom and canScrollVertically(-1) is false at
        // the top; a null list yields null, which is not equal to false, so both flags become
        // false.
        val scrollBottom = fragment.recyclerView?.canScrollVertically(1) == false
        val scrollTop = fragment.recyclerView?.canScrollVertically(-1) == false
        LogUtil.d("onScrolled scrollTop:{} scrollBottom:{}", scrollTop, scrollBottom)
        // content does not scroll at all: hide the title bar
        if (scrollBottom && scrollTop) {
            if (fragment.titleContainer?.visibility != View.GONE) {
                fragment.titleContainer?.visibility = View.GONE
            }
            return
        }
        if (scrollBottom) {
            // a tag of true marks the title bar as already fully shown
            if (fragment.titleContainer?.tag == true) {
                return
            }
            if (firstPosition == 0) {
                // At the bottom, the bar is shown opaque only once the summed distance reaches
                // toolbarHeight, otherwise it stays hidden.
                if (fragment.scrollY >= fragment.toolbarHeight) {
                    if (fragment.titleContainer?.visibility != View.VISIBLE) {
                        fragment.titleContainer?.visibility = View.VISIBLE
                    }
                    fragment.titleContainer?.setBackgroundColor(ColorUtils.getColor(R.color.colorWhite))
                    fragment.titleView?.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                } else {
                    if (fragment.titleContainer?.visibility != View.GONE) {
                        fragment.titleContainer?.visibility = View.GONE
                    }
                }
            } else {
                if (fragment.titleContainer?.visibility != View.VISIBLE) {
                    fragment.titleContainer?.visibility = View.VISIBLE
                }
                fragment.titleContainer?.setBackgroundColor(ColorUtils.getColor(R.color.colorWhite))
                fragment.titleView?.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
            }
        } else if (scrollTop) {
            // Resetting the tag lets the fully shown branch repaint the bar the next time scrollY
            // passes toolbarHeight.
            fragment.titleContainer?.tag = false
            if (fragment.titleContainer?.visibility != View.GONE) {
                fragment.titleContainer?.visibility = View.GONE
            }
        } else if (fragment.scrollY > 0f && fragment.scrollY <= fragment.toolbarHeight) {
            // fade the title bar in proportionally to the scrolled distance
            fragment.titleContainer?.tag = false
            if (fragment.titleContainer?.visibility != View.VISIBLE) {
                fragment.titleContainer?.visibility = View.VISIBLE
            }
            // This branch needs toolbarHeight >= scrollY > 0, so there is no division by zero; for
            // example, scrollY 50 with toolbarHeight 200 gives scale 0.25 and alpha 63.75, which
            // toInt truncates to 63, and scrollY equal to toolbarHeight gives 255.
            val scale = fragment.scrollY / fragment.toolbarHeight
            val alpha = 0xff * scale
            LogUtil.d("scale:{} alpha:{}", scale, alpha)
            val textColor = ColorUtils.getColor(R.color.common_text_level_1)
            val backgroundColor = ColorUtils.getColor(R.color.colorWhite)
            // Only the alpha channel changes; red, green and blue come from the colour resources,
            // so the bar fades rather than shifting hue.
            fragment.titleContainer?.setBackgroundColor(Color.argb(alpha.toInt(), Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)))
            fragment.titleView?.setTextColor(Color.argb(alpha.toInt(), Color.red(textColor), Color.green(textColor), Color.blue(textColor)))
        } else if (fragment.scrollY > fragment.toolbarHeight) {
            if (fragment.titleContainer?.tag == true) {
                return
            }
            if (fragment.titleContainer?.visibility != View.VISIBLE) {
                fragment.titleContainer?.visibility = View.VISIBLE
            }
            fragment.titleContainer?.setBackgroundColor(ColorUtils.getColor(R.color.colorWhite))
            fragment.titleView?.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
            // Set after painting, so later scrolls above the threshold return early until the top
            // or fade case clears the tag.
            fragment.titleContainer?.tag = true
        }
    }

}
