/*
 * Holds the device list's content and footer views, which its owner assigns; the listener added
 * once at construction reacts to every later layout pass of this panel.
 */
package com.oblenor.feature.device.view.dialog

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import device.dialog.DialogLayoutListener

/**
 * Device list panel: a content view (child of this layout) above a footer; once laid out, content
 * taller than the panel allows is capped by DialogLayoutListener.
 */
class DeviceListDialog(context: Context) : ConstraintLayout(context) {

    var contentView: View? = null
    var footerView: View? = null

    init {
        addOnLayoutChangeListener(DialogLayoutListener(this, 0))
    }
}
