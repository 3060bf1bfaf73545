/*
 * Mutable settings for a guide, which GuideOverlay copies when it is made. key, components and
 * targetListener are second names for label, steps and listener, so changes through either name
 * land in the same field or list.
 */
package com.oblenor.common.widget.guide

import android.app.Activity
import app.callback.GuideSkipHandler

/**
 * Collects a guide for an activity: its label (or key), steps (or components), whether it shows
 * even when already shown once, and the objects told about it. build shows it.
 */
class GuideView(val activity: Activity) {
    var label: String? = null
    var alwaysShow = false
    var cancelable = false
    val steps: MutableList<GuideStep> = ArrayList()
    var listener: GuideAction? = null
    var skipHandler: GuideSkipHandler? = null

    var key: String?
        get() = label
        set(value) {
            label = value
        }

    val components: MutableList<GuideStep>
        get() = steps

    var targetListener: GuideAction?
        get() = listener
        set(value) {
            listener = value
        }

    /**
     * Makes the overlay for these steps and shows it.
     */
    fun build(): GuideOverlay = GuideOverlay(this).also { it.show() }

    /**
     * Same as build: each call creates and shows a new GuideOverlay.
     */
    fun currentGuide(): GuideOverlay = build()
}
