/*
 * Implements the list's item listener without any action of its own: a click only writes its
 * position and view to the debug log, and a long click returns false.
 */
package homeui

import android.view.View
import app.list.OnItemClickListener
import com.oblenor.lib.log.LogUtil

/**
 * Item callback of the mine list. Rows handle their own clicks through the adapter's listener, so
 * this only logs them and leaves long clicks unconsumed.
 */
class AdapterCallback : OnItemClickListener {
    override fun onItemClick(position: Int, v: View?) {
        LogUtil.d("mine item click position:{} view:{}", position, v)
    }

    override fun onItemLongClick(position: Int, v: View?): Boolean {
        return false
    }
}
