/*
 * Shows a reboot confirmation dialog whose confirm button stays disabled during a countdown. The
 * countdown starts the first time the window gains focus after show() resets it. Each tick is
 * UiTask type 4, which calls updateConfirmButton, and that method reposts the task on handler one
 * second later. dismiss() cancels the pending tick and clears the handler, and neither the back
 * key nor cancel-by-touch can close the dialog.
 */
package device.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import com.oblenor.common.widget.ViewClickListener
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import com.oblenor.common.tools.AppTools
import org.jetbrains.annotations.NotNull

class DeviceRebootDialog(@NotNull context: Context) : BaseDialog(context, R.style.CustomDialog),
    View.OnClickListener {
    var confirmButton: Button? = null
    var cancelView: View? = null
    @JvmField
    var confirmListener: ViewClickListener? = null
    var handler: Handler? = null
    val initialCountdown = 15
    /**
     * Remaining seconds. It equals initialCountdown only before the countdown starts, and
     * onWindowFocusChanged uses that to tell a fresh dialog apart.
     */
    var countdown = initialCountdown
    val countdownTask = UiTask(this, 4)

    companion object {
        const val ZERO_VALUE = 0
    }

    init {
        AppTools.checkMainThread()
        LogUtil.d("DeviceRebootDialog")
    }

    /**
     * The label shows timeLeft and the next tick is scheduled while timeLeft - 1 is still
     * positive; otherwise the button is enabled with the plain confirm label. Starting from 15,
     * the label reads 15 down to 2 over fourteen ticks one second apart, and the call with 1
     * enables the button and leaves countdown at 0.
     */
    fun updateConfirmButton(timeLeft: Int) {
        LogUtil.d("updateConfirmButton {}", timeLeft)
        val newTime = timeLeft - 1
        if (newTime > 0) {
            confirmButton?.let {
                val format = StringUtils.getString(R.string.device_settings_delay_confirm, null)
                val text = String.format(format, timeLeft)
                it.text = text
            }
            handler?.postDelayed(countdownTask, 1000)
        } else {
            confirmButton?.isEnabled = true
            confirmButton?.text = StringUtils.getString(R.string.confirm, null)
        }
        countdown = newTime
    }

    override fun dismiss() {
        super.dismiss()
        LogUtil.d("dismiss")
        // Removing the posted tick keeps it from touching the button after the dialog has closed.
        handler?.removeCallbacks(countdownTask)
        handler = null
        countdown = ZERO_VALUE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_reboot_confirm -> {
                confirmListener?.onViewClick(v)
                dismiss()
            }

            R.id.tv_cancel -> cancel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("onCreate")
        setContentView(R.layout.device_dialog_reboot)
        setCancelable(false)
        confirmButton = findViewById(R.id.btn_reboot_confirm)
        cancelView = findViewById(R.id.tv_cancel)
        confirmButton?.setOnClickListener(this)
        cancelView?.setOnClickListener(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consumes the back key, so together with setCancelable(false) only the two buttons close
        // the dialog.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Requiring the initial value keeps a later focus change from starting a second chain of
        // ticks. The handler must exist before updateConfirmButton posts through it.
        if (hasFocus && countdown == initialCountdown) {
            handler = Handler()
            confirmButton?.isEnabled = false
            updateConfirmButton(countdown)
        }
    }

    override fun show() {
        super.show()
        // dismiss() left countdown at zero, so this reset lets a reshown dialog count down again.
        countdown = initialCountdown
        LogUtil.d("show")
    }

    fun setConfirmListener(listener: ViewClickListener) {
        confirmListener = listener
    }

}
