package device.dialog

import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * mode 0 only closes the picker. Any other mode closes it and reports the picked value about
 * 201 ms later, after the dialog has gone.
 */
class DismissDelayClickListener(private val dialog: IntervalPickerDialog, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        if (mode != 0) {
            val value = dialog.currentValue
            Handler(Looper.getMainLooper()).postDelayed({
                dialog.intervalListener?.onIndexChanged(value)
            }, 201L)
        }
    }
}
