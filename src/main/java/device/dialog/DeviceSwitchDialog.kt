/*
 * Shows a dialog with a vertical device list, backed by an adapter built with this dialog. Its
 * window size is set only after show, by a layout listener that runs once. That listener pins the
 * window to the top at full width and caps its height at 387dp.
 */
package device.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.feature.device.view.dialog.DeviceSwitchAdapter
import com.oblenor.lib.ui.widget.dialog.BaseDialog2
import com.oblenor.melvilia.R
import java.util.LinkedList

class DeviceSwitchDialog(context: Context) : BaseDialog2(context, R.style.CustomDialog) {
    private var recyclerView: RecyclerView? = null
    /**
     * Created once per dialog and never replaced, so its contents persist across shows.
     */
    val devices = LinkedList<Any?>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_dialog_switch)
        recyclerView = findViewById(R.id.rv_devices)
        val tvAdd = findViewById<TextView>(R.id.tv_add)
        tvAdd?.setOnClickListener(null)
        recyclerView?.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        recyclerView?.adapter = DeviceSwitchAdapter(this)
    }

    override fun show() {
        super.show()
        window
        val window = window
        val decorView = window?.decorView
        // A new listener is added on every show; it removes itself after its first run, so
        // repeated shows do not stack listeners on the same decor view.
        decorView?.addOnLayoutChangeListener(DialogLayoutListener2(this))
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
