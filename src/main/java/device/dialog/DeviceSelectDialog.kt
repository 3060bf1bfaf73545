/*
 * Shows a full-screen dialog anchored to the bottom, with a vertical list whose adapter is built
 * with this dialog, and passes clicks on to an outside listener. Each click hands the clicked view
 * to listener and then closes the dialog. Closing clears listener, so it must be set again before
 * each showing. Each show also starts devices over as a new empty list.
 */
package device.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.support.DividerUtil
import com.oblenor.feature.device.view.dialog.DeviceSelectAdapter
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog2
import com.oblenor.lib.utils.ScreenUtil
import com.oblenor.melvilia.R
import java.util.LinkedList

class DeviceSelectDialog(context: Context) : BaseDialog2(context, R.style.CustomDialog),
    View.OnClickListener {
    private var recyclerView: RecyclerView? = null
    var devices: MutableList<Any>? = null
    var listener: View.OnClickListener? = null
    override fun show() {
        super.show()
        // This runs after super.show(), so a list assigned to devices before show is replaced by
        // this empty one.
        devices = LinkedList()
    }

    override fun dismiss() {
        super.dismiss()
        listener = null
    }

    /**
     * The listener has to run before dismiss(), because dismiss() sets it to null.
     */
    override fun onClick(v: View?) {
        LogUtil.d("onClick:{}", v)
        listener?.onClick(v)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        if (window != null) {
            val attributes = window.attributes
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.gravity = Gravity.BOTTOM
            window.attributes = attributes
        }
        setContentView(R.layout.device_dialog_select)
        recyclerView = findViewById(R.id.rv_root)
        // Set on the layout params before the first layout pass, so the list spans the full screen
        // width.
        recyclerView?.layoutParams?.width = ScreenUtil.getScreenWidth()
        recyclerView?.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        recyclerView?.adapter = DeviceSelectAdapter(this)
        DividerUtil.addDividerLine(recyclerView)
        recyclerView?.adapter?.notifyDataSetChanged()
        // Outside touches do not cancel the dialog, and neither does the default back handling;
        // onKeyDown below closes it on back instead.
        setCancelable(false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Handles back on key down and consumes the event, so back closes the dialog even though
        // it is not cancelable.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.d("keyCode:{} action:{}", keyCode, event.action)
            dismiss()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
