package device.wifi

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.feature.device.view.adapter.DeviceWifiAdapter
import com.oblenor.lib.log.LogUtil

/**
 * Click on one of the wifi list's help footers (kind 0 manual entry, 1 hotspot help). The click
 * goes to the adapter's item listener with the footer's position; the listener tells the footers
 * apart by the string id in the view's data tag.
 */
class WifiNavClickListener(private val adapter: DeviceWifiAdapter, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val position = (v.parent as? RecyclerView)?.getChildAdapterPosition(v) ?: RecyclerView.NO_POSITION
        LogUtil.d("wifi help kind:{} position:{}", kind, position)
        adapter.callback?.onItemClick(position, v)
    }
}
