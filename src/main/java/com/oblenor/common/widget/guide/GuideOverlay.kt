/*
 * Runs a guide. It copies the GuideView's settings and steps, then shows one GuideLayout at a
 * time, added full-screen to the activity's decor view. show checks the label's flag in the
 * "guide" preferences. next, prev and goTo move between pages through showPage, which swaps the
 * previous layout for the new one. remove takes the page down, writes the label flag and calls the
 * skip handler.
 */
package com.oblenor.common.widget.guide

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import app.callback.GuideSkipHandler

/**
 * Shows the steps of a GuideView one page at a time over the activity's window. A labelled guide
 * is shown once unless alwaysShow is set; when the guide ends it is marked shown and the skip
 * handler is told.
 */
class GuideOverlay(builder: GuideView) {
    val activity: Activity = builder.activity
    /**
     * A copy, so steps added to the GuideView after this point don't change the guide.
     */
    val steps: List<GuideStep> = ArrayList(builder.steps)
    private val label: String? = builder.label
    private val alwaysShow: Boolean = builder.alwaysShow
    private val cancelable: Boolean = builder.cancelable
    val listener: GuideAction? = builder.listener
    private val skipHandler: GuideSkipHandler? = builder.skipHandler
    /**
     * Stays at -1 until the first page is shown.
     */
    var currentIndex = -1
        private set
    var isShowing = false
        private set
    private var currentLayout: GuideLayout? = null

    fun show() {
        // A second show while running, or a guide with no steps, does nothing.
        if (isShowing || steps.isEmpty()) {
            return
        }
        // Without a label the guide never counts as shown, so it appears every time.
        val shown = label != null &&
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(label, false)
        if (shown && !alwaysShow) {
            return
        }
        isShowing = true
        showPage(0)
    }

    private fun showPage(index: Int) {
        val parent = activity.window.decorView as? ViewGroup ?: return
        // Removes the previous page first, so only one guide page is attached at a time.
        currentLayout?.let { parent.removeView(it) }
        currentIndex = index
        val layout = GuideLayout(activity, steps[index], this)
        // Back-key handling needs focus, hence focusable-in-touch-mode here and requestFocus after
        // adding. Releasing back ends the whole guide, not just this page.
        if (cancelable) {
            layout.isFocusableInTouchMode = true
            layout.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    remove()
                    true
                } else {
                    false
                }
            }
        }
        currentLayout = layout
        parent.addView(
            layout,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        layout.requestFocus()
    }

    /**
     * Shows the next step, or ends the guide after the last.
     */
    fun next() {
        // On the last step, next ends the guide; for example, with 3 steps, next at index 2 calls
        // remove.
        if (currentIndex < steps.size - 1) {
            showPage(currentIndex + 1)
        } else {
            remove()
        }
    }

    fun prev() {
        // prev on the first step does nothing.
        if (currentIndex > 0) {
            showPage(currentIndex - 1)
        }
    }

    fun goTo(index: Int) {
        if (index in steps.indices) {
            showPage(index)
        }
    }

    /**
     * Ends the guide: the page leaves the screen and the guide counts as shown.
     */
    fun remove() {
        // A second call neither writes preferences nor calls the skip handler again.
        if (!isShowing) {
            return
        }
        currentLayout?.let { (it.parent as? ViewGroup)?.removeView(it) }
        currentLayout = null
        isShowing = false
        if (label != null) {
            // apply updates the in-memory preferences at once, so a later show in this process
            // already sees the flag.
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(label, true).apply()
        }
        skipHandler?.skipGuide()
    }

    companion object {
        private const val PREFS = "guide"
    }
}
