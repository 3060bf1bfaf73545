/*
 * Single-method callback that receives the GuideLayout being dismissed.
 */
package com.oblenor.common.widget.guide

/**
 * Told when a guide page is dismissed.
 */
fun interface GuideDismissListener {
    fun onGuideLayoutDismiss(guideLayout: GuideLayout)
}
