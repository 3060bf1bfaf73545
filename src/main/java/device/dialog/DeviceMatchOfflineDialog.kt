/*
 * Shows a notice that cannot be cancelled, with a countdown label on its confirm button. onCreate
 * formats that label with `countdown` and posts `dismissTask` to `handler`. Every way out passes
 * through the overridden dismiss, which removes any pending post of that task. The confirm button
 * calls cancel(), the close icon calls dismiss(), and the back key is swallowed.
 */
package device.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog2
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceMatchOfflineDialog(context: Context) : BaseDialog2(context, R.style.CustomDialog), View.OnClickListener {

    var closeView: ImageView? = null
    var confirmButton: Button? = null
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, so the
     * dialog must be created on a thread that has one.
     */
    val handler = Handler()
    val dismissTask = UiTask(this, 0)
    /**
     * Starts at 5 and is the format argument for the confirm button's text in onCreate.
     */
    var countdown = 5

    override fun dismiss() {
        super.dismiss()
        // Drops a still-queued dismissTask so it does not run against a closed dialog.
        handler.removeCallbacks(dismissTask)
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.btn_confirm_know) {
            // Dialog.cancel() ends in dismiss(), so this path also reaches the callback removal
            // above.
            cancel()
        } else if (id == R.id.iv_close) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("onCreate")
        setContentView(R.layout.device_dialog_match_offline)
        closeView = findViewById(R.id.iv_close)
        confirmButton = findViewById(R.id.btn_confirm_know)
        closeView?.setOnClickListener(this)
        confirmButton?.setOnClickListener(this)
        
        confirmButton?.text = StringUtils.format(StringUtils.getString(R.string.device_dialog_cat_match_offline_confirm, null), countdown)
        
        // Together with the onKeyDown override this blocks back and outside-touch closing, leaving
        // only the two buttons.
        setCancelable(false)
        handler.post(dismissTask)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key before the default handling can close the dialog.
        return if (keyCode == KeyEvent.KEYCODE_BACK) true else super.onKeyDown(keyCode, event)
    }

    override fun show() {
        super.show()
        LogUtil.d("show")
    }
}
