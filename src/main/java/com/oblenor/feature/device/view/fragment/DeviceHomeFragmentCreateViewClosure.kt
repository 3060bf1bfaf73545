/*
 * Gives grid cells their column span from the fragment's item list: item types 2 and 6 take span
 * 1, and every other type or out-of-range position takes 2.
 */
package com.oblenor.feature.device.view.fragment

import androidx.recyclerview.widget.GridLayoutManager

class DeviceHomeFragmentCreateViewClosure(private val fragment: DeviceHomeFragment) :
    GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        var spanSize = 2
        if (position >= 0 && position < fragment.itemList.size) {
            val itemType = fragment.itemList[position].itemType
            when (itemType) {
                2, 6 -> {
                    spanSize = 1
                }
            }
        }
        return spanSize
    }
}
