/*
 * Passes each page callback of the pager, unchanged, to the filter dialog's indicator so that the
 * indicator and the pages stay in step; while the dialog has no indicator, every event is dropped.
 */
package com.oblenor.feature.device.view.dialog

import androidx.viewpager2.widget.ViewPager2
import device.dialog.CatspringFilterDialog

/**
 * Moves the filter dialog's indicator with its pager.
 */
class RemindPageChangeCallback(private val dialog: CatspringFilterDialog) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        dialog.indicator?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        dialog.indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        dialog.indicator?.onPageSelected(position)
    }
}
