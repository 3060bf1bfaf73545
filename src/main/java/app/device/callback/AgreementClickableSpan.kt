/*
 * A clickable text span for the scan fragment: a tap restarts the permission request with false
 * and resets the tip text, and the span draws in blue without an underline.
 */
package app.device.callback

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.oblenor.feature.device.view.fragment.DeviceNewScanFragment
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class AgreementClickableSpan(private val fragment: DeviceNewScanFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        fragment.requestPermission(false)
        fragment.contentText?.text =
            StringUtils.getString(R.string.device_scan_tip_1, null as String?)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The default link style is applied first, so the two settings below override its color
        // and underline.
        super.updateDrawState(ds)
        ds.color = ColorUtils.getColor(R.color.colorBlue)
        ds.isUnderlineText = false
    }

}
