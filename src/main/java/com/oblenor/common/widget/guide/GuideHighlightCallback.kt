/*
 * Holds the click listener for a highlight; onClickListener reads and writes the same field.
 */
package com.oblenor.common.widget.guide

import android.view.View

/**
 * What a tap on a highlight does.
 */
class GuideHighlightCallback {
    var listener: View.OnClickListener? = null

    var onClickListener: View.OnClickListener?
        get() = listener
        set(value) {
            listener = value
        }
}
