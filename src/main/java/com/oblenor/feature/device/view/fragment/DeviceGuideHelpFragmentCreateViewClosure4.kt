/*
 * Keeps the device guide help screen's page counter, caption and next button in step with the
 * ViewPager2 page the user lands on, reading each page's data from the fragment's images list.
 */
package com.oblenor.feature.device.view.fragment

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.device.model2.TitleItem
import com.oblenor.lib.log.LogUtil

/**
 * 处理页面切换
 */
class DeviceGuideHelpFragmentCreateViewClosure4(private val fragment: DeviceGuideHelpFragment) :
    ViewPager2.OnPageChangeCallback() {
    /**
     * Called when a new page is selected
     */
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // The position must be a valid index into images, or this lookup throws.
        val data: TitleItem = fragment.images[position]
        LogUtil.d("onPageSelected position:{} data:{}", position, data)
        // The counter is 1-based: position 0 of 5 images shows "1/5".
        fragment.tvNumber.text = String.format("%d/%d", position + 1,
            fragment.images.size)
        fragment.contentText.text = data.title
        // This callback only ever makes the button visible, on the last page, and never hides it.
        if (position == fragment.images.size - 1) {
            fragment.btnNext.visibility = View.VISIBLE
        }
    }

}
