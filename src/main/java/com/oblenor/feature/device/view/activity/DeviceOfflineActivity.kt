/*
 * Shows the device offline screen and makes the end of one text view's wording tappable through an
 * OfflineReconnectSpan.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import app.device.listener.OfflineReconnectSpan
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R

class DeviceOfflineActivity : BaseCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_offline)

        val tvContent2: TextView = findViewById(R.id.tv_content_4)
        val text: CharSequence = tvContent2.text
        val s: SpannableString = SpannableString(tvContent2.text)
        // The span covers length minus 5 up to, but not including, length minus 1. For 20
        // characters that is indices 15 to 18, leaving the last character outside; the text needs
        // at least five characters.
        s.setSpan(OfflineReconnectSpan(this), text.length - 5, text.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvContent2.text = s
        tvContent2.highlightColor = ColorUtils.getColor(R.color.colorTransparent)
        // Routes taps on the text to the spans it holds.
        tvContent2.movementMethod = LinkMovementMethod.getInstance()
    }
}
