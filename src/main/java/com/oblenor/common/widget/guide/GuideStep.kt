/*
 * Mutable holder for one guide page's settings. layoutRes and dismissViewIds are second names over
 * layoutId and removeViewIds. layoutListener and callbackRouter both read and write the single
 * listener field, so setting either one replaces the other.
 */
package com.oblenor.common.widget.guide

/**
 * One page of a guide: its highlights, the layout shown over the dim layer, the ids of views in
 * that layout that close the page, and the listener run when the layout is inflated.
 */
class GuideStep {
    val highlights: MutableList<GuideHighlight> = ArrayList()
    var cancelable = true
    var interceptTouch = false
    var layoutId = 0
    var removeViewIds: IntArray? = null
    var listener: Any? = null
    var padding: IntArray = IntArray(0)

    var layoutRes: Int
        get() = layoutId
        set(value) {
            layoutId = value
        }

    var dismissViewIds: IntArray?
        get() = removeViewIds
        set(value) {
            removeViewIds = value
        }

    var layoutListener: Any?
        get() = listener
        set(value) {
            listener = value
        }

    var callbackRouter: Any?
        get() = listener
        set(value) {
            listener = value
        }
}
