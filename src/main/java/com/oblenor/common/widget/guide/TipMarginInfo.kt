/*
 * Margins and gravity for a tip, all starting at zero.
 */
package com.oblenor.common.widget.guide

/**
 * Where a tip sits relative to its highlight.
 */
class TipMarginInfo {
    var leftMargin = 0
    var topMargin = 0
    var rightMargin = 0
    var bottomMargin = 0
    var gravity = 0
}
