/*
 * Confirm dialog that always uses its own reminder layout and keeps the content frame invisible
 * until the window gains focus.
 */
package device.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import app.dialog.ConfirmDialog
import com.oblenor.melvilia.R

class ReminderDialog(context: Context) : ConfirmDialog(context) {

    var layoutView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutView = findViewById(R.id.fl_layout)
        // 先不显示 等窗口获得焦点再显示出来
        layoutView?.visibility = View.INVISIBLE
    }

    override fun setContentView(layoutResId: Int) {
        // The passed layout id is ignored, so every setContentView call inflates this reminder
        // layout.
        super.setContentView(R.layout.device_dialog_u99_reminder)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && layoutView?.visibility == View.INVISIBLE) {
            // 显示出来
            layoutView?.visibility = View.VISIBLE
        }
    }
}
