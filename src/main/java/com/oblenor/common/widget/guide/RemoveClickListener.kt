/*
 * Click listener that detaches its GuideLayout from whichever ViewGroup holds it; a layout with no
 * parent is left alone.
 */
package com.oblenor.common.widget.guide

import android.view.View
import android.view.ViewGroup

/**
 * Closes a guide page: takes the page off the screen.
 */
class RemoveClickListener(private val guideLayout: GuideLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        (guideLayout.parent as? ViewGroup)?.removeView(guideLayout)
    }
}
