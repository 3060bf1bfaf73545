/*
 * Asks the user to choose between confirm and cancel, reports the choice to listener as an integer
 * code and then dismisses itself. The three text fields must be set before the first show, since
 * onCreate copies them into the views only then. Blank or whitespace-only values keep the layout's
 * own texts. Back is consumed and the dialog is non-cancelable, so only the confirm, cancel and
 * close buttons end it.
 */
package device.dialog

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.device.listener.DeviceSettingSandDialogHandler
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog2
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceReconnectDialog(context: Context) : BaseDialog2(context, R.style.CustomDialog),
    View.OnClickListener {

    // receives 0 for confirm, 1 for cancel, 2 for any other click
    var listener: DeviceSettingSandDialogHandler? = null

    var confirmText: String = ""
    var cancelText: String = ""
    var contentText: String = ""

    init {
        LogUtil.d("DeviceReconnectDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("onCreate")
        setContentView(R.layout.device_dialog_kitten)
        setCancelable(false)
        val contentTextView = findViewById<TextView>(R.id.tv_content)
        val confirmButton = findViewById<Button>(R.id.btn_confirm)
        val cancelButton = findViewById<Button>(R.id.btn_cancel)

        if (!StringUtils.isTrimEmpty(contentText)) {
            contentTextView.text = contentText
        }

        if (!StringUtils.isTrimEmpty(confirmText)) {
            confirmButton.text = confirmText
        }

        if (!StringUtils.isTrimEmpty(cancelText)) {
            cancelButton.text = cancelText
        }

        // cancel button click event
        cancelButton.setOnClickListener(this)
        // confirm button click event
        confirmButton.setOnClickListener(this)
        // close button
        findViewById<View>(R.id.btn_close).setOnClickListener(this)
    }

    override fun show() {
        super.show()
        LogUtil.d("show")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming back keeps the dialog open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The close button falls to code 2. dismiss runs even when no listener is set.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.btn_confirm) {
            listener?.onOptionSelected(0)
        } else if (v.id == R.id.btn_cancel) {
            listener?.onOptionSelected(1)
        } else {
            listener?.onOptionSelected(2)
        }
        dismiss()
    }
}
